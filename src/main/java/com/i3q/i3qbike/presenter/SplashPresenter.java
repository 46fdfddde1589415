/*
 * Presenter for the splash view. Its only action, rrr, forwards straight to the view's ssss
 * without any request.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.view.SplashView;

public class SplashPresenter extends BasePresenter<SplashView> {

    public SplashPresenter(Context context) {
        super(context);
    }
    public void rrr(){
        mView.ssss();
    }
}
