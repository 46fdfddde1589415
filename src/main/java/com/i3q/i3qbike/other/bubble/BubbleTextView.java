/*
 * Paints a filled rounded rectangle and a downward triangle before the normal text drawing; every
 * size is fixed once in init from dp values scaled by screen density.
 */
package com.i3q.i3qbike.other.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn as a speech bubble: a dark rounded box with white text and a small arrow under
 * its left part, pointing down at what it explains.
 */
public class BubbleTextView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float arrowHeight;
    private float arrowWidth;
    private float arrowOffset;
    private float radius;

    public BubbleTextView(Context context) {
        super(context);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // All sizes are dp turned into pixels; at density 2 the arrow is 12 px high and 24 px
        // wide, starting 32 px from the left.
        float density = getResources().getDisplayMetrics().density;
        arrowHeight = 6 * density;
        arrowWidth = 12 * density;
        arrowOffset = 16 * density;
        radius = 4 * density;
        paint.setColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        paint.setStyle(Paint.Style.FILL);
        setTextColor(Color.WHITE);
        int padding = (int) (8 * density);
        // The bottom padding adds the arrow height so the text stays inside the rectangle, off the
        // arrow; at density 2 that is 16 + 12 = 28 px.
        setPadding(padding, padding, padding, padding + (int) arrowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - arrowHeight;
        rect.set(0, 0, getWidth(), bottom);
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The triangle is a separate closed subpath under the rectangle, its tip on the view's
        // bottom edge halfway across the arrow's width.
        path.moveTo(arrowOffset, bottom);
        path.lineTo(arrowOffset + arrowWidth / 2, getHeight());
        path.lineTo(arrowOffset + arrowWidth, bottom);
        path.close();
        canvas.drawPath(path, paint);
        // The text is drawn after the bubble so it sits on top of it.
        super.onDraw(canvas);
    }
}
