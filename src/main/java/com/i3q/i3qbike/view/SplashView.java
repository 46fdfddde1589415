package com.i3q.i3qbike.view;

/**
 * Splash screen.
 */
public interface SplashView {

    /**
     * The only callback of this view; it takes no arguments and returns nothing.
     */
    void ssss();
}
