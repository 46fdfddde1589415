package com.i3q.i3qbike.utils;

import android.support.design.widget.AppBarLayout;
import android.view.View;

/**
 * Shows and hides the map screen's top bar and remembers which it did last.
 */
public class BarManager {

    /** True while the top bar is hidden. */
    private boolean boottomBar = false;

    public void hideTopBar(AppBarLayout appBarLayout) {
        appBarLayout.setVisibility(View.GONE);
        // The flag only follows calls made through this class. Visibility changed elsewhere is not
        // reflected by isBoottomBar.
        boottomBar = true;
    }

    public void showTopBar(AppBarLayout appBarLayout) {
        appBarLayout.setVisibility(View.VISIBLE);
        boottomBar = false;
    }

    /**
     * True while the top bar is hidden.
     */
    public boolean isBoottomBar() {
        return boottomBar;
    }
}
