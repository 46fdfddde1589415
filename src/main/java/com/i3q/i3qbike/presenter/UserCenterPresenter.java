/*
 * Fetches the wallet for a given phone and gives it to the view. When the server reports a nonzero
 * code, it sends null instead, so the view can tell a refused lookup from a loaded one. Network
 * errors are only logged, and the view gets no call.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;
import android.util.Log;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.bean.WalletResponse;
import com.i3q.i3qbike.view.UserCenterView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserCenterPresenter extends BasePresenter<UserCenterView> {

    public UserCenterPresenter(Context context) {
        super(context);
    }

    public void getUser(String phone) {
        mSubscription = i3QApi.getWallet(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<WalletResponse>() {
                    @Override
                    public void call(WalletResponse walletResponse) {
                        // Any nonzero code, positive or negative, counts as a refusal. For
                        // example, code 1 leads to returnUser(null), while code 0 passes the data.
                        if (walletResponse.getCode() != 0) {
                            if (mView != null) {
                                mView.returnUser(null);
                            }
                        } else if (mView != null) {
                            mView.returnUser(walletResponse.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("qweqwe", throwable.toString());
                    }
                });
    }
}
