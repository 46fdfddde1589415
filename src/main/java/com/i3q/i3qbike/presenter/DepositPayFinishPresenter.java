/*
 * Shared payment-completion handling for presenters whose view is a PayFinishView. On success it
 * fetches the wallet for the current user's phone and hands the wallet data to the view. On
 * failure it forwards the error code to the view. The wallet request runs on the IO scheduler and
 * its result arrives on the Android main thread, so view calls happen there. Subclasses such as
 * DepositPresenter call payFail themselves when their own requests fail.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;
import android.util.Log;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.bean.WalletResponse;
import com.i3q.i3qbike.inte.IPayFinish;
import com.i3q.i3qbike.view.PayFinishView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 支付完成父类
 * <p/>
 */
public class DepositPayFinishPresenter<T extends PayFinishView> extends BasePresenter<T> implements IPayFinish {
    public DepositPayFinishPresenter(Context context) {
        super(context);
    }

    @Override
    public void paySuccess() {
        i3QApi.getWallet(User.getPhone())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<WalletResponse>() {
                    @Override
                    public void call(WalletResponse walletResponse) {
                        // Only code 0 updates the view; any other code is ignored, and a request
                        // error is only logged.
                        if (walletResponse.getCode() == 0) {
                            if (mView != null) {
                                mView.payResult(walletResponse.getData());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("e", throwable.toString());
                    }
                });
    }

    @Override
    public void payFail(int errCode) {
        Log.i("payfinish", context.toString());
        // A null view means the result is dropped; the log line above runs either way.
        if (mView != null) {
            mView.payFail(errCode);
        }
    }
}
