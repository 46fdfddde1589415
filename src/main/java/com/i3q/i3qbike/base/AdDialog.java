/*
 * Advert dialog whose Builder stores a content view. show sizes the window to a share of the
 * screen width, puts that view into the frame and records in shared preferences that an ad has
 * been shown. onCreate binds the frame and close button; Dialog runs it on the first super.show(),
 * so the frame only exists from then on. The dialog cannot be cancelled, so the close area is the
 * only way the shown code dismisses it.
 */
package com.i3q.i3qbike.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.utils.SharedPreferencesHelper;

public class AdDialog extends Dialog {

    @Bind(R.id.Dialog_ContextContain)
    public FrameLayout frameLayout;

    @Bind(R.id.ll_ad_close)
    public RelativeLayout closeLayout;

    private Context context;
    /**
     * View set by the Builder. It may stay null, and then nothing is added to the frame.
     */
    private View mview;

    public AdDialog(@NonNull Context context) {
        super(context, R.style.AdDialogTheme);
        this.context = context;
    }

    public AdDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_ad);
        ButterKnife.bind(this);
        this.setCancelable(false);
        closeLayout.setOnClickListener(v -> {
            dismiss();
        });
    }


    @Override
    public void show() {
        // With the default ratio of 0.85, a screen 1080 pixels wide gives a window 918 pixels
        // wide.
        this.show(0.85);
    }


    public void show(double ratioWidth) {
        // 宽度按屏宽比例设置，居中显示
        super.show();
        final Window window = this.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int screenWidth = (int) (dm.widthPixels * ratioWidth);
        lp.width = screenWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The content view is added on the first show; a later show finds it in the frame.
        show(this);
    }


    private void show(AdDialog adDialog) {

        if (adDialog.mview != null && adDialog.mview.getParent() == null) {
            adDialog.frameLayout.addView(adDialog.mview);
        }
        // The flag is written on every show, whether or not a view was added. isShowed reads it
        // back and uses false as the default when it was never written.
        SharedPreferencesHelper.put("adshow", true);
    }


    public static boolean isShowed() {
        return (boolean) SharedPreferencesHelper.get("adshow", false);
    }

    public static class Builder {
        public AdDialog mDialog;

        public Builder(Context context) {
            mDialog = new AdDialog(context);
        }

        public Builder setView(View view) {
            mDialog.mview = view;
            return this;
        }

        public AdDialog create() {
            return mDialog;
        }

    }
}
