/*
 * Drives a progress dialog whose count climbs from 0 on a Handler timer, and tells the caller when
 * the count times out. showGearDialog resets the count, shows a new dialog and posts the first
 * tick. Each tick in bleHandler writes the count into the dialog and posts the next tick. dismiss
 * and loadFinish remove pending ticks, and Execute.dialogOverTime is the caller's hook for the
 * timeout.
 */
package com.i3q.i3qbike.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.bean.MyConst;

public class LockLodingDialog {
    private GearLoadingDialog geardialog;
    private static final String TAG = "LockLodingDialog";
    /**
     * The current progress value, shown as text on each tick and reset to zero by showGearDialog.
     */
    private int index = 0;
    private Context context;
    private Execute execute;

    public LockLodingDialog(Context context, Execute execute) {
        this.execute = execute;
        this.context = context;
    }

    public void showGearDialog(String title) {
        // Progress restarts at zero and a new dialog replaces any earlier one, which goes with its
        // ticks.
        dismiss();
        index = 0;
        geardialog = new GearLoadingDialog(context, R.style.DialogTheme);
        geardialog.setTitle(title);
        geardialog.setCancelable(false);
        geardialog.show();
        sendEmptyMessage(1);
    }

    public void dismiss() {
        // Pending ticks go with the dialog, so neither progress nor the timeout follows.
        bleHandler.removeMessages(1);
        if (geardialog != null && geardialog.isShowing()) {
            geardialog.dismiss();
        }
    }

    public void loadFinish() {
        if (geardialog!=null&&geardialog.isShowing()) {
            dismiss();
            bleHandler.removeMessages(1);
            geardialog.delayDismiss();
        }
    }

    /**
     * The delay between ticks in milliseconds, recomputed from MyConst.borrowReqTime on every
     * tick.
     */
    int delayMillis = 1000;

    public interface Execute {
        void dialogOverTime();
    }

    /**
     * It is built with the no-argument constructor, so it runs on the looper of the thread that
     * creates this object.
     */
    private Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // borrowReqTime is parsed as an integer and scaled by 10 ms per tick. For "30" that
            // gives 300 ms, so the count reaches 99 after about 99 × 300 = 29.7 s. A non-numeric
            // value makes parseInt throw.
            delayMillis = Integer.parseInt(MyConst.borrowReqTime)*10;
            switch (msg.what) {
                case 1:
                    Log.e(TAG, "进度" + index);
                    if (geardialog != null && geardialog.isShowing()) {
                        geardialog.setLoad(index + "");
                    }
                    // At 99 the timeout callback runs and no further tick is posted, so the count
                    // stops there.
                    if (index == 99) {
                        if (execute != null) execute.dialogOverTime();
                    } else if (index == 100) {
                        dismiss();
                    } else {
                        index++;
                        sendEmptyMessageDelayed(1, delayMillis);
                    }
                    break;
            }
        }
    };
    public void removeMessages(int msg){
        bleHandler.removeMessages(msg);
    }
    public void sendEmptyMessage(int msg){
        Log.i(TAG,"发送handler");
        bleHandler.sendEmptyMessage(msg);
    }
}
