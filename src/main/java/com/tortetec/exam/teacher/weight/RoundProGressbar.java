/*
 * Draws a circular progress ring inside a RelativeLayout: a full circle in the first colour, with
 * an arc in the second colour on top of it. The arc sweeps index/size of 360 degrees, starting at
 * startAngle. XML attributes supply the width, colours, start angle, size and index. onMeasure
 * derives the radius from the smaller side, and onDraw uses it. setIndex either jumps the arc to
 * its end or animates it with a Timer that adds one unit every 10 ms, posting each new angle to
 * the UI thread of the Activity held in context.
 */
package com.tortetec.exam.teacher.weight;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.utis.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RoundProGressbar extends RelativeLayout{


    /**
     * Kept because setIndex casts it to Activity in order to use runOnUiThread. setContext can
     * replace it.
     */
    private Context context;

    private int viewWidth;
    private int viewHeight;


    private int paintWidth = 10;

    /*
    * 此处的圆心以RoundProGressbar的中心点为原点，而不是以屏幕的中心点为原点。
    * */
    private int radial = 0;


    private float startAngle = 0f;                         //旋转角度的初始位置。注意，此处以圆心的同x轴的后半轴开始计为起始位置，而不是前半圆心。
    private float endAngle = 0f;                          //旋转的角度区域。这也是最后停留的位置
    private int loopColor1;                                 //环的颜色
    private int loopColor2;                                 //停留处即第二条环的颜色
    private Paint mPaint;
    private Paint mPaint2;

    private int size = 100;                                //分成多少份
    private float index = 0f;                              //控制进度条的位置

    public RoundProGressbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);          //ViewGroup默认不调用onDraw，需开启才能绘制
        this.context = context;

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundProGressbar);
        // loopWidth is given in dp and converted to pixels. A missing attribute passes -1 to
        // dip2px.
        paintWidth = AppUtils.dip2px(context,(float) (attributes.getInteger(R.styleable.RoundProGressbar_loopWidth,-1)));
        loopColor1 = attributes.getColor(R.styleable.RoundProGressbar_loopColor,Color.GRAY);
        loopColor2 = attributes.getColor(R.styleable.RoundProGressbar_loopColor2,Color.GRAY);

        startAngle = attributes.getInteger(R.styleable.RoundProGressbar_startAngle,0);
        size = attributes.getInteger(R.styleable.RoundProGressbar_size,100);
        index = (float) attributes.getInteger(R.styleable.RoundProGressbar_index,0);
        attributes.recycle();

        // index is a float, so this is not integer division: index 25 with size 100 gives
        // 25/100*360 = 90 degrees, a quarter ring.
        endAngle = index/size*360;

        initPaint();

        // The 1dp padding on each side does not enter onDraw, which works only from viewWidth and
        // viewHeight.
        setPadding(AppUtils.dip2px(context,1f), AppUtils.dip2px(context,1f), AppUtils.dip2px(context,1f), AppUtils.dip2px(context,1f));
    }

    private void  initPaint(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);                      //设置抗齿距功能
        mPaint.setColor(loopColor1);
        mPaint.setStyle(Paint.Style.STROKE);           //绘画方式为STROKE
        mPaint.setStrokeWidth(paintWidth);

        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);                     //设置抗齿距功能
        mPaint2.setColor(loopColor2);
        mPaint2.setStyle(Paint.Style.STROKE);          //绘画方式为STROKE
        mPaint2.setStrokeWidth(paintWidth);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Radius is half the smaller side, minus one when that side is odd: width 201 and height
        // 300 give 100 - 1 = 99.
        if(viewWidth<=viewHeight) {
            radial = viewWidth / 2 - viewWidth % 2;
        }else{
            radial = viewHeight / 2 - viewHeight % 2;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius is pulled in by paintWidth so the stroke stays within the view: radial 99
        // with width 10 draws at 89.
        canvas.drawCircle(viewWidth/2,viewHeight/2,radial-paintWidth,mPaint);

        //将矩形看成一个完整的正方形就能明白其意境
        canvas.drawArc(new RectF(viewWidth/2-(radial-paintWidth),viewHeight/2-(radial-paintWidth),viewWidth/2+(radial-paintWidth),viewHeight/2+(radial-paintWidth)),
                startAngle, endAngle, false, mPaint2);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        // The stored width lasts only until the next measure pass, which reassigns viewWidth.
        postInvalidate();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        postInvalidate();
    }

    public int getPaintWidth() {
        return paintWidth;
    }

    public void setPaintWidth(int paintWidth) {
        this.paintWidth = paintWidth;
        // Both paints are rebuilt because the stroke width is copied into them when they are
        // created.
        initPaint();
        postInvalidate();
    }

    public int getRadial() {
        return radial;
    }

    public void setRadial(int radial) {
        this.radial = radial;
        // radial is recomputed by onMeasure on the next layout, which replaces this value.
        initPaint();
        postInvalidate();
    }

    public int getLoopColor1() {
        return loopColor1;
    }

    public void setLoopColor1(int loopColor1) {
        this.loopColor1 = loopColor1;
        initPaint();
        postInvalidate();
    }

    public int getLoopColor2() {
        return loopColor2;
    }

    public void setLoopColor2(int loopColor2) {
        this.loopColor2 = loopColor2;
        initPaint();
        postInvalidate();
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int startAngle) {
        // Only stores the angle and rebuilds the paints. No invalidate is posted, so the new start
        // shows on the next redraw from another cause.
        this.startAngle = startAngle;
        initPaint();
    }

    public float getEndAngle() {
        return endAngle;
    }

    /**
     * Sets the sweep in degrees directly, bypassing index and size. A later setSize or setIndex
     * overwrites it.
     */
    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
        postInvalidate();
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        // Sweep is recomputed from the current index. Under float rules, size 0 yields an infinite
        // or NaN sweep.
        endAngle = index/size*360;
        postInvalidate();
    }

    public float getIndex() {
        return index;
    }

    /**
     * Animation step counter. Advanced on the timer thread; each UI runnable gets a copy of its step.
     */
    volatile int i = 0;
    /**
     * Kept so that a new animated call can cancel the run still in progress.
     */
    private Timer animTimer;
    /**
     * b false jumps straight to the target sweep. b true animates toward it one unit per tick.
     */
    public void setIndex(final float index, final boolean b) {
        this.index = index;

        if(!b) {
            endAngle = index / size * 360;
            postInvalidate();
        }else{
            // Cancelling first stops two timers from advancing the shared i and endAngle at the
            // same time.
            if (animTimer != null) {
                animTimer.cancel();
            }
            i = 0;
            // A target of zero or less returns here without redrawing, so the arc keeps its
            // previous sweep.
            if( i >=index) {
                    return;
            }

            // 逐步推进进度，形成动画效果
            final Activity activity = (Activity) context;
            final Timer timer = new Timer();
            animTimer = timer;
            // Timer runs the task on its own background thread: first after 10 ms, then every 10
            // ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The step this tick reaches, at most index: index 2.5 ends at 2.5, not 3.
                    final float step = Math.min(i + 1, index);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: step 25 with size 100 gives 0.25, so endAngle becomes 90.
                            float temp = step /size;
                            endAngle = temp * 360;
                            RoundProGressbar.this.postInvalidate();
                        }
                    });
                    // The queued UI task already captured its step, so advancing i here does not
                    // change what that task draws.
                    i++;
                    // Stops once i reaches index. For index 2.5 the ticks draw steps 1, 2 and 2.5,
                    // so there are three ticks, about 30 ms.
                    if( i >=index) {
                            timer.cancel();
                    }
                }
            },10,10);
        }

    }
}
