/*
 * Shows a per-second countdown as centred text inside a ring. setIndex stores a CountDownBean
 * keyed by an ID, holding the remaining milliseconds (index) and a total (size), then resets the
 * tick counter and posts a delayed message. Each handler tick increments count and requests a
 * redraw. onDraw subtracts count*1000 from the bean's index to draw a full base circle, an arc in
 * a second colour for elapsed time, and the formatted remaining time. Ticks stop on detach and
 * restart on reattach once an ID has been set.
 */
package com.obnerio.course.widget;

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
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.course.R;

import java.util.HashMap;
import java.util.Map;

public class CountDownLayout extends RelativeLayout {

    /** 控件的宽度 */
    private  int viewWidth;
    /** 控件的高度 */
    private  int viewHeight;
    /** 文本 */
    TextView textView;
    /** 文本大小 */
    int textSize = 15;
    /** 文本颜色 */
    ColorStateList textColor = null;
    /** 背景 */
    Drawable background = null;
    /** 画笔的宽度 */
    private int paintWidth = 10;
    /** 半径 */
    private int radial = 0;
    /** 画笔的颜色 */
    private int loopColor1;
    private int loopColor2;
    /** 起始绘制角度 */
    private float startAngle = 0.0f;
    /** 绘制结束的角度 */
    private float endAngle = 0.0f;
    /** 画笔 */
    private Paint mPaint;
    private Paint mPaint2;

    /**
     * Read from the cdlSize and cdlIndex attributes; these only seed endAngle, which onDraw
     * recomputes from the current bean.
     */
    private long mSize = 100;
    private long mIndex = 0;

    /**
     * Seconds elapsed since the last setIndex, advanced by one per handler tick; setCount can
     * overwrite it.
     */
    private int count;
    /**
     * Entries are never removed, so an ID keeps its completed flag until setIndex puts a fresh
     * bean for it.
     */
    private Map<String,CountDownBean> mData = new HashMap<>();
    /**
     * Key of the bean being shown; it stays null until the first setIndex, and onAttachedToWindow
     * relies on that before restarting ticks.
     */
    private String currData;
    private boolean isFirst = true;

