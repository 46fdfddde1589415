/*
 * Progress bar that paints its current percentage as white anti-aliased text centred over the bar.
 * Each setProgress call recomputes the label from the progress and getMax, and onDraw paints that
 * label after the bar itself is drawn.
 */
package com.i3q.i3qbike.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class I3QProgressBar extends ProgressBar {
    // 进度条上的文字
    private String text_progress;
    // 画笔
    private Paint mPaint;

    public I3QProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public I3QProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }

    public I3QProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        setTextProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制文字
        Rect rect = new Rect();
        // Text bounds are measured relative to the drawing origin on the baseline. Subtracting
        // their centre from the view's centre therefore puts the middle of the text at the middle
        // of the view, both horizontally and vertically.
        mPaint.getTextBounds(text_progress, 0, text_progress.length(), rect);
        int x = getWidth() / 2 - rect.centerX();
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(text_progress, x, y, mPaint);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setColor(Color.WHITE);
    }

    private void setTextProgress(int progress) {
        // The cast truncates toward zero: progress 37 with max 200 gives 18.5, which is shown as
        // 18%.
        int percent = (int) (((progress * 1.0f) / getMax() * 100));
        text_progress = String.valueOf(percent) + "%";
    }
}
