/*
 * Draws a countdown as a ring around a centered TextView that shows the time left. The constructor
 * reads styled attributes, builds the paints and the TextView, and starts a Handler that adds one
 * to count each second and asks for a redraw. setIndex stores a CountDownBean per activity ID and
 * makes it the one drawn. onDraw subtracts count seconds from that bean's index, draws a full ring
 * with an arc sized to the elapsed share, and once under one second remains it hides the text and
 * reports completion through OnCompleteListener. All beans share one count, which setCount
 * overwrites.
 */
package com.rw.learning.platform.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelio.zengzhi.R;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.rw.learning.utils.DateUtil;

import java.util.HashMap;
import java.util.Map;

public class CountDownLayout extends RelativeLayout {
    /**
     * Starts as 15 sp and is replaced in the constructor by a pixel size, which is why setTextSize
     * is called with COMPLEX_UNIT_PX.
     */
    int textSize = 15;
    ColorStateList textColor = null;
    Drawable background = null;
    TextView textView;

    private int viewWidth;
    private int viewHeight;
    /**
     * Ring stroke in pixels: 10 unless the styled attribute at index 3 gives a width in dp.
     */
    private int paintWidth = 10;
    /**
     * Half the shorter measured side, set in onMeasure; the ring itself is drawn at radial minus
     * paintWidth.
     */
    private int radial = 0;
    private int loopColor1;
    private int loopColor2;
    private float startAngle = 0;
    private float endAngle = 0;
    /**
     * Total and progress from styled attributes, used only to compute endAngle in the constructor
     * and in setSize; onDraw takes both from the current bean instead.
     */
    private long mSize = 100;
    private long mIndex = 0;
    /**
     * Activity ID whose bean onDraw draws; it is null until setIndex, and then HashMap.get(null)
     * finds no bean and nothing is drawn.
     */
    private String currData;
    /**
     * One bean per activity ID; entries are only added or replaced, never removed.
     */
    private Map<String, CountDownBean> mData = new HashMap<>();

    /**
     * Seconds elapsed: the Handler adds one per tick and onDraw subtracts count * 1000 ms from the
     * bean's index.
     */
    private int count;
    private boolean isFirst = true;

    private Paint mPaint;
    private Paint mPaint2;

    public CountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position, so indexes 0 to 9 must follow the order of the
        // CountDownLayout styleable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownLayout);

