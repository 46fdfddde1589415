package com.i3q.i3qbike.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

/**
 * Alipay sign-in through the Alipay SDK.
 */
public class AliAuthUtil {

    /** what of the message that carries the auth result. */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Runs the Alipay auth for authInfo on a background thread and sends the SDK's result map to
     * handler as msg.obj (msg.what = SDK_AUTH_FLAG).
     */
    public static void startAuth(final String authInfo, final Activity activity, final Handler handler) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                AuthTask authTask = new AuthTask(activity);
                // authV2 blocks until the user is done in Alipay, which is why it runs on its own
                // thread.
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                // The result is handled on the handler's looper, so use a main-looper handler if
                // the result updates views.
                handler.sendMessage(msg);
            }
        };
        new Thread(authRunnable).start();
    }
}
