package com.i3q.i3qbike.presenter;

import android.content.Context;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.view.UserProtocolView;

/**
 * Holds no logic beyond binding a UserProtocolView.
 */
public class UserProtocolPresenter extends BasePresenter<UserProtocolView> {

    public UserProtocolPresenter(Context context) {
        super(context);
    }
}
