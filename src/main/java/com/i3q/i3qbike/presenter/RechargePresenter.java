/*
 * Starts a balance top-up through one of two payment calls. Each call sends amount, type and phone
 * to the server and hands the returned order data to the view for the next step. The finish
 * handling comes from RechargePayFinishPresenter, whose payFail also covers network failures here.
 * Both methods write the same mSubscription field, so a second call replaces the reference to the
 * first.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;

import com.i3q.i3qbike.bean.Alipaybean;
import com.i3q.i3qbike.bean.WXDepositBean;
import com.i3q.i3qbike.view.RechargeView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fixes the view type to RechargeView, which must also satisfy PayFinishView through the parent's
 * bound.
 */
public class RechargePresenter extends RechargePayFinishPresenter<RechargeView> {

    public RechargePresenter(Context context) {
        super(context);
    }

    /**
     * Any code of 0 or above is passed to the view, unlike the code == 0 checks elsewhere. A failed
     * request ends as a failed payment (payFail).
     */
    public void weixinPay(String amount, String type, String phone) {

        // The request runs on an io thread and the result is delivered on the main thread, so the
        // view and dialogs can be touched directly.
        mSubscription = i3QApi.paymentWeiXin(amount, type, phone).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<WXDepositBean>() {
                    @Override
                    public void call(WXDepositBean weixinPayRequestBean) {
                        if (weixinPayRequestBean.getCode() >= 0 && mView != null) {
                            mView.getWeiXinSuccess(weixinPayRequestBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Passes -1 as the error code, so the failure dialog appears and the
                        // view's payFail receives -1 for any network error.
                        payFail(-1);
                    }
                });
    }

    /**
     * Same rules as weixinPay: code >= 0 passes, and errors end in payFail. Only getData() is
     * forwarded, not the whole bean.
     */
    public void aliPay(String amount, String type, String phone) {
        mSubscription = i3QApi.paymentAlipay(amount, type, phone).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Alipaybean>() {
                    @Override
                    public void call(Alipaybean aliPayRequestBean) {
                        if (aliPayRequestBean.getCode() >= 0 && mView != null) {
                            mView.getAliPaySuccess(aliPayRequestBean.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        payFail(-1);
                    }
                });
    }
}
