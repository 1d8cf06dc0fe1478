/*
 * Pans and zooms the drawable. A uniform scale lives in the image Matrix, and panning uses the
 * view's own scroll offset. One finger drags, flings through a Scroller and yields click or long
 * click, while two fingers pinch-scale around their midpoint; an installed gesture detector sees
 * every event first. Animated scale and fling steps advance in computeScroll, which the framework
 * runs during drawing after an invalidate. Scroll range is the intrinsic drawable size times the
 * scale, so every matrix change is followed by updateScroll to re-clamp, and saved scale and
 * scroll can be restored once the view has a width.
 */
package com.elnelio.reader.pic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.Scroller;

import java.lang.reflect.Method;

/**
 * An image view which supports scrolling and scaling.
 * 支持缩放、平移的图片展示控件
 */
public class ZoomImageView extends AppCompatImageView {

    /** An interface which is called when scale changed. */
    /** 缩放改变时的回调接口 */
    public interface OnScaleChangeListener {
        void onScaleChanged(float oldScale, float newScale);
    }

    /** An interface which is called when scroll changed. */
    /** 滚动改变时的回调接口 */
    public interface OnScrollChangeListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Bundle keys written by onSaveInstanceState and read back by onRestoreInstanceState.
     */
    private static final String STATE_SCALE = "scale";
    private static final String STATE_SCROLL_X = "scrollX";
    private static final String STATE_SCROLL_Y = "scrollY";

    /**
     * Looked up once by reflection; if lookup fails they stay null and the wrappers below fall
     * back to single-pointer values.
     */
    private static Method getPointerCount;
    private static Method getX;
    private static Method getY;
    private float defaultScale = 1.0f;
    private float width = 0;
    private float height = 0;

    private Bitmap bm;

    static {
        // Any Throwable is swallowed, so lookup failure only leaves the fields null.
        try {
            getPointerCount = MotionEvent.class.getMethod("getPointerCount");
            getX = MotionEvent.class.getMethod("getX", Integer.TYPE);
            getY = MotionEvent.class.getMethod("getY", Integer.TYPE);
        } catch (Throwable t) {
            // nothing
        }
    }

    /**
     * Pinch midpoint in view coordinates, captured when the second pointer goes down and used as
     * the zoom focus on every move.
     */
    private float m_cx;
    private float m_cy;
    /**
     * Posted on ACTION_DOWN and removed on UP or CANCEL; it fires only if the finger is still
     * pressed and has not started a drag, and its result in m_long suppresses the click on
     * release.
     */
    private Runnable LONG_CLICK = new Runnable() {
        @Override
        public void run() {
            if (!m_drag && m_pressed) {
                m_long = performLongClick();
            }
        }
    };
    private int LONG_CLICK_DELAY;
    private OnScaleChangeListener m_scaleListener;
    private OnScrollChangeListener m_scrollListener;
    /**
     * Pointer distance at the previous event; the ratio of the new distance to it gives the step
     * scale factor.
     */
    private float m_span;
    private float SCROLL_AMOUNT;
    private float SLOP;
    /**
     * Endpoints of the 200 ms scale animation that computeScroll interpolates; m_start holds its
     * start time in ms, or -1 when none is running.
     */
    private float m_srcScale;
    private float m_dstScale;
    /**
     * m_x/m_y track the last drag position; m_x0/m_y0 hold the down position used for the slop
     * test.
     */
    private float m_x;
    private float m_x0;
    private float m_y;
    private float m_y0;
    private boolean m_drag;
    private boolean m_long;
    private boolean m_pressed;
    private float m_scale = 1.0f;
    private Matrix m_matrix;
    private Scroller m_scroller;
    private long m_start;
    /**
     * Restore state kept until the view has a width; onLayout replays it.
     */
    private Bundle m_state;
    private VelocityTracker m_tracker;

    private float m_minScale;
    private float m_maxScale;

    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The literal SLOP and LONG_CLICK_DELAY values set here are replaced below by system values,
     * and SCROLL_AMOUNT is converted to pixels, e.g. 40 * density 2.0 = 80.
     */
    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Initialize local properties.
        SCROLL_AMOUNT = 40;
        SLOP = 16;
        LONG_CLICK_DELAY = 500;