        textColor = ta.getColorStateList(0);
        // The default is 15 sp turned into pixels with the display metrics, e.g. 30 px on a screen
        // with a scaled density of 2.
        textSize = ta.getDimensionPixelSize(1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
        background = ta.getDrawable(2);

        textView = new TextView(context);
        textView.setTextColor(textColor != null ? textColor : ColorStateList.valueOf(0xFF23AEFC));
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(tvParams);
        textView.setVisibility(View.VISIBLE);
        addView(textView);

        // A ViewGroup skips onDraw by default; clearing this flag lets the ring be drawn.
        setWillNotDraw(false);

        if (ta.hasValue(3)) {
            paintWidth = AppUtils.dip2px(context, ta.getInteger(3, -1));
        }
        loopColor1 = ta.getColor(4, Color.GRAY);
        loopColor2 = ta.getColor(5, Color.GRAY);
        startAngle = ta.getInteger(6, 0);
        mSize = ta.getInteger(8, 100);
        mIndex = ta.getInteger(9, 0);
        ta.recycle();

        // Initial sweep from the attributes: index 25 of size 100 gives 90 degrees. onDraw
        // recomputes it from the bean before drawing.
        float ratio = (float) mIndex / (float) mSize;
        endAngle = 360F * ratio;

        initPaint();
        // One dp of padding on each side.
        setPadding(AppUtils.dip2px(context, 1.0F), AppUtils.dip2px(context, 1.0F),
                AppUtils.dip2px(context, 1.0F), AppUtils.dip2px(context, 1.0F));

        // isFirst is always true here, so every instance starts the tick. Each tick schedules the
        // next, and onDetachedFromWindow removes those messages.
        if (isFirst) {
            isFirst = false;
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * Rebuilds both stroke paints from the current colors and width, so a setter that changes
     * these must call it before the next draw.
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(loopColor1);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(paintWidth);

        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(loopColor2);
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setStrokeWidth(paintWidth);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!handler.hasMessages(0)) {
            handler.sendMessageDelayed(handler.obtainMessage(), 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();

        if (viewWidth <= viewHeight) {
            this.radial = (viewWidth / 2) - viewWidth % 2;
        } else {
            this.radial = (viewHeight / 2) - viewHeight % 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no bean for currData, or a negative index, nothing is drawn and the text stays as
        // it was.
        CountDownBean bean = mData.get(currData);
        if (bean == null || bean.getIndex() < 0) { // 倒计时数据异常
            return;
        }

        // Bean values are milliseconds: an index of 60000 after 15 ticks gives 45000 left.
        long currIndex = bean.getIndex() - (count * 1000);
        long currSize = bean.getSize();
        // Under one second left, or more than the total, counts as finished. The tick keeps
        // redrawing, but OnComplete is called only once for the same bean.
        if (currIndex < 1000 || currIndex > currSize) { // 倒计时已结束
            textView.setVisibility(View.GONE);
            if (mCompleteListener != null && !bean.completed) {
                bean.completed = true;
                mCompleteListener.OnComplete(bean);  // 倒计时结束回调
            }
            return;
        }

        // 画出圆环
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radial - paintWidth, mPaint);
        // Bounds of the same circle the ring uses, of radius radial minus paintWidth around the
        // view's center; the stroke is centered on that path.
        RectF oval = new RectF(viewWidth / 2 - (radial - paintWidth),
                viewHeight / 2 - (radial - paintWidth),
                viewWidth / 2 + (radial - paintWidth),
                viewHeight / 2 + (radial - paintWidth));

        // The arc shows the elapsed share: 45000 left of 60000 gives a ratio of 0.75 and a 90
        // degree sweep. It is drawn in loopColor2 clockwise from startAngle over the full ring in
        // loopColor1, so the arc grows as time runs out.
        float ratio = (float) currIndex / (float) currSize;
        endAngle = 360F * (1.0F - ratio);
        canvas.drawArc(oval, startAngle, endAngle, false, mPaint2);

        // The text is refreshed on each draw, and the tick causes one draw a second.
        String str = DateUtil.getTimeStrByMillisecond(currIndex);
        textView.setText(str);
        textView.setVisibility(View.VISIBLE);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    /**
     * View size setters only hold until the next onMeasure overwrites viewWidth and viewHeight.
     */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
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

    /**
     * The paints are rebuilt, so the new stroke width applies on the next draw.
     */
    public void setPaintWidth(int paintWidth) {
        this.paintWidth = paintWidth;
        initPaint();
        postInvalidate();
    }

    public int getRadial() {
        return radial;
    }

    /**
     * onMeasure overwrites radial on the next measure pass.
     */
    public void setRadial(int radial) {
        this.radial = radial;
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

    /**
     * No redraw is requested here; the new angle shows on the next tick.
     */
    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        initPaint();
    }

    public float getEndAngle() {
        return endAngle;
    }

    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
        postInvalidate();
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;

        float ratio = (float) mIndex / mSize;
        endAngle = 360F * ratio;

        postInvalidate();
    }

    public long getIndex() {
        return mIndex;
    }

    /**
     * Replaces any bean for activityID with a fresh one whose completed flag is false, so an ID
     * that already finished can report completion again, and makes that bean the drawn one. count
     * is not reset here, so the elapsed ticks are also subtracted from the new index.
     */
    public void setIndex(String activityID, long index, long size) {
        currData = activityID;

        CountDownBean bean = new CountDownBean();
        bean.setActivityID(activityID);
        bean.setIndex(index);
        bean.setSize(size);

        mData.put(activityID, bean);
    }

    /**
     * Overwrites the elapsed seconds used by onDraw; the next tick adds one to this value.
     */
    public void setCount(int count) {
        this.count = count;
    }


    /**
     * 计时器
     */
    private Handler handler = new Handler() {
        // Each message adds a second, redraws and queues the next message a second later, so one
        // message keeps the chain alive until onDetachedFromWindow clears the queue. It runs on
        // the Looper of the thread that built the view.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            count++;
            postInvalidate();
            handler.sendMessageDelayed(handler.obtainMessage(), 1000);
        }
    };

    public void setOnCompleteListener(OnCompleteListener completeListener) {
        this.mCompleteListener = completeListener;
    }

    /**
     * Called from onDraw, at most once per bean instance.
     */
    private OnCompleteListener mCompleteListener;

    public interface OnCompleteListener {

        public void OnComplete(CountDownLayout.CountDownBean bean);
    }

    /**
     * Inner class holding one countdown: index is the milliseconds left at count zero, size is the
     * total in milliseconds, and completed is set only by onDraw when it reports the end.
     */
    public class CountDownBean {
        private String activityID;
        private long index;
        private long size;
        private boolean completed;

        public String getActivityID() {
            return activityID;
        }

        public void setActivityID(String activityID) {
            this.activityID = activityID;
        }

        public long getIndex() {
            return index;
        }

        public void setIndex(long index) {
            this.index = index;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }
}
