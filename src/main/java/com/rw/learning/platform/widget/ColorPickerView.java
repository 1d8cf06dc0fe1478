/*
 * Draws a gradient through the hues across the width and turns touches into colours. onDraw and
 * onTouchEvent use the same mapping: x from 0 to the width gives a hue of 0 to 360 degrees, at
 * full saturation and value.
 */
package com.rw.learning.platform.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The text colour picker of the rich editors: a bar of all hues; touching it picks the hue under
 * the finger (full saturation and brightness).
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color, int originalColor, float saturation);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListenner(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Seven stops at 0, 60, up to 360 degrees; the last repeats red, so the bar ends on the
        // colour it starts with.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0 && listener != null) {
            // x is clamped to [0, width], so a drag past either edge still yields a hue.
            float x = Math.max(0, Math.min(getWidth(), event.getX()));
            // Example: with width 300, x 150 gives 360*150/300 = 180, cyan; x 300 gives 360, and %
            // 360 turns it into 0, red.
            int color = Color.HSVToColor(new float[]{360f * x / getWidth() % 360f, 1f, 1f});
            // originalColor is the same colour and saturation is always 1 here.
            listener.onColorChanged(color, color, 1f);
        }
        // Returns true for every event, so the view keeps receiving the moves of a drag.
        return true;
    }
}
