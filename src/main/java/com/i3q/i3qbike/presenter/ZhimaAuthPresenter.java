/*
 * Runs two certification requests. zhimaCertify sends a phone, name, certificate number and return
 * URL, and payZhimaCertify sends only a type. Both forward the raw response to the view without
 * checking any code. On a network error, both log and toast a fixed message. Both store their
 * subscription in the shared mSubscription, so the later call replaces the earlier reference.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;
import android.util.Log;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.bean.Alipaybean;
import com.i3q.i3qbike.network.I3QApi;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.ZhimaAuthView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ZhimaAuthPresenter extends BasePresenter<ZhimaAuthView> {
    private static final String TAG = "ZhimaAuthPresenter";

    public ZhimaAuthPresenter(Context context) {
        super(context);
    }

    public void zhimaCertify(String phone, String certName, String certNo, String returnUrl) {
        mSubscription = i3QApi.zhimaCertify(phone, certName, certNo, returnUrl).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<Alipaybean>() {
                    @Override
                    public void call(Alipaybean alipaybean) {
                        // Logs the data field before the view is reached; a refusal has none.
                        Log.i(TAG, "zhimaCertify:" + alipaybean.getData());
                        // No response code is checked: the view receives the whole bean and must
                        // judge success from it.
                        if (mView != null) {
                            mView.sendZhimaAuth(alipaybean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, throwable.toString());
                        ToastUtil.showShort(context, "网络异常,请稍后重试");
                    }
                });
    }

    public void payZhimaCertify(int type) {
        // Uses I3QApi.instance() rather than the inherited i3QApi field. The response is a plain
        // String passed to the view unchanged.
        mSubscription = I3QApi.instance().payCertify(type).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (mView != null) {
                            mView.sendPayZhimaAuth(s);
                        }
                    }
                }, new Action1<Throwable>() {
                    // The view has no failure callback; the user is told here.
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, throwable.toString());
                        ToastUtil.showShort(context, "网络异常,请稍后重试");
                    }
                });
    }
}
