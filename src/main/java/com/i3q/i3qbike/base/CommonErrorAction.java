/*
 * RxJava error handler that reports failures on the current top activity. With no network it shows
 * an alert. A timeout gives a toast, and anything else is only logged.
 */
package com.i3q.i3qbike.base;

import android.app.Activity;
import android.util.Log;

import com.i3q.i3qbike.utils.NetworkUtil;
import com.i3q.i3qbike.utils.ToastUtil;

import java.net.SocketTimeoutException;

import rx.functions.Action1;

public class CommonErrorAction implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
        Activity activity = BaseApplication.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        // The network check comes first, so a timeout while offline shows the alert rather than
        // the toast.
        if (!NetworkUtil.isNetworkAvailable()) {
            AlertDialog.showDialog(activity, "网络异常,请检查网络连接");
        } else if(throwable instanceof SocketTimeoutException){
            ToastUtil.showShort(activity, "连接超时，请稍后再试");
        }else {
            Log.e("CommonErrorAction",throwable.toString());
        }
    }
}