    public CountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CountDownLayout);

        // 获取TextView的属性
        textColor = a.getColorStateList(R.styleable.CountDownLayout_cdlTextColor);
        // The 15 sp default is converted to pixels here, and is later applied with COMPLEX_UNIT_PX
        // so it is not scaled twice.
        textSize = a.getDimensionPixelSize(R.styleable.CountDownLayout_cdlTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
        background = a.getDrawable(R.styleable.CountDownLayout_cdlBackground);

        // 动态创建一个TextView, 并使用从xml中得到的属性对其进行设置
        textView = new TextView(context);
        textView.setTextColor(textColor == null ? ColorStateList.valueOf(0xff23aefc) : textColor);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(lp);
        textView.setVisibility(View.VISIBLE);
        addView(textView);

        // ViewGroups skip onDraw by default; clearing this flag lets the ring be painted.
        setWillNotDraw(false);
        if (a.hasValue(R.styleable.CountDownLayout_cdlLoopWidth)) {
            // The attribute is an integer in dp converted to pixels; when it is absent the stroke
            // stays at the 10 px default.
            paintWidth = DeviceUtil.dip2px(a.getInteger(R.styleable.CountDownLayout_cdlLoopWidth,-1));
        }
        loopColor1 = a.getColor(R.styleable.CountDownLayout_cdlLoopColor,Color.GRAY);
        loopColor2 = a.getColor(R.styleable.CountDownLayout_cdlLoopColor2,Color.GRAY);
        startAngle = a.getInteger(R.styleable.CountDownLayout_cdlStartAngle,0);
        mSize = a.getInteger(R.styleable.CountDownLayout_cdlSize,100);
        mIndex = a.getInteger(R.styleable.CountDownLayout_cdlIndex,0);
        a.recycle();
        // The float cast avoids integer division; for example index 25 and size 100 give 0.25*360
        // = 90 degrees.
        endAngle = ((float)mIndex/mSize)*360;
        initPaint();
        setPadding(DeviceUtil.dip2px(1.0f),DeviceUtil.dip2px(1.0f),DeviceUtil.dip2px(1.0f),DeviceUtil.dip2px(1.0f));

    }


    /**
     * 初始化画笔
     */
    private void initPaint() {
        // Colour and stroke width are captured when each paint is built, which is why the colour
        // and width setters call initPaint again.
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The radius is half the smaller side, reduced by one when that side is odd; for example
        // 101x120 gives 50-1 = 49.
        if (viewWidth <= viewHeight) {
            radial = (viewWidth / 2) - (viewWidth % 2);
        } else {
            radial = (viewHeight / 2) - (viewHeight % 2);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // obtainMessage() yields what 0, so this checks for a pending tick; a second chain would
        // make count advance twice per second.
        if (currData != null && !handler.hasMessages(0)) {
            handler.sendMessageDelayed(handler.obtainMessage(), 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are dropped while count keeps its value, so the countdown pauses while
        // detached instead of catching up.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        CountDownBean bean = mData.get(currData);
        if (bean == null||bean.getIndex()<0){
            return;
        }
        // For example index 65000 after 5 ticks gives 60000 ms left to show.
        long currentIndex = bean.getIndex()-count*1000;
        long currentSize = bean.getSize();
        // The ring and text show only while the remaining value is between 1000 and the total
        // size. Outside that range the text is hidden and the listener runs once per bean.
        if(currentIndex>=1000 && currentIndex<=currentSize){

            /** 画出底部圆环 */
            canvas.drawCircle(viewWidth / 2,viewHeight/2, radial-paintWidth, mPaint);

            // The bounds form a square of side 2*(radial-paintWidth) around the centre, so the arc
            // lies exactly on the base circle.
            RectF mRectF = new RectF(viewWidth / 2 - (radial - paintWidth),viewHeight / 2 - (radial - paintWidth),viewWidth / 2 + (radial - paintWidth),viewHeight/2+(radial - paintWidth));

            // The sweep grows as time runs down; 45000 left of 60000 gives 360*(1-0.75) = 90
            // degrees from startAngle.
            endAngle = 360f*(1- ((float)currentIndex / currentSize));

            canvas.drawArc(mRectF, startAngle, endAngle, false, mPaint2);

            String currTime = DateUtils.getTimeStrByMillisecond(currentIndex);
            textView.setText(currTime);
            textView.setVisibility(View.VISIBLE);
        }else{
            textView.setVisibility(View.GONE);
            // onDraw runs on every redraw, so the flag keeps the listener from firing more than
            // once for the same bean.
            if(null!=mCompleteListener && !bean.completed){
                bean.completed = true;
                mCompleteListener.OnComplete(bean);
            }
        }

    }

    public int getViewWidth() {
        return viewWidth;
    }

    /**
     * onMeasure overwrites this value on the next layout pass.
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

    public void setPaintWidth(int paintWidth) {
        this.paintWidth = paintWidth;
        initPaint();
        postInvalidate();
    }

    public int getRadial() {
        return radial;
    }

    /**
     * onMeasure recomputes the radius from the measured size, replacing this value.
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

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        initPaint();
    }

    public float getEndAngle() {
        return endAngle;
    }

    /**
     * onDraw replaces this angle whenever the current bean is within its drawable range.
     */
    public void setEndAngle(int currentPrecent) {
        this.endAngle = currentPrecent;

        postInvalidate();
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long mSize) {
        this.mSize = mSize;
        // Recomputes the attribute-based sweep with the new total and the stored mIndex.
        this.endAngle = ((float)mIndex/mSize)*360;
        postInvalidate();
    }

    public long getIndex() {
        return mIndex;
    }

    /**
     * Makes activityID current with a new bean and restarts counting from zero, one second from
     * now; calling it again with the same ID restarts that countdown from the new index.
     */
    public void setIndex(String activityID,long index, long size) {

        // Cancels the pending tick, which has what 0, so the old chain does not run alongside the
        // new one.
        handler.removeMessages(handler.obtainMessage().what);
        currData = activityID;
        count = 0;

        CountDownBean bean = new CountDownBean();
        bean.setActivityID(activityID);
        bean.setIndex(index);
        bean.setSize(size);

        mData.put(activityID,bean);

        handler.sendMessageDelayed(handler.obtainMessage(), 1000);

    }

    public void setCount(int count){
        this.count = count;
    }

    /** 每秒计数一次并重绘 */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // count is raised before the redraw, so the first frame after one second shows
            // index-1000.
            count ++;
            postInvalidate();
            // Each tick re-posts itself while at least a second is left to show, so ticks keep
            // running until the countdown has ended, setIndex clears and restarts them, or the
            // view is detached.
            if (mData.get(currData).getIndex() - count * 1000 >= 1000) {
                handler.sendMessageDelayed(handler.obtainMessage(), 1000);
            }

        }
    };

    public void setOnCompleteListener(OnCompleteListener completeListener){
        mCompleteListener = completeListener;
    }

    public interface OnCompleteListener{

        /**
         * Called from onDraw once the current bean leaves its drawable range.
         */
        void OnComplete(CountDownBean bean);
    }

    private OnCompleteListener mCompleteListener;

    /**
     * Non-static inner class holding one countdown's state; onDraw reads index and size and sets
     * completed.
     */
    public class CountDownBean{
        private String activityID;
        private long index;
        private long size;
        /**
         * Starts false for each new bean and is set by onDraw just before the listener is
         * notified.
         */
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
