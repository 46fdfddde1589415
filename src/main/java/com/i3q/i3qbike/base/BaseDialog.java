/*
 * Builds a confirm-style dialog with optional title, message, image, custom body view and two
 * buttons. Builder writes each setting straight into the private fields of a single dialog
 * instance, and create returns that same instance. show sizes the window to a share of the screen
 * width. It then copies the stored settings into the views that onCreate bound. The first
 * super.show() runs onCreate, so the views are bound before the private show uses them.
 */
package com.i3q.i3qbike.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.i3q.i3qbike.R;

public class BaseDialog extends Dialog {
    private Context context;
    @Bind(R.id.Dialog_BtnCancel)
    public Button btnCancel;
    @Bind(R.id.Dialog_BtnOk)
    public Button btnOk;
    @Bind(R.id.Dialog_ContextContain)
    public FrameLayout frameLayout;
    @Bind(R.id.Dialog_text)
    TextView tvMsg;
    @Bind(R.id.Dialog_image)
    ImageView imageView;
    @Bind(R.id.Dialog_Title)
    TextView tvTitle;
    private String message;
    private String title;
    private String btnOkText;
    private String btnCancelText;
    private View mview;

    private Integer imageId;

    /**
     * When true, the cancel button is set to GONE on every show. Setting it back to false does not
     * make the button visible again.
     */
    private boolean hiddenBtnCancel = false;

    /**
     * Default cancel action, which just dismisses the dialog. It also serves the OK button when no
     * OK listener is set.
     */
    private View.OnClickListener onBtnCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    private View.OnClickListener onBtnOkListener = null;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife needs the content view in place to find the bound ids.
        setContentView(R.layout.dialog_base);
        ButterKnife.bind(this);
        // Back presses and outside touches do not close the dialog, so it closes only through its
        // buttons or a dismiss call.
        setCancelable(false);
    }

    @Override
    public void show() {
        show(0.7);
    }

    /**
     * For example, on a screen 1080 px wide with the default ratio of 0.7, the width is (int)(1080
     * × 0.7) = 756 px and the height wraps its content. The layout params are changed after
     * super.show(), so the window already exists.
     */
    public void show(double widthRatio) {
        super.show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        show(this);
    }

    /**
     * Applies the Builder settings to the bound views on every show. The custom view is added on
     * the first show; a later show finds it in the frame.
     */
    private void show(BaseDialog mDialog) {
        // The parent check stops a second show from adding the same view again, which would throw
        // because the view already has a parent.
        if (mview != null && mview.getParent() == null) {
            mDialog.frameLayout.addView(mview);
        }

        // Null and empty messages are both skipped, so the text view keeps whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(mDialog.message)) {
            mDialog.tvMsg.setText(message);
            mDialog.tvMsg.setVisibility(View.VISIBLE);
        }
        if (imageId != null) {
            mDialog.imageView.setImageResource(imageId);
            mDialog.imageView.setVisibility(View.VISIBLE);
        }
        // Only null is skipped here, so an empty title still makes the title view visible.
        if (title != null) {
            mDialog.tvTitle.setText(title);
            mDialog.tvTitle.setVisibility(View.VISIBLE);
        }

        if (mDialog.hiddenBtnCancel) {
            mDialog.btnCancel.setVisibility(View.GONE);
        }
        // If setOnBtnCancelListener replaced the default and no OK listener is set, OK runs that
        // replacement cancel listener.
        mDialog.btnOk.setOnClickListener(onBtnOkListener == null ? onBtnCancelListener : onBtnOkListener);
        mDialog.btnCancel.setOnClickListener(onBtnCancelListener);
        if (btnOkText != null)
            mDialog.btnOk.setText(btnOkText);
        if (btnCancelText != null)
            mDialog.btnCancel.setText(btnCancelText);
    }

    /**
     * Each Builder owns exactly one dialog, created in its constructor. Calls made after create
     * still change that dialog and take effect on its next show.
     */
    public static class Builder {
        public BaseDialog mDialog;

        public Builder(Context context) {
            mDialog = new BaseDialog(context, R.style.DialogTheme);
        }


        public Builder setOnBtnOkListener(View.OnClickListener onBtnOkListener) {

            mDialog.onBtnOkListener = onBtnOkListener;
            return this;
        }

        public Builder setOnBtnCancelListener(View.OnClickListener onBtnCancelListener) {

            mDialog.onBtnCancelListener = onBtnCancelListener;
            return this;
        }


        public Builder setView(View mview) {
            mDialog.mview = mview;
            return this;
        }

        public Builder setMessage(String msg) {
            mDialog.message = msg;
            return this;
        }

        public Builder setImage(int imageId) {
            mDialog.imageId = imageId;
            return this;
        }

        public Builder setTitle(String s) {
            mDialog.title = s;
            return this;
        }

        public Builder setBtnOkText(String str) {
            mDialog.btnOkText = str;
            return this;
        }

        public Builder setBtnCancelText(String str) {
            mDialog.btnCancelText = str;
            return this;
        }

        public BaseDialog create() {
            return mDialog;
        }

        public Builder btnCancelHidden(boolean hidden) {
            mDialog.hiddenBtnCancel = hidden;
            return this;
        }

    }
}
