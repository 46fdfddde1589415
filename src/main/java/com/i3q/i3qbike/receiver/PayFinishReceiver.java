package com.i3q.i3qbike.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.i3q.i3qbike.inte.IPayFinish;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Hands the WeChat pay result (local broadcast "com.i3q.i3qbike.pay.finish", int extra "errCode")
 * to the screen's presenter: 0 is paid, anything else a failure with that code.
 */
public class PayFinishReceiver extends BroadcastReceiver {

    private static final String TAG = "PayFinishReceiver";

    private final IPayFinish payFinish;

    /**
     * The receiver does not register itself. Whoever creates it registers and unregisters it.
     */
    public PayFinishReceiver(IPayFinish payFinish) {
        this.payFinish = payFinish;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing errCode reads as -1, which is not ERR_OK, so it is reported as a failure with
        // code -1.
        int errCode = intent.getIntExtra("errCode", -1);
        Log.i(TAG, "errCode:" + errCode);
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            payFinish.paySuccess();
        } else {
            payFinish.payFail(errCode);
        }
    }
}
