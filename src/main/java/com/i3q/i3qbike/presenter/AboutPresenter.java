/*
 * Presenter for the about view; it only passes the context to the base presenter.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.view.AboutView;

public class AboutPresenter extends BasePresenter<AboutView> {
    public AboutPresenter(Context context) {
        super(context);
    }
}
