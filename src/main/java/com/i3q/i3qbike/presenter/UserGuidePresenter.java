package com.i3q.i3qbike.presenter;

import android.content.Context;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.view.UserGuideView;

/**
 * Holds no logic beyond binding a UserGuideView.
 */
public class UserGuidePresenter extends BasePresenter<UserGuideView> {

    public UserGuidePresenter(Context context) {
        super(context);
    }
}
