/*
 * Starts a deposit payment through a WeChat or Alipay request and passes the server's reply to the
 * deposit view. It reuses the completion handling it inherits. Each request runs on the IO
 * scheduler with its result handled on the main thread. Its subscription is stored in
 * mSubscription, overwriting whatever that field held before. Any request error is reported as a
 * failed payment with code -1 through the inherited payFail.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;
import android.util.Log;

import com.i3q.i3qbike.bean.Alipaybean;
import com.i3q.i3qbike.bean.WXDepositBean;
import com.i3q.i3qbike.view.DepositView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DepositPresenter extends DepositPayFinishPresenter<DepositView> {
    public DepositPresenter(Context context) {
        super(context);
    }

    /**
     * 微信支付
     */
    public void weixinPay(String amount, String type, String phone) {
        Log.e("weixinPay", amount + "----------" + type);
        // The amount, type and phone strings are passed to the API unchanged, with no checks on
        // their content here.
        mSubscription = i3QApi.paymentWeiXin(amount, type, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<WXDepositBean>() {
                    @Override
                    public void call(WXDepositBean wxDepositBean) {
                        // Any code of zero or more counts as success here, unlike the exact 0
                        // checks elsewhere; negative codes leave the view untouched.
                        if (wxDepositBean.getCode() >= 0) {
                            Log.e("weixinPay", "22222");
                            if (mView != null) {
                                mView.getSuccess(wxDepositBean);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("weixinPay", throwable.toString());
                        // Every request error maps to -1, so the view cannot tell one network
                        // failure from another.
                        payFail(-1);
                    }
                });
    }

    /**
     * 支付宝支付
     */
    public void aliPay(String amount, String type, String phone) {
        // Same flow as weixinPay, but request errors are not logged before payFail runs.
        mSubscription = i3QApi.paymentAlipay(amount, type, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Alipaybean>() {
                    @Override
                    public void call(Alipaybean alipaybean) {
                        // As in weixinPay, any non-negative code counts as success. Only the data
                        // part of the reply reaches the view, whereas the WeChat branch passes the
                        // whole bean.
                        if (alipaybean.getCode() >= 0) {
                            if (mView != null) {
                                mView.getAliPaySuccess(alipaybean.getData());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // A failed request is a failed payment for the view.
                    @Override
                    public void call(Throwable throwable) {
                        payFail(-1);
                    }
                });
    }
}