        m_cy = 0.0f;
        m_drag = false;
        m_dstScale = 1.0f;
        m_long = false;
        m_maxScale = 2.0f;
        m_minScale = 1.0f;
        m_pressed = false;
        m_scale = 1.0f;
        m_scroller = null;
        m_span = 0.0f;
        m_srcScale = 1.0f;
        m_start = -1;
        m_state = null;
        m_tracker = null;
        m_y = 0.0f;
        m_y0 = 0.0f;

        // Initialize ImageView properties.
        setFocusableInTouchMode(true);
        // MATRIX scale type is needed for setImageMatrix to affect drawing.
        setScaleType(ImageView.ScaleType.MATRIX);

        m_matrix = new Matrix();
        m_matrix.setScale(m_scale, m_scale);
        setImageMatrix(m_matrix);

        // Load configurations.
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        ViewConfiguration config = ViewConfiguration.get(context);

        SCROLL_AMOUNT *= metrics.density;
        SLOP = config.getScaledTouchSlop();
        LONG_CLICK_DELAY = ViewConfiguration.getLongPressTimeout();

        // Initialize scroller.
        m_scroller = new Scroller(context);

        // The default double tap calls setScale(m_scale), which only re-clamps the current scale
        // into min/max; returning true means onTouchEvent returns early for the event that
        // completes the double tap.
        gestureDetector = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(m_scale);
                return true;
            }

        });
    }

    /** The maximum scroll-x value. */
    /** 最大可滚动的水平距离 */
    private int computeMaxScrollX() {
        // Zero when the scaled image fits, so a fling has no room on that axis.
        return Math.max(computeHorizontalScrollRange() - getWidth(), 0);
    }

    /** The maximum scroll-y value. */
    /** 最大可滚动的垂直距离 */
    private int computeMaxScrollY() {
        return Math.max(computeVerticalScrollRange() - getHeight(), 0);
    }

    private static float dist(float x0, float y0, float x1, float y1) {
        return (float)Math.hypot(x1 - x0, y1 - y0);
    }

    /**
     * Returns 1 when reflection is unavailable or fails, so every event is then treated as single
     * touch.
     */
    private int getPointerCount(MotionEvent event) {
        if (getPointerCount != null) {
            try {
                return (Integer)getPointerCount.invoke(event);
            } catch (Throwable t) {
                // nothing
            }
        }
        return 1;
    }

    private float getX(MotionEvent event, int index) {
        if (getX != null) {
            try {
                return (Float)getX.invoke(event, index);
            } catch (Throwable t) {
                return event.getX();
            }
        }
        return event.getX();
    }

    private float getY(MotionEvent event, int index) {
        if (getY != null) {
            try {
                return (Float)getY.invoke(event, index);
            } catch (Throwable t) {
                return event.getY();
            }
        }
        return event.getY();
    }

    /**
     * Keeps the content point under (x, y) fixed. Example: scrollX 100, x 200, scale 1 to 2 gives
     * (100 + 200) * 2 / 1 - 200 = 400, so content point 300 (now 600) stays at view x 200. Returns
     * false and does nothing when the scale is unchanged.
     */
    private boolean updateScale(float scale, float x, float y) {
        float src = m_scale;

        if (scale != src) {
            //update scale
            m_scale = scale;
            // setScale replaces the whole matrix with no translation; all panning comes from
            // scrollTo.
            m_matrix.setScale(scale, scale);
            setImageMatrix(m_matrix);

            //fix scroll
            x = (getScrollX() + x) * scale / src - x;
            y = (getScrollY() + y) * scale / src - y;
            updateScroll(x, y);

            // Listeners hear of the scale only after scroll has been corrected.
            onScaleChanged(src, scale);
            return true;
        }

        return false;
    }

    /**
     * Clamps to [0, range - size] per axis. When the image is smaller than the view the maximum is
     * negative and scroll takes half of it, centring the image: range 300, width 500 gives -100.
     * Returns whether scroll moved; onTouchEvent uses false to release the parent.
     */
    private boolean updateScroll(float x, float y) {
        int maxX = computeHorizontalScrollRange() - getWidth();
        int maxY = computeVerticalScrollRange() - getHeight();
        int scrollX;
        int scrollY;

        if (maxX > 0) {
            scrollX = Math.min(Math.max(0, (int)x), maxX);
        } else {
            scrollX = maxX / 2;
        }

        if (maxY > 0) {
            scrollY = Math.min(Math.max(0, (int)y), maxY);
        } else {
            scrollY = maxY / 2;
        }

        if (getScrollX() != scrollX || getScrollY() != scrollY) {
            scrollTo(scrollX, scrollY);
            return true;
        }

        return false;
    }

    /** Scale changes with animation. */
    /** 将缩放改变为动画方式 */
    public void animateScale(float scale) {
        // Target is clamped to min/max; an unchanged target starts nothing. invalidate makes
        // computeScroll run the animation.
        m_srcScale = m_scale;
        m_dstScale = Math.min(Math.max(m_minScale, scale), m_maxScale);

        if (m_srcScale == m_dstScale) {
            return;
        }

        m_start = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        Drawable drawable = getDrawable();
        // Scaled intrinsic width truncated to int, or 0 with no drawable.
        return drawable != null ? (int)(drawable.getIntrinsicWidth() * m_scale) : 0;
    }

    @Override
    public void computeScroll() {
        // update scroll
        if (!m_scroller.isFinished()) {
            // Fling positions go through updateScroll so they keep its clamping and centring.
            m_scroller.computeScrollOffset();
            updateScroll(m_scroller.getCurrX(), m_scroller.getCurrY());
            postInvalidate();
        }

        // update scale
        if (m_start != -1) {
            // compute scale.
            float t = (System.currentTimeMillis() - m_start) / 200.0f;

            if (t > 1.0f) {
                t = 1.0f;
            }

            float scale = m_srcScale + (m_dstScale - m_srcScale) * t;

            // update scale.
            updateScale(scale, getWidth() / 2, getHeight() / 2);

            // The animation ends only when t reaches 1; before that another frame is requested.
            if (t == 1.0f) {
                m_start = -1;
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        Drawable drawable = getDrawable();
        return drawable != null ? (int)(drawable.getIntrinsicHeight() * m_scale) : 0;
    }

    /** Get the maximum scale. */
    /** 获取最大缩放百分比 */
    public float getMaxScale() {
        return m_maxScale;
    }

    /** Get the minimum scale. */
    /** 获取最小缩放百分比 */
    public float getMinScale() {
        return m_minScale;
    }

    /** Get the current scale. */
    /** 获取当前缩放百分比 */
    public float getScale() {
        return m_scale;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Pending restore state is applied once a width exists; otherwise scroll is re-clamped,
        // which also re-centres a small image after a size change.
        if (m_state != null && getWidth() > 0) {
            onRestoreInstanceState(m_state);
        } else {
            updateScroll(0, 0);
        }
    }

    /** Executed when multiple touch event. */
    /** 在多点触控时执行 */
    public boolean onMultiTouchEvent(MotionEvent event) {
        float x0 = getX(event, 0);
        float y0 = getY(event, 0);
        float x1 = getX(event, 1);
        float y1 = getY(event, 1);
        // getAction keeps pointer-index bits, so plain ACTION_POINTER_DOWN/UP match only index 0,
        // the _2_ constants match index 1, and other indexes fall to default.
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // fall through.
                // 忽略并执行下面的内容
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // update multi-touch point.
                // 更新多点触控点
                m_cx = (x0 + x1) / 2;
                m_cy = (y0 + y1) / 2;
                m_span = dist(x0, y0, x1, y1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // fall through.
                // 忽略并执行下面的内容
            case MotionEvent.ACTION_POINTER_2_UP:
                // cancel scale.
                animateScale(m_scale);
                break;
            case MotionEvent.ACTION_MOVE:
                // compute scale.
                float span = dist(x0, y0, x1, y1);
                // Step scale is unclamped, e.g. 1.5 with span 200 to 240 gives 1.8; limits apply
                // only when a pointer lifts.
                float scale = m_scale * span / m_span;

                // update scale.
                updateScale(scale, m_cx, m_cy);
                invalidate();

                // update multi-touch point.
                m_span = span;
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Called with a state Bundle; while width is 0 it is only stored for onLayout. The saved value
     * is scale times drawable width, so dividing by the current width keeps the displayed pixel
     * width: saved 400 with width 400 restores scale 1.0. Sentinels 0 and Float.MAX_VALUE skip the
     * division and are clamped to min/max by setScale.
     */
    public void onRestoreInstanceState(Bundle outState) {
        if (getWidth() == 0) {
            m_state = outState;
            return;
        }
        m_state = null;

        Drawable drawable = getDrawable();
        float intrinsicWidth = drawable != null ? drawable.getIntrinsicWidth() : 1;
        float scale = outState.getFloat(STATE_SCALE);

        // Restore scale; 0 and Float.MAX_VALUE stand for the minimum and maximum scale.
        if (scale != 0 && scale != Float.MAX_VALUE) {
            scale = scale / intrinsicWidth;
        }

        setScale(scale);

        // Restore scroll.
        float x = outState.getFloat(STATE_SCROLL_X);
        float y = outState.getFloat(STATE_SCROLL_Y);

        // Saved scroll is the view-centre point as a fraction of displayed width; multiplying back
        // and subtracting half the view puts that point at the centre.
        x = x * (intrinsicWidth * m_scale) - getWidth() / 2;
        y = y * (intrinsicWidth * m_scale) - getHeight() / 2;

        updateScroll(x, y);
    }

    public void onSaveInstanceState(Bundle outState) {
        Drawable drawable = getDrawable();
        float intrinsicWidth = drawable != null ? drawable.getIntrinsicWidth() : 1;
        float scale = m_scale;

        // Save scale.
        if (scale >= m_maxScale) {
            scale = Float.MAX_VALUE;
        } else if (scale > m_minScale) {
            scale *= intrinsicWidth;
        } else {
            scale = 0;
        }

        outState.putFloat(STATE_SCALE, scale);

        // Save scroll.
        float x = getWidth() / 2 + getScrollX();
        // Both axes are divided by displayed width, matching the restore arithmetic.
        float y = getHeight() / 2 + getScrollY();

        x /= intrinsicWidth * m_scale;
        y /= intrinsicWidth * m_scale;

        outState.putFloat(STATE_SCROLL_X, x);
        outState.putFloat(STATE_SCROLL_Y, y);
    }

    protected void onScaleChanged(float oldScale, float newScale) {
        if (m_scaleListener == null) {
            return;
        }

        m_scaleListener.onScaleChanged(oldScale, newScale);
    }

    /**
     * scrollTo calls this, so drags, flings and scale corrections all reach the scroll listener.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (m_scrollListener == null) {
            return;
        }

        m_scrollListener.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(gestureDetector != null && gestureDetector.onTouchEvent(event)){
            return true;
        }

        // Clearing m_pressed blocks click, long click and single-finger moves until the next
        // ACTION_DOWN.
        if (getPointerCount(event) > 1) {
            m_pressed = false;
            return onMultiTouchEvent(event);
        }

        boolean ret = true;
        float x = event.getX();
        float y = event.getY();

        // Obtained lazily and recycled on UP or CANCEL.
        if (m_tracker == null) {
            m_tracker = VelocityTracker.obtain();
        }

        m_tracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Parents may not intercept until a drag can no longer scroll.
                getParent().requestDisallowInterceptTouchEvent(true);

                // A new touch stops any running fling.
                if (!m_scroller.isFinished()) {
                    m_scroller.abortAnimation();
                }

                m_x = x;
                m_x0 = x;
                m_y = y;
                m_y0 = y;
                m_drag = false;
                m_pressed = true;
                m_long = false;

                invalidate();
                postDelayed(LONG_CLICK, LONG_CLICK_DELAY);
                break;
            case MotionEvent.ACTION_UP:
                if (m_pressed && m_drag) {
                    // Velocity is px per second, damped by 0.75 and negated because a rightward
                    // finger lowers the scroll offset.
                    m_tracker.computeCurrentVelocity(1000);

                    int vx = (int)(m_tracker.getXVelocity() * 0.75f);
                    int vy = (int)(m_tracker.getYVelocity() * 0.75f);

                    if (vx != 0 || vy != 0) {
                        int maxX = computeMaxScrollX();
                        int maxY = computeMaxScrollY();

                        m_scroller.fling(getScrollX(), getScrollY(), -vx, -vy, 0, maxX, 0, maxY);
                    }
                }
                //fall through
                // 忽略并执行下面的内容
            case MotionEvent.ACTION_CANCEL:
                // Computed before the flags below are reset.
                boolean click = event.getAction() == MotionEvent.ACTION_UP && m_pressed && !m_drag && !m_long;
                m_drag = false;
                m_pressed = false;

                invalidate();
                m_tracker.recycle();
                m_tracker = null;

                // If the long click has already run, or the gesture was a drag or a cancel, no
                // click follows. Otherwise performClick is called.
                removeCallbacks(LONG_CLICK);
                if (click) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!m_pressed) {
                    break;
                }

                // A drag starts only past SLOP from the down point; positions are reset there so
                // the slop distance does not jump the image.
                if (!m_drag) {
                    float dx = x - m_x0;
                    float dy = y - m_y0;
                    double value = Math.sqrt(dx * dx + dy * dy);

                    if (value > SLOP) {
                        m_x = x;
                        m_x0 = x;
                        m_y = y;
                        m_y0 = y;
                        m_drag = true;
                        invalidate();
                    }

                    break;
                }

                // Previous minus current: moving the finger left increases scroll.
                float dx = m_x - x;
                float dy = m_y - y;

                ret = updateScroll(getScrollX() + dx, getScrollY() + dy);
                // A drag that can no longer scroll lets the parent intercept and makes
                // onTouchEvent return false.
                if (!ret) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                m_x = x;
                m_y = y;
                invalidate();
            default:
                break;
        }

        return ret;
    }

    /** Set the maximum scale. */
    /** 设置最大缩放百分比 */
    public void setMaxScale(float scale) {
        // Re-clamps the current scale against the new limit.
        m_maxScale = scale;
        setScale(m_scale);
    }

    /** Set the minimum scale. */
    /** 设置最小缩放百分比 */
    public void setMinScale(float scale) {
        m_minScale = scale;
        setScale(m_scale);
    }

    /** Set scale change callback. */
    /** 设置缩放改变时的回调接口 */
    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        m_scaleListener = listener;
    }

    /** Set scroll change callback. */
    /** 设置滚动改变时的回调接口 */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        m_scrollListener = listener;
    }

    /** Set scale. */
    /** 设置缩放百分比 */
    public void setScale(float scale) {
        // Explicit scale changes zoom about the view centre.
        float x = getWidth() / 2;
        float y = getHeight() / 2;

        scale = Math.min(Math.max(m_minScale, scale), m_maxScale);
        updateScale(scale, x, y);
        invalidate();
    }
    /** Zoom in. */
    /** 放大一级 */
    public void zoomIn() {
        // One step is a 1.25 factor: 1.0 goes to 1.25, and zoomOut brings 1.25 back to 1.0.
        animateScale(m_scale * 1.25f);
    }

    /** Zoom out. */
    /** 缩小一级 */
    public void zoomOut() {
        animateScale(m_scale / 1.25f);
    }

    /**
     * 设置手势检测器
     * @param detector
     */
    public void setGestureDetector(GestureDetector detector){
        // Replaces the double-tap detector; null makes onTouchEvent skip detection.
        this.gestureDetector = detector;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if(bm == null){
            return ;
        }
        this.bm = bm;
         // Fit scale is the smaller of width and height ratios using the setWidth/setHeight box:
         // box 1080x1920, bitmap 2160x1000 gives 0.5. setScale still clamps, so with the default
         // minimum 1.0 that becomes 1.0.
         defaultScale = width/bm.getWidth() >height/bm.getHeight() ? height/bm.getHeight():width/bm.getWidth();
        setScale(defaultScale);
        super.setImageBitmap(bm);
    }

    /**
     * Fits only the box width; the view's drawable is not replaced.
     */
    public void resizeBitmap(Bitmap bm){
        if(bm == null){
           return ;
       }
        defaultScale = width/bm.getWidth();
        setScale(defaultScale);
    }

    /**
     * Reapplies the last fit scale, clamped to current limits.
     */
    public void setDefaultScale(){
        setScale(defaultScale);
    }

    public float getDefaultScale(){
        return  defaultScale;
    }

    /**
     * Box used for fit scales, separate from the view's measured width.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
