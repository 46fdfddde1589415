/*
 * Binds the settings view to the shared presenter base. It adds no requests or state of its own.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.view.SettingView;

public class SettingPresenter extends BasePresenter<SettingView> {

    public SettingPresenter(Context context) {
        super(context);
    }
}
