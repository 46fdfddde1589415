/*
 * Contract for views that show and hide a loading indicator.
 */
package com.i3q.i3qbike.base;

public interface BaseView {
    void showLoading();

    void hideLoading();
}
