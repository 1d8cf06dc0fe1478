/*
 * A view that draws a recording progress dial. It shows a background bitmap scaled to the view, a
 * gradient arc starting at twelve o'clock and sweeping mCurrSecond / mAllSecond of a full turn, a
 * dot at the top, and the current and total times as text. setSecond stores both values and
 * invalidates. onMeasure rebuilds the drawing rectangles from the measured size. onDraw re-fits
 * the text size on every pass before drawing.
 */
package com.obnerio.course.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.elnelio.common.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.obnerio.course.R;

public class SoundRecordProgressView extends View {

    private static final String TAG = "SoundRecordProgressView";
    private Paint mPaint;
    private int mViewWidth, mViewHeight;
    private RectF mRect;
    /**
     * The total defaults to 480 seconds until setSecond is called, and it is the divisor of the
     * arc's sweep.
     */
    private float mCurrSecond = 0f, mAllSecond = 8.0f * 60;
    private SweepGradient mSweepGradient;
    private int textSize;
    private Bitmap bitmapBg;
    private Rect mBgRect, dstRect;

    /**
     * The bitmap is decoded once here; mBgRect selects the whole image as the source, to be
     * stretched over dstRect.
     */
    public SoundRecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapBg = NBSBitmapFactoryInstrumentation
                .decodeResource(context.getResources(), R.mipmap.progress_bg);
        mBgRect = new Rect(0, 0, bitmapBg.getWidth(), bitmapBg.getHeight());
    }

    /**
     * No range check: 120 of 480 seconds gives a sweep of 120 * 360 / 480 = 90 degrees. A current
     * value of zero or less draws no arc.
     */
    public void setSecond(float curSecond, float allSecond) {
        mCurrSecond = curSecond;
        mAllSecond = allSecond;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取宽高的尺寸
        mViewWidth = getMeasuredWidth();
        // initSize must run after the width and height are read here, because both rectangles are
        // built from them.
        mViewHeight = getMeasuredHeight();

        initSize();

        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private void initPaint() {
        // 先创建出画笔
        if (this.mPaint == null) {
            this.mPaint = new Paint();
            this.mPaint.setAntiAlias(true);
            this.mPaint.setDither(true);// 防抖动(图像显示更加清晰)
        }

        // The size restarts at a quarter of the width on every draw and getTextSize then adjusts
        // it; for example, a width of 400 starts at 100.
        textSize = mViewWidth / 4;
        getTextSize();
    }

    /**
     * 初始化绘制区域:圆弧所在矩形和背景目标矩形
     */
    private void initSize() {
        // The inset of width/30 equals half the stroke width of width/15, so the ring's outer edge
        // stays inside the view. A width of 300 gives an arc rectangle from 10 to 290.
        mRect = new RectF(mViewWidth / 30, mViewWidth / 30,
                mViewWidth - mViewWidth / 30, mViewHeight - mViewWidth / 30);

        dstRect = new Rect(0, 0, mViewWidth, mViewHeight);
    }

    /**
     * {@inheritDoc}
     *
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Start time for the draw-duration log at the end of onDraw.
        long time = System.currentTimeMillis();

        // draw bmp bg
        canvas.drawBitmap(bitmapBg, mBgRect, dstRect, null);

        initPaint();
        // draw deg bg
        if (mCurrSecond > 0) {
            mSweepGradient = new SweepGradient(mViewWidth / 2, mViewWidth / 2, new int[]{Color.rgb(81, 119, 230), Color.rgb(147, 205, 247)}, null);
            Matrix matrix = new Matrix();
            // A sweep gradient begins at three o'clock; rotating it -90 degrees aligns its start
            // with the arc's start angle of -90.
            matrix.setRotate(-90, canvas.getWidth() / 2, canvas.getHeight() / 2);
            mSweepGradient.setLocalMatrix(matrix);
            mPaint.setShader(mSweepGradient);
            // 设置空心环
            mPaint.setStyle(Paint.Style.STROKE);
            // 设置空心环的厚度
            mPaint.setStrokeWidth(mViewWidth / 15);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            // 画弧(最常用的一个方法,实现扇形进度条不过就是觉得这里时间和角度的关系)
            canvas.drawArc(mRect, -90, mCurrSecond * 360 / mAllSecond, false, mPaint);
        }

        mPaint.setColor(Color.rgb(81, 119, 230));
        mPaint.setStyle(Paint.Style.FILL);
        // The shader is cleared so the dot uses the plain colour. The dot sits at the top centre
        // of the arc rectangle, where the arc begins.
        mPaint.setShader(null);
        canvas.drawCircle(mViewWidth / 2, mViewWidth / 30, mViewWidth / 30, mPaint);

        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);//居中

        // draw top text
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // fontMetrics.top is negative, so subtracting the average of top and bottom puts the
        // text's vertical centre at half the height.
        float baseline = mViewHeight / 2 - (fontMetrics.bottom + fontMetrics.top) / 2;
        canvas.drawText(DateUtils.getMinAndSecond1BySecond((long) mCurrSecond), mViewWidth / 2, baseline, mPaint);

        // draw bottom text
        mPaint.setTextSize(textSize / 2);
        mPaint.setColor(Color.rgb(153, 153, 153));
        fontMetrics = mPaint.getFontMetrics();
        // The total time is drawn in grey at half the size, centred on the three-quarter height.
        baseline = mViewHeight * 3 / 4 - (fontMetrics.bottom + fontMetrics.top) / 2;
        canvas.drawText(DateUtils.getMinAndSecond1BySecond((long) mAllSecond), mViewWidth / 2, baseline, mPaint);

        Log.i(TAG, "onDraw: " + (System.currentTimeMillis() - time));
    }

    /**
     * Steps textSize by one until the current time string spans 70 to 80 percent of the width.
     * Example: for a width of 400 the target is 280 to 320 px; above 320 it shrinks, and below 280
     * it grows only while the next size stays at or under 320. The probe may leave the paint one
     * size larger, but onDraw sets textSize again before drawing.
     */
    private void getTextSize() {
        mPaint.setTextSize(textSize);
        float strWidth = mPaint.measureText(DateUtils.getMinAndSecond1BySecond((long) mCurrSecond));

        if (strWidth > mViewWidth * 8 / 10) {
            textSize--;
            getTextSize();
        } else if (strWidth < mViewWidth * 7 / 10) {
            mPaint.setTextSize(textSize + 1);
            if (mPaint.measureText(DateUtils.getMinAndSecond1BySecond((long) mCurrSecond)) <= mViewWidth * 8 / 10) {
                textSize++;
                getTextSize();
            }
        }
    }
}
