// Stand-in for com.wang.avi AVLoadingIndicatorView (library not served): a busy indicator, eight balls round a
// circle fading in turn (the BallSpinFadeLoader look, drawn for every indicator name), faded in and out.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private static final int BALLS = 8;
    private static final long CYCLE_MS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes reach only View here, so indicator settings given in a layout, such as
     * indicatorColor and indicatorName, are not read, unlike the library, which styles the
     * indicator from them; the colour starts white and changes only through setIndicatorColor.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setIndicator(String indicatorName) {
        invalidate();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void smoothToShow() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(200).start();
    }

    public void smoothToHide() {
        animate().alpha(0f).setDuration(200).withEndAction(() -> setVisibility(GONE)).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.8f, ball = radius / 4f;
        int baseAlpha = paint.getAlpha();
        float phase = (SystemClock.uptimeMillis() % CYCLE_MS) / (float) CYCLE_MS;
        for (int i = 0; i < BALLS; i++) {
            double angle = 2 * Math.PI * i / BALLS;
            float t = (phase + (float) i / BALLS) % 1f;
            paint.setAlpha((int) (baseAlpha * (0.3f + 0.7f * t)));
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), ball * (0.6f + 0.4f * t), paint);
        }
        paint.setAlpha(baseAlpha);
        if (getVisibility() == VISIBLE) postInvalidateOnAnimation();
    }
}
