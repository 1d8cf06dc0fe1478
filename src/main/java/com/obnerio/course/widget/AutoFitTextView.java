/*
 * Draws one line of black text, sized so its width just reaches the view's measured width.
 * onMeasure records the width, setCode stores the text and requests a redraw, and onDraw searches
 * for the font size.
 */
package com.obnerio.course.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AutoFitTextView extends View {

    // region 定义变量
    private String mCode;
    /**
     * Set in onMeasure; stays 0 until the view is measured.
     */
    private int mViewWidth;
    private Paint mPaint;
    // endregion

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCode(String code) {
        this.mCode = code;
        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw; an empty text would never reach the view width
        if (mCode == null || mCode.isEmpty()) {
            return;
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        int i = 1;
        mPaint.setTextSize(i);
        float codeWidth = mPaint.measureText(mCode);
        // Grow the text size until the text fills the view width
        while (codeWidth < mViewWidth) {
            i++;
            mPaint.setTextSize(i);
            codeWidth = mPaint.measureText(mCode);
        }
        // The baseline is placed at y equal to the text size, so the glyphs sit near the top of
        // the view.
        canvas.drawText(mCode, 0, i, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewWidth = getMeasuredWidth();
    }
}
