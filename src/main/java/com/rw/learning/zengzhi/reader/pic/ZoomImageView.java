package com.rw.learning.zengzhi.reader.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.Scroller;

import java.lang.reflect.Method;

/**
 * Universal image view that supports pan and zoom gestures. This class
 * maintains a top-left relative relationship between the view port and the
 * underlying scrollable view area.
 */
public class ZoomImageView extends ImageView {
    /**
     * Derived in setImageBitmap and resizeBitmap from width and height. Those stay 0 until
     * setWidth and setHeight are called.
     */
    private float defaultScale = 1.0f;
    private float width = 0;
    private float height = 0;

    public interface OnScaleChangeListener {
        void onScaleChanged(float oldScale, float newScale);
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    private GestureDetector gestureDetector;
    /**
     * Fires only while a single-finger press is still down and no drag has started. Setting m_long
     * makes ACTION_UP skip performClick.
     */
    private Runnable LONG_CLICK = new Runnable() {

        @Override
        public void run() {
            if (!m_drag && m_pressed) {
                m_long = performLongClick();
            }
        }
    };

    private int LONG_CLICK_DELAY = 500;

    private float SCROLL_AMOUNT = 40.0f;

    private float SLOP = 16.0f;

    private float m_cx;

    private float m_cy = 0.0f;

    private boolean m_drag = false;

    private float m_dstScale = 1.0f;

    private boolean m_long = false;

    /**
     * With these defaults, scale is unbounded until setMinScale or setMaxScale is called.
     */
    private float m_maxScale = Float.MAX_VALUE;

    private float m_minScale = 0.0f;

    private Matrix m_matrix;

    private boolean m_pressed = false;

    private float m_scale = 1.0f;

    private Scroller m_scroller = null;

    private OnScaleChangeListener m_scaleListener;

    private OnScrollChangeListener m_scrollListener;

    private float m_span = 0.0f;

    private float m_srcScale = 1.0f;

    /**
     * -1 means no scale animation is running. Otherwise this holds the animation start time in
     * milliseconds.
     */
    private long m_start = -1;

    /**
     * A restored state is held here until a layout gives the view a non-zero width.
     */
    private Bundle m_state = null;

    private VelocityTracker m_tracker = null;

    private float m_x;

    private float m_x0;

    private float m_y;

    private float m_y0;

    private static Method getPointerCount = null;

    private static Method getX = null;

    private static Method getY = null;

    static {
        // The methods are looked up once. If the lookup fails, the wrappers below report one
        // pointer and the primary coordinates.
        try {
            getPointerCount = MotionEvent.class.getMethod("getPointerCount");
            getX = MotionEvent.class.getMethod("getX", int.class);
            getY = MotionEvent.class.getMethod("getY", int.class);
        } catch (Throwable e) {
            // Ignore exceptions
        }
    }

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public ZoomImageView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        setFocusableInTouchMode(true);
        setScaleType(ImageView.ScaleType.MATRIX);
        m_matrix = new Matrix();
        m_matrix.setScale(m_scale, m_scale);
        setImageMatrix(m_matrix);
        ViewConfiguration viewconfiguration = ViewConfiguration.get(context);
        // Converts the dp amount to pixels, e.g. 40 at density 2.0 becomes 80.
        SCROLL_AMOUNT *= context.getResources().getDisplayMetrics().density;
        SLOP = viewconfiguration.getScaledTouchSlop();
        LONG_CLICK_DELAY = ViewConfiguration.getLongPressTimeout();
        m_scroller = new Scroller(context);
    }

    /**
     * Computes the maximum amount of horizontal scrolling that can be
     * performed in the current state.
     */
    private int computeMaxScrollX() {
        return Math.max(computeHorizontalScrollRange() - getWidth(), 0);
    }

    /**
     * Computes the maximum amount of vertical scrolling that can be performed
     * in the current state.
     */
    private int computeMaxScrollY() {
        return Math.max(computeVerticalScrollRange() - getHeight(), 0);
    }

    /**
     * Computes the distance between the points (x0, y0) and (x1, y1).
     */
    private static float dist(float x0, float y0, float x1, float y1) {
        float x = x1 - x0;
        float y = y1 - y0;
        return (float) Math.hypot(x, y);
    }

    /**
     * Compatibility wrapper around {@link MotionEvent#getPointerCount()}.
     */
    private int getPointerCount(MotionEvent m) {
        if (getPointerCount != null) {
            try {
                return (Integer) getPointerCount.invoke(m);
            } catch (Throwable t) {
                // Ignore exceptions
            }
        }
        // Without reflection, every event counts as single-pointer, so pinch zoom is never
        // entered.
        return 1;
    }

