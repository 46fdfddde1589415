/*
 * Reacts to the end of a balance top-up by showing a one-button message dialog and telling the
 * view. It is abstract and generic over a PayFinishView. Subclasses such as RechargePresenter
 * inherit paySuccess and payFail and can call payFail themselves. On success it also re-reads the
 * wallet for the phone held by User, so the view gets the new balance. Both paths share the dialog
 * field, which each OK listener reads back to close its own dialog.
 */
package com.i3q.i3qbike.presenter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.i3q.i3qbike.base.BaseDialog;
import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.bean.WalletResponse;
import com.i3q.i3qbike.inte.IPayFinish;
import com.i3q.i3qbike.view.PayFinishView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class RechargePayFinishPresenter<T extends PayFinishView> extends BasePresenter<T>  implements IPayFinish {

    /**
     * Holds the latest dialog so the OK listener can reach it when clicked. The listener is
     * created before the assignment finishes. Each paySuccess or payFail call replaces the field.
     */
    private Dialog dialog;

    public RechargePayFinishPresenter(Context context) {
        super(context);
    }

    //支付成功
    @Override
    public void paySuccess() {
        // Only a response code of 0 updates the view. Other codes are ignored, and network errors
        // are only logged.
        i3QApi.getWallet(User.getPhone())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<WalletResponse>() {
                    @Override
                    public void call(WalletResponse walletResponse) {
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
        // The dialog is built and shown right away, without waiting for the wallet request. The
        // message and the balance refresh happen independently.
        dialog = new BaseDialog.Builder(context)
                .setMessage("余额充值成功")
                .btnCancelHidden(true)
                .setOnBtnOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    //支付失败
    @Override
    public void payFail(int errCode) {
        dialog = new BaseDialog.Builder(context)
                .setMessage("余额充值失败")
                .btnCancelHidden(true)
                .setOnBtnOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
        if (mView != null) {
            mView.payFail(errCode);
        }
    }
}
