/*
 * Callbacks for the login screen, one pair per step: the SMS code was sent or failed, login
 * succeeded or failed, then Alipay sign-in's auth string and the resulting user info.
 */
package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;
import com.i3q.i3qbike.bean.AliUserInfo;
import com.i3q.i3qbike.bean.MobileUser;

/**
 * Login screen: SMS code, login and Alipay sign-in.
 */
public interface VFcodeView extends BaseView {

    void getSMS(String msg);

    void getSMSFail();

    void loginSuccess(MobileUser authedUser);

    void loginFail();

    void beginAuth(String authInfo);

    void sendAuthCodeSuccess(AliUserInfo userInfo);
}