    /**
     * Compatibility wrapper around {@link MotionEvent#getX(int)}.
     */
    private float getX(MotionEvent m, int i) {
        if (getX != null) {
            try {
                return (Float) getX.invoke(m, i);
            } catch (Throwable t) {
                // Ignore exceptions
            }
        }
        return m.getX();
    }

    /**
     * Compatibility wrapper around {@link MotionEvent#getY(int)}.
     */
    private float getY(MotionEvent m, int i) {
        if (getY != null) {
            try {
                return (Float) getY.invoke(m, i);
            } catch (Throwable t) {
                // Ignore exceptions
            }
        }
        return m.getY();
    }

    /**
     * Updates the scale in the view and the matrix.
     *
     * @return <code>true</code> if the scale changed, <code>false</code>
     * otherwise
     */
    private boolean updateScale(float newscale, float cx, float cy) {
        if (newscale != m_scale) {
            float oldscale = m_scale;
            m_scale = newscale;
            // The matrix only scales. Panning is done by the view's own scroll offset.
            m_matrix.setScale(newscale, newscale);
            setImageMatrix(m_matrix);
            // Keeps the content point under (cx, cy) fixed. Example: scrollX 100, cx 200, scale 1
            // to 2 gives (100+200)*2/1-200 = 400. Content x 300 moves to 600 and stays at screen x
            // 200.
            updateScroll((getScrollX() + cx) * newscale / oldscale - cx,
                    (getScrollY() + cy) * newscale / oldscale - cy);
            onScaleChanged(oldscale, newscale);
            return true;
        }
        return false;
    }

    /**
     * Updates the scroll position in the view.
     *
     * @return <code>true</code> if the scroll position changed, <code>false
     * </code> otherwise
     */
    private boolean updateScroll(float newx, float newy) {
        int w = computeHorizontalScrollRange() - getWidth();
        int h = computeVerticalScrollRange() - getHeight();
        // Inside the range, scroll is clamped to [0, w]. When content is narrower than the view, w
        // is negative and w/2 centres it. Example: content 300, view 500 gives w=-200 and scroll
        // -100, so the content sits at 100..400.
        int x = w > 0 ? Math.min(Math.max(0, (int) newx), w) : w / 2;
        int y = h > 0 ? Math.min(Math.max(0, (int) newy), h) : h / 2;
        if (getScrollX() != x || getScrollY() != y) {
            scrollTo(x, y);
            return true;
        }
        return false;
    }

