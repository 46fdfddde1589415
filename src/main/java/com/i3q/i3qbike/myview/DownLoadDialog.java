/*
 * Dialog that shows download progress as a bar plus a percentage label. It cannot be cancelled by
 * the user. The views are looked up in onCreate, so setProgress works only after the dialog has
 * been created, for example after show.
 */
package com.i3q.i3qbike.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.i3q.i3qbike.R;

/**
 * 自定义下载进度弹框
 */
public class DownLoadDialog extends Dialog {
    private Context mContext;
    private ProgressBar progress_bar;
    private TextView tv_progress;
    private LinearLayout l_progress_bar;

    public DownLoadDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    public DownLoadDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        setCanceledOnTouchOutside(false);  //按空白处不能取消
        // Together with the line above, this blocks both outside touches and the back key, so only
        // code can close the dialog.
        setCancelable(false);
        initView();

    }


    private void initView() {
        l_progress_bar = (LinearLayout) findViewById(R.id.l_progress_bar);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
    }

    /**
     * 设置进度
     */
    public void setProgress(int progressValue) {
        progress_bar.setProgress(progressValue);
        // For example, 42 sets the bar to 42 and shows "42%"; what share of the bar that fills
        // depends on the bar's maximum.
        tv_progress.setText(progressValue + "%");
    }


    public void setText(int value) {

    }

}
