package com.i3q.i3qbike.presenter;

import android.content.Context;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.view.UnlockWaitView;

/**
 * Holds no logic beyond binding an UnlockWaitView.
 */
public class UnlockWaitPresenter extends BasePresenter<UnlockWaitView> {

    public UnlockWaitPresenter(Context context) {
        super(context);
    }
}
