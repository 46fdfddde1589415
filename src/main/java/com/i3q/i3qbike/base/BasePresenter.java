/*
 * Base presenter that holds the attached view and context plus one RxJava subscription. That
 * subscription is unsubscribed on dettach. The constructor shows a toast when no network is
 * available.
 */
package com.i3q.i3qbike.base;

import android.content.Context;

import com.i3q.i3qbike.network.I3QApi;
import com.i3q.i3qbike.utils.NetworkUtil;
import com.i3q.i3qbike.utils.ToastUtil;

import rx.Subscription;

public abstract class BasePresenter<T> {
    public T mView;
    public Context context;
    /**
     * Only this one subscription is released in dettach, so a subclass that assigns a new one
     * replaces the earlier reference.
     */
    public Subscription mSubscription;
    public static I3QApi i3QApi = I3QApi.instance();

    public BasePresenter(Context context) {
        this.context = context;
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShort(context, "网络异常,请检查您的网络");
        }
    }


    public void attach(T t) {
        mView = t;
    }

    /**
     * mView stays set after detaching.
     */
    public void dettach() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
