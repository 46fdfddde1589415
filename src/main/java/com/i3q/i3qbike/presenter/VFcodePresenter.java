/*
 * Drives phone sign-in. It requests an SMS code, then logs in with the phone, code and an
 * aliUserId. It also runs an authorization flow that fetches an auth string and later posts the
 * returned auth code to get user info. Each request runs on an io thread and reports on the main
 * thread. Server refusals mostly show the server's message as a toast, and login refusals go to
 * the view. Every request stores its subscription in mSubscription, which dettach cancels.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.bean.AliUserInfoBean;
import com.i3q.i3qbike.bean.Alipaybean;
import com.i3q.i3qbike.bean.SMScodeBean;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.bean.UserBean;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.VFcodeView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VFcodePresenter extends BasePresenter<VFcodeView> {


    public VFcodePresenter(Context context) {
        super(context);

    }

    /**
     * A nonzero code shows the server message as a toast and skips the view, while code 0 passes
     * the data to getSMS. Only a network error calls getSMSFail, so the view hears only of
     * failures that never got a server reply.
     */
    public void getSMScode(String phone) {
        mSubscription = i3QApi.getSMScode(phone).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<SMScodeBean>() {
                    @Override
                    public void call(SMScodeBean smScodeBean) {
                        Log.e("getSMScode:", smScodeBean.toString());
                        if (smScodeBean.getCode() != 0) {
                            ToastUtil.showShort(context, smScodeBean.getMsg());
                        } else {
                            if (mView != null) {
                                mView.getSMS(smScodeBean.getData());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("getSMScode", "shibai" + throwable.toString());
                        if (mView != null) {
                            mView.getSMSFail();
                        }
                    }
                });
    }

    public void loginAuth(String phone, String smsCode, String aliUserId) {
        mSubscription = i3QApi.loginAuth(phone, smsCode, aliUserId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean userBean) {
                        Log.e("loginAuth", userBean.toString());
                        // Code 0 passes the user data to the view. Any other code, and any thrown
                        // error, both end in loginFail, so the view cannot tell them apart.
                        if (userBean.getCode() == 0) {
                            if (mView != null) {
                                mView.loginSuccess(userBean.getData());
                            }
                            // The alias is read from User.getPhone(), not from the phone argument.
                            // It is set even when mView is null. The value 1 is the sequence
                            // number passed to JPush.
                            JPushInterface.setAlias(context, 1, User.getPhone());
                        } else {
                            if (mView != null) {
                                mView.loginFail();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("loginAuth", "shibai" + throwable.toString());
                        if (mView != null) {
                            mView.loginFail();
                        }
                    }
                });
    }

    /**
     * Runs the base dettach first, then cancels mSubscription if it is still live. Only the latest
     * request's subscription is held, since every method overwrites the field.
     */
    @Override
    public void dettach() {
        super.dettach();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Requests the authorization string. A nonzero code toasts the server message, and code 0
     * passes the data to beginAuth. Errors are only logged, so the view gets no call.
     */
    public void getAliAuthUrl() {
        mSubscription = i3QApi.getAliAuthUrl().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<Alipaybean>() {
                    @Override
                    public void call(Alipaybean alipaybean) {
                        if (alipaybean.getCode() != 0) {
                            ToastUtil.showShort(context, alipaybean.getMsg());
                        } else {
                            if (mView != null) {
                                mView.beginAuth(alipaybean.getData());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("getAliAuthUrl", throwable.toString());
                    }
                });
    }

    /**
     * Posts an auth code. On code 0 it hands the user info to sendAuthCodeSuccess. A nonzero code
     * toasts the message, and a network error is only logged, leaving the view without a callback.
     */
    public void sendAuthCode(String authCode) {
        mSubscription = i3QApi.sendAuthCode(authCode).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<AliUserInfoBean>() {
                    @Override
                    public void call(AliUserInfoBean aliUserInfoBean) {
                        if (aliUserInfoBean.getCode() != 0) {
                            ToastUtil.showShort(context, aliUserInfoBean.getMsg());
                        } else {
                            if (mView != null) {
                                mView.sendAuthCodeSuccess(aliUserInfoBean.getData());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("sendAuthCode", throwable.toString());
                    }
                });
    }
}
