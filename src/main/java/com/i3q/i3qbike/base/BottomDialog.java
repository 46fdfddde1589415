package com.i3q.i3qbike.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.i3q.i3qbike.R;

/**
 * Dialog that sits at the bottom of the screen, as wide as the screen. Without a theme it uses
 * R.style.BottomDialog.
 */
public class BottomDialog extends Dialog {

    /**
     * Without a theme argument the BottomDialog style is used, so both constructors end in the
     * same placement below.
     */
    public BottomDialog(Context context) {
        this(context, R.style.BottomDialog);
    }

    public BottomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // getWindow can return null; then the theme's placement stays.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, height from the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
