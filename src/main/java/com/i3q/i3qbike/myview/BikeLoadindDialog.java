/*
 * Full-screen loading dialog that shows two wheel images turning under one shared animation.
 * onCreate sizes the window to the display's pixel width and height, loads the animation with a
 * linear interpolator and attaches it to both wheels.
 */
package com.i3q.i3qbike.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.i3q.i3qbike.R;

public class BikeLoadindDialog extends Dialog {
    Context context;

    public BikeLoadindDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BikeLoadindDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lps = getWindow().getAttributes();
        lps.width =dm.widthPixels;
        lps.height =dm.heightPixels;
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the turning at a constant speed instead of easing in and
        // out.
        operatingAnim.setInterpolator(lin);

        ImageView iv_wheel1 = (ImageView) findViewById(R.id.wheel1);
        ImageView iv_wheel2 = (ImageView) findViewById(R.id.wheel2);

        iv_wheel1.setAnimation(operatingAnim);
        // Both wheels share one Animation object, so they turn in step.
        iv_wheel2.setAnimation(operatingAnim);

    }
}
