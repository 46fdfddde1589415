/*
 * Loads one page of wallet records for a phone. It reports the records, an end-of-list notice or a
 * network failure to the view. The caller drives paging through currentPage, and the presenter
 * keeps no page state.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;
import android.util.Log;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.base.CommonErrorAction;
import com.i3q.i3qbike.bean.WalletDetailResponse;
import com.i3q.i3qbike.view.WalletDetailsView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WalletDetailsPresenter extends BasePresenter<WalletDetailsView> {


    public WalletDetailsPresenter(Context context) {
        super(context);
    }

    public void getAccountDetails(String phone, int currentPage) {
        mSubscription = i3QApi.getAccountDetails(phone, currentPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<WalletDetailResponse>() {
                    @Override
                    public void call(WalletDetailResponse walletDetailResponse) {
                        // No response code is checked; the page is judged only by its record
                        // count. A page with 0 records sends noMoreDetails with a fixed message
                        // instead of an empty list. A page with 5 records goes to getWalletDetail.
                        if (walletDetailResponse.getData().getRecords().size() == 0) {
                            if (mView != null) {
                                mView.noMoreDetails("没有更多钱包明细");
                            }
                        } else {
                            // The cast requires getRecords() to return an ArrayList instance,
                            // because the view takes an ArrayList.
                            ArrayList details = (ArrayList) walletDetailResponse.getData().getRecords();
                            Log.e("callcall", details.size() + "条");
                            if (mView != null) {
                                mView.getWalletDetail(details);
                            }
                        }
                    }
                }, new CommonErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        // Runs CommonErrorAction's shared handling first. Then the view gets a
                        // fixed network-error message through getDetailsFail.
                        super.call(throwable);
                        if (mView != null) {
                            mView.getDetailsFail("网络异常,请稍后重试");
                        }
                    }
                });
    }
}
