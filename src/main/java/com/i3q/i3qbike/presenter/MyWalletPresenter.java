/*
 * Handles the wallet screen's requests: fetching wallet data, applying for a deposit refund and
 * cancelling a refund application. Each call runs on the IO scheduler, is handled on the main
 * thread, reports to MyWalletView if one is attached, and replaces mSubscription. cancelRefund
 * parses a raw JSON string itself and toasts through the stored context instead of relying only on
 * the view.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;
import android.util.Log;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.bean.RefundBean;
import com.i3q.i3qbike.bean.WalletResponse;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.MyWalletView;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyWalletPresenter extends BasePresenter<MyWalletView> {
    public MyWalletPresenter(Context context) {
        super(context);
    }
    /**
     * 获取钱包信息
     */
    public void getWallet(String phone){
        mSubscription = i3QApi.getWallet(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<WalletResponse>() {
                    @Override
                    public void call(WalletResponse walletResponse) {
                        Log.e("qweqwe",walletResponse.toString());
                        // Passes getData() to the view whatever code the response carries; errors
                        // are only logged, leaving the view without an update.
                        if(mView != null){
                            mView.getWalletInfo(walletResponse.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("qweqwe",throwable.toString());
                    }
                });
    }
    /**
     * 押金退款
     * @param phone
     */
    public void refund(String phone){
        mSubscription = i3QApi.depositRefund(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RefundBean>() {
                    @Override
                    public void call(RefundBean refundBean) {
                        // Code 0 calls refundSuccess and any other code calls refundFail, both
                        // with the server message. A transport error also ends in refundFail, with
                        // a fixed message, so an attached view hears back in every case.
                        if(refundBean.getCode() == 0){
                            if(mView != null){
                                mView.refundSuccess(refundBean.getMsg());
                            }
                        }else {
                            if (mView != null) {
                                mView.refundFail(refundBean.getMsg());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("refund",throwable.toString());
                        if (mView != null) {
                            mView.refundFail("退款失败");
                        }
                    }
                });
    }
    /**
     * 取消退款申请
     */
    public void cancelRefund(String phone){
        mSubscription = i3QApi.cancelRefund(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Code 0 toasts msg and tells the view, code -1 toasts msg only, and
                            // any other code does nothing. Invalid JSON, or a missing code or msg
                            // key, lands in the catch and is only printed.
                            switch (jsonObject.getInt("code")){
                                case 0:
                                    ToastUtil.showShort(context, jsonObject.getString("msg"));
                                    if(mView != null){
                                        mView.returnCancelRefund();
                                    }
                                    break;
                                case -1:
                                    ToastUtil.showShort(context, jsonObject.getString("msg"));
                                    break;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A transport failure toasts a fixed message but never calls the view, so
                        // returnCancelRefund only follows a code 0 response.
                        ToastUtil.showShort(context,"取消退款失败");
                    }
                });
    }
}
