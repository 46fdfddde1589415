/*
 * Binds a MyScanView to the shared presenter base and adds no requests of its own.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.view.MyScanView;

public class MyScanPresenter extends BasePresenter<MyScanView> {
    public MyScanPresenter(Context context) {
        super(context);
    }
}
