/*
 * Loading dialog with a spinning gear image, a title and an optional percentage line. The title is
 * copied into the view once in onCreate, so it must be set with setTitle before the dialog is
 * first created. setLoad also needs onCreate to have run. delayDismiss closes the dialog about one
 * second after it is called, through a Handler bound to the thread that built the dialog.
 */
package com.i3q.i3qbike.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.i3q.i3qbike.R;

public class GearLoadingDialog extends Dialog {
    Context context;

    private TextView tv_load;
    public String title;
    Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1 is handled. Removing pending 1s after dismissing drops any extra
            // ones queued by repeated delayDismiss calls.
            if (msg.what == 1){
                dismiss() ;
                dismissHandler.removeMessages(1);
            }
        }
    };

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public GearLoadingDialog(Context context) {
        super(context);
    }

    public GearLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gear_load);
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.gear_roatate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        ImageView iv_load = (ImageView) findViewById(R.id.iv_load);
        iv_load.setAnimation(operatingAnim);
        TextView tvtitle = (TextView) findViewById(R.id.title);
        tvtitle.setText(getTitle());
        tv_load = (TextView) findViewById(R.id.tv_load);
    }

    public void setLoad(String load) {
        tv_load.setVisibility(View.VISIBLE);
        // For example, "30" shows as "30%"; the line becomes visible on the first call.
        tv_load.setText(load + "%");
    }


    /**
     * 延迟消失
     */
    public void delayDismiss() {

        // The delay is in milliseconds.
        dismissHandler.sendEmptyMessageDelayed(1, 1000);
    }
}