    /**
     * Animates smoothly to the specified scale.
     *
     * @param scale The target scale.
     */
    public void animateScale(float scale) {
        m_srcScale = m_scale;
        // Clamped to [min, max]. computeScroll then runs the animation.
        m_dstScale = Math.min(Math.max(m_minScale, scale), m_maxScale);
        if (m_srcScale != m_dstScale) {
            m_start = System.currentTimeMillis();
            invalidate();
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        Drawable d = getDrawable();
        return d != null ? (int) (d.getIntrinsicWidth() * m_scale) : 0;
    }

    @Override
    public void computeScroll() {
        if (!m_scroller.isFinished()) {
            m_scroller.computeScrollOffset();
            // Fling positions also pass through updateScroll, so they are clamped like drags.
            updateScroll(m_scroller.getCurrX(), m_scroller.getCurrY());
            postInvalidate();
        }
        if (m_start != -1) {
            // Linear 200 ms animation pivoting on the view centre. Example: 100 ms elapsed gives
            // dt 0.5, halfway between source and target scale.
            float dt = (System.currentTimeMillis() - m_start) / 200.0f;
            if (dt > 1) {
                dt = 1;
            }
            updateScale(m_srcScale + (m_dstScale - m_srcScale) * dt,
                    getWidth() / 2, getHeight() / 2);
            if (dt == 1) {
                m_start = -1;
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        Drawable d = getDrawable();
        return d != null ? (int) (d.getIntrinsicHeight() * m_scale) : 0;
    }

    /**
     * Gets the maximum scale factor for this view's content.
     */
    public float getMaxScale() {
        return m_maxScale;
    }

    /**
     * Gets the minimum scale factor for this view's content.
     */
    public float getMinScale() {
        return m_minScale;
    }

    /**
     * Gets the current scale factor for this view's content.
     */
    public float getScale() {
        return m_scale;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (m_state != null && getWidth() > 0) {
            onRestoreInstanceState(m_state);
        } else {
            // With no pending state, scroll is re-clamped from the origin. This also centres
            // content smaller than the view.
            updateScroll(0, 0);
        }
    }

    /**
     * Handles multi-touch events.
     *
     * @param m The event.
     * @return <code>true</code> if the event was consumed, <code>false</code>
     * otherwise.
     */
    public boolean onMultiTouchEvent(MotionEvent m) {
        float x0 = getX(m, 0);
        float y0 = getY(m, 0);
        float x1 = getX(m, 1);
        float y1 = getY(m, 1);
        switch (m.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float span = dist(x0, y0, x1, y1);
                // Scale follows the change in finger spread, e.g. a span going from 100 to 150
                // multiplies scale by 1.5. The pivot is the midpoint taken at pointer down.
                // Nothing is clamped here.
                updateScale(m_scale * span / m_span, m_cx, m_cy);
                invalidate();
                m_span = span;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case 0x0105: // MotionEvent.ACTION_POINTER_2_DOWN
                m_cx = (x0 + x1) / 2;
                m_cy = (y0 + y1) / 2;
                m_span = dist(x0, y0, x1, y1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case 0x0106: // MotionEvent.ACTION_POINTER_2_UP
                // Animating to the current scale lets animateScale's clamp pull an overshooting
                // pinch back into [min, max].
                animateScale(m_scale);
                break;
        }
        return true;
    }

    /**
     * Restores the scale and pivot from the given bundle. If the view has not
     * been laid out yet, the bundle is kept and applied on the next layout.
     */
    public void onRestoreInstanceState(Bundle state) {
        if (getWidth() == 0) {
            m_state = state;
        } else {
            m_state = null;
            Drawable d = getDrawable();
            float size = d != null ? d.getIntrinsicWidth() : 1;
            float scale = state.getFloat("scale");
            // 0 and 3.402823E38f are passed through unchanged, and setScale clamps them to min and
            // max. Any other value is a displayed width, converted back using the current drawable
            // width. Example: 600 saved, restored onto an 800-wide drawable, gives 0.75.
            if (scale != 0 && scale != 3.402823E38f) {
                scale = scale / size;
            }
            setScale(scale);
            float x = state.getFloat("scrollX");
            float y = state.getFloat("scrollY");
            // The stored centre fraction is turned back into pixels, and half the view is
            // subtracted so that point lands in the middle.
            updateScroll(m_scale * size * x - getWidth() / 2, m_scale * size * y
                    - getHeight() / 2);
        }
    }

    /**
     * Saves the scale and pivot into the given bundle.
     */
    public void onSaveInstanceState(Bundle state) {
        Drawable d = getDrawable();
        float size = null != d ? d.getIntrinsicWidth() : 1;
        // Stores the displayed width rather than the raw factor, e.g. a 400-wide drawable at 1.5
        // saves 600. At or below min it saves 0, and at or above max it saves 3.402823E38f.
        float scale = m_scale < m_maxScale ? m_scale <= m_minScale ? 0 : size
                * m_scale : 3.402823E38f;
        state.putFloat("scale", scale);
        float x = getScrollX() + getWidth() / 2;
        float y = getScrollY() + getHeight() / 2;
        // The view centre is stored as a fraction of displayed width on both axes. Example: centre
        // x 300 on a 600-wide display saves 0.5.
        state.putFloat("scrollX", x / (m_scale * size));
        state.putFloat("scrollY", y / (m_scale * size));
    }

    /**
     * Notifies the scale listener that the scale changed.
     */
    protected void onScaleChanged(float oldscale, float newscale) {
        if (m_scaleListener != null) {
            m_scaleListener.onScaleChanged(oldscale, newscale);
        }
    }

    /**
     * Overrides the default behavior for handling scroll events.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (m_scrollListener != null) {
            m_scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Overrides the default behavior for handling touch events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent m) {
        // When the gesture detector consumes an event, none of the handling below runs for it.
        if (gestureDetector != null && gestureDetector.onTouchEvent(m)) {
            return true;
        }
        if (getPointerCount(m) > 1) {
            // A second finger clears the press, so the pending long click will not fire.
            m_pressed = false;
            return onMultiTouchEvent(m);
        }
        float x = m.getX();
        float y = m.getY();
        if (m_tracker == null) {
            m_tracker = VelocityTracker.obtain();
        }
        m_tracker.addMovement(m);
        switch (m.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parents from stealing the gesture. This is released below once a drag can
                // no longer scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!m_scroller.isFinished()) {
                    m_scroller.abortAnimation();
                }
                m_x = m_x0 = x;
                m_y = m_y0 = y;
                m_drag = false;
                m_pressed = true;
                m_long = false;
                invalidate();
                postDelayed(LONG_CLICK, LONG_CLICK_DELAY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (m_pressed) {
                    if (!m_drag) {
                        float dx = x - m_x0;
                        float dy = y - m_y0;
                        // A drag begins only past the touch slop. The start point is reset so the
                        // content does not jump by the slop distance.
                        if (Math.sqrt(dx * dx + dy * dy) > SLOP) {
                            m_x = m_x0 = x;
                            m_y = m_y0 = y;
                            m_drag = true;
                            invalidate();
                        }
                    } else {
                        boolean scrolled = updateScroll(getScrollX() + (m_x - x), getScrollY() + (m_y - y));
                        if (!scrolled) {
                            // At the scroll edge, the parent may intercept again, e.g. to page to
                            // the next image.
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        m_x = x;
                        m_y = y;
                        invalidate();
                        return scrolled;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (m_pressed && m_drag) {
                    m_tracker.computeCurrentVelocity(1000);
                    // Velocity is in pixels per second and damped to 75%. It is negated because
                    // scrolling moves opposite to the finger, and bounded to [0, max scroll].
                    int vx = (int) (0.75f * m_tracker.getXVelocity());
                    int vy = (int) (0.75f * m_tracker.getYVelocity());
                    if (vx != 0 || vy != 0) {
                        int w = computeMaxScrollX();
                        int h = computeMaxScrollY();
                        m_scroller.fling(getScrollX(), getScrollY(), -vx, -vy, 0,
                                w, 0, h);
                    }
                }
                boolean click = m_pressed && !m_drag && !m_long;
                m_drag = false;
                m_pressed = false;
                invalidate();
                m_tracker.recycle();
                m_tracker = null;
                // A long click that already fired, or a drag, suppresses the click.
                removeCallbacks(LONG_CLICK);
                if (click) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                m_drag = false;
                m_pressed = false;
                invalidate();
                m_tracker.recycle();
                m_tracker = null;
                removeCallbacks(LONG_CLICK);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sets the maximum scale factor for this view's content.
     *
     * @param maxScale The maximum scale factor.
     */
    public void setMaxScale(float maxScale) {
        m_maxScale = maxScale;
        setScale(m_scale);
    }

    /**
     * Sets the minimum scale factor for this view's content.
     *
     * @param minScale The minimum scale factor.
     */
    public void setMinScale(float minScale) {
        m_minScale = minScale;
        setScale(m_scale);
    }

    /**
     * Sets the listener to be called when the scale changes.
     *
     * @param listener The scale listener.
     */
    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        m_scaleListener = listener;
    }

    /**
     * Sets the listener to be called when the scroll position changes.
     *
     * @param listener The scroll listener.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        m_scrollListener = listener;
    }

    /**
     * Sets the scale factor for this view's content.
     *
     * @param scale The desired scale factor.
     */
    public void setScale(float scale) {
        // Clamps to [min, max]. The pivot is the view centre.
        scale = Math.min(Math.max(m_minScale, scale), m_maxScale);
        updateScale(scale, getWidth() / 2, getHeight() / 2);
        invalidate();
    }

    /**
     * Zooms the content of this view in by a fixed increment.  This is
     * intended
     * as a convenience method for binding to UI elements such as buttons.
     */
    public void zoomIn() {
        // Fixed 1.25 steps, e.g. 2.0 zooms in to 2.5 and out to 1.6.
        animateScale((float) (m_scale * 1.25f));
    }

    /**
     * Zooms the content of this view out by a fixed increment.  This is
     * intended
     * as a convenience method for binding to UI elements such as buttons.
     */
    public void zoomOut() {
        animateScale((float) (m_scale / 1.25f));
    }


    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (null != bm) {
            float with = bm.getWidth();

            // Fits the whole bitmap inside width x height using the smaller ratio. Example:
            // 1080x1920 with a 540x1280 bitmap gives min(2.0, 1.5) = 1.5. A null bitmap is ignored
            // and the drawable is left unchanged.
            defaultScale = width / with > height / bm.getHeight() ? height / bm.getHeight() : width / with;
            setScale(defaultScale);
            super.setImageBitmap(bm);
        }

    }

    public void resizeBitmap(Bitmap bm) {
        if (null != bm) {
            float with = bm.getWidth();
            // Fits the bitmap's width only, so tall content can extend below the view.
            defaultScale = width / with;
            setScale(defaultScale);
        }
    }

    public void setDefaultScale() {
        setScale(defaultScale);
    }

    public float getDefaultScale() {
        return defaultScale;
    }

    /**
     * Used only to compute defaultScale. It has no effect on layout.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }



}
