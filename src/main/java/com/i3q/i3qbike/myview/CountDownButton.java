package com.i3q.i3qbike.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Button that is disabled while it counts down: startTimer shows its text with the seconds left,
 * e.g. "我知道了(5s)", one less each second, then shows the text alone and is enabled again.
 */
public class CountDownButton extends TextView {

    /** Length of the countdown in seconds. */
    private static final int COUNT_SECONDS = 5;

    /**
     * Main looper, so tick runs on the UI thread and may touch the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence text;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                // E.g. 5 shows "(5s)", then after each second 4, 3, 2, 1, then the plain text.
                setText(text + "(" + secondsLeft + "s)");
                handler.postDelayed(this, 1000);
            } else {
                setText(text);
                setEnabled(true);
            }
        }
    };

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startTimer() {
        // Drops a pending tick so a restart does not run two countdowns at once.
        handler.removeCallbacks(tick);
        // The plain text is kept only once, so a restart never adds "(5s)" twice.
        if (text == null) {
            text = getText();
        }
        secondsLeft = COUNT_SECONDS;
        setEnabled(false);
        setText(text + "(" + secondsLeft + "s)");
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown so it does not keep running after the view is gone.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
