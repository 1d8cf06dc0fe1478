/*
 * TextView whose measure pass forces a height of min lines times line height when the text has
 * fewer lines than the minimum, and otherwise adds 16 px of extra line spacing and measures again.
 */
package com.tortetec.exam.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义TextView，行数少于最小行数时按最小行数计算高度，
 * 否则增加16px的行间距后重新测量
 */

public class MyTeacherTextView extends TextView {

    private Rect mBound;
    private Paint mPaint;

    public MyTeacherTextView(Context context) {
        super(context);
    }

    public MyTeacherTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyTeacherTextView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass lays out the text, so getLineCount and getLineHeight reflect the current
        // width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int lineCount = getLineCount();
        int lineHeight = getLineHeight();
        int measuredWidth = getMeasuredWidth();

        if (lineCount < getMinLines()) {
            setMeasuredDimension(measuredWidth, lineHeight * getMinLines());
        } else {
            // Spacing is given in pixels, not dp; the second measure picks it up so the height
            // includes it.
            setLineSpacing(16, 1);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
