package com.i3q.i3qbike.view;

/**
 * Index screen.
 */
public interface IndexView {
}
