/*
 * Draws a grey full ring and, over it, an arc that starts at the top and sweeps clockwise in
 * proportion to progress/max. The setters are synchronized and use postInvalidate, so they can be
 * called from a worker thread.
 */
package com.rw.learning.zengzhi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress of a book's download.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public synchronized void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setProgress(int progress) {
        // Progress is clamped to 0..max using the max at the time of the call, so 130 with a max
        // of 100 becomes 100, and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width, and at least 2 px, so a 60 px wide view gets a 6 px
        // stroke.
        float stroke = Math.max(2f, getWidth() / 10f);
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke, so the ring's outer edge meets the view's bounds;
        // with a 6 px stroke on a 60 px view it spans 3 to 57.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x2a, 0x8c, 0xe8));
        // -90 degrees is the top. The sweep is 360*progress/max in float, so 25 of 100 gives 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
