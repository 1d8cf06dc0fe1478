/*
 * onDraw paints a full light-gray track, then an arc from the top whose length follows progress
 * over max and whose colour follows the status. Each setter stores its value and calls invalidate,
 * so the ring redraws on the next frame.
 */
package com.obnerio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download progress ring: an arc for the part done, coloured by the download's status.
 */
public class CircleProgressBar extends View {

    public enum Status {
        Waiting, Loading, Pause, Finish
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private Status status = Status.Waiting;
    private int max = 100;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp, turned into pixels by the screen density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setStatus(Status status) {
        this.status = status;
        invalidate();
    }

    public Status getStatus() {
        return status;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke width. A stroke is centred on its path, so without
        // the inset it would be cut off at the view's edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        switch (status) {
            case Loading:
                paint.setColor(Color.rgb(0x2F, 0xAF, 0xFA));
                break;
            case Pause:
                paint.setColor(Color.rgb(0xFF, 0x98, 0x00));
                break;
            case Finish:
                paint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
                break;
            default:
                paint.setColor(Color.GRAY);
                break;
        }
        // Finish always draws a full ring, and a max of zero or less draws nothing, which keeps
        // the division away from zero. For example, progress 25 of max 100 gives 360 × 25 / 100 =
        // 90 degrees.
        float sweep = status == Status.Finish ? 360 : (max <= 0 ? 0 : 360f * progress / max);
        // Starting at -90 degrees puts the arc's start at the top, and it grows clockwise.
        canvas.drawArc(oval, -90, sweep, false, paint);
    }
}
