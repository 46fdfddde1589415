/*
 * Looks up a bike by its code through the API and reports the outcome through the single callback
 * returnBikeByCode(bike, message). On code 0 the first argument carries the bike data and the
 * message is null. Otherwise the bike is null and the second argument carries a message. Lookups
 * the server rejects are also sent to MyUtils.postException with the bike code, while network
 * errors are only logged.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;
import android.util.Log;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.bean.BikeBean;
import com.i3q.i3qbike.utils.MyUtils;
import com.i3q.i3qbike.view.InputBikeView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InputBikePresenter extends BasePresenter<InputBikeView> {
    /**
     * Tag used both for log entries and as the prefix of the text sent with postException.
     */
    private static final String TAG = "InputBikePresenter";
    public InputBikePresenter(Context context) {
        super(context);
    }

    /*
        根据车辆编号得到车辆
         */
    public void getBikeByCode(final String bikeCode, boolean ridingMode) {

        // bikeCode is final so the result callback can put it in the reported text; ridingMode
        // goes straight to the API.
        mSubscription =i3QApi.getBikeByCode(bikeCode, ridingMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BikeBean>() {
                    @Override
                    public void call(BikeBean bikeBean) {
                        if (bikeBean.getCode() == 0) {
                            if (mView != null) {
                                mView.returnBikeByCode(bikeBean.getData(), null);
                            }
                        } else {
                            // For example, code "A1" posts
                            // "InputBikePresenter.getBikeByCodefail:A1".
                            MyUtils.postException(TAG + ".getBikeByCodefail:" + bikeCode);
                            if (mView != null) {
                                mView.returnBikeByCode(null, bikeBean.getMsg());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request reaches the view as a lookup with no bike.
                        Log.e(TAG, throwable.toString());
                        if (mView != null) {
                            // A fixed message replaces the throwable's text, so the view shows the
                            // same wording for every network error.
                            mView.returnBikeByCode(null, "网络异常,请稍后重试");
                        }
                    }
                });
    }
}
