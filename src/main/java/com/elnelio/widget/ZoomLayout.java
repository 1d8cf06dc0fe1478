/*
 * FrameLayout that takes every touch and feeds it to a pinch detector and a gesture detector.
 * Pinching scales all children between 1x and 4x. Dragging pans only the first child, and only
 * while zoomed in. Single taps and double taps are sent to the listeners added for them.
 */
package com.elnelio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout whose content can be pinched to zoom (1x..4x) and dragged; it reports taps and double
 * taps to its listeners.
 */
public class ZoomLayout extends FrameLayout {
    /**
     * Upper zoom limit; the lower limit of 1x is fixed in setScale.
     */
    private static final float MAX_SCALE = 4f;
    private final List<OnTapListener> tapListeners = new ArrayList<>();
    private final List<OnDoubleTapListener> doubleTapListeners = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;

    public static class TapInfo {
        public final float x;
        public final float y;

        TapInfo(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public interface OnTapListener {
        boolean onTap(ZoomLayout view, TapInfo info);
    }

    public interface OnDoubleTapListener {
        boolean onDoubleTap(ZoomLayout view, TapInfo info);
    }

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Scale factors multiply, so two steps of 1.5 give 2.25; setScale then clamps the
                // result.
                setScale(scale * d.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Called only after the double-tap window passes, so a double tap never also sends
                // a single tap. The listeners' return values are ignored.
                for (OnTapListener l : tapListeners) l.onTap(ZoomLayout.this, new TapInfo(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (OnDoubleTapListener l : doubleTapListeners) l.onDoubleTap(ZoomLayout.this, new TapInfo(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x nothing pans; dx and dy are the finger's movement, so they are subtracted
                // to move the content with the finger.
                if (scale > 1f && getChildCount() > 0) {
                    // Limits the pan to the overflow on each side; for example, width 400 at scale
                    // 2 allows plus or minus 200 px.
                    float maxX = getWidth() * (scale - 1) / 2, maxY = getHeight() * (scale - 1) / 2;
                    getChildAt(0).setTranslationX(clamp(getChildAt(0).getTranslationX() - dx, maxX));
                    getChildAt(0).setTranslationY(clamp(getChildAt(0).getTranslationY() - dy, maxY));
                }
                return true;
            }
        });
    }

    private static float clamp(float v, float max) {
        return Math.max(-max, Math.min(max, v));
    }

    public void addOnTapListener(OnTapListener l) {
        tapListeners.add(l);
    }

    public void addOnDoubleTapListener(OnDoubleTapListener l) {
        doubleTapListeners.add(l);
    }

    public void setScale(float s) {
        // Clamps to 1..4, so a pinch that would reach 0.5 stays at 1.
        scale = Math.max(1f, Math.min(MAX_SCALE, s));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setScaleX(scale);
            getChildAt(i).setScaleY(scale);
            // Back at 1x the content is re-centred, because any leftover offset could no longer be
            // panned back.
            if (scale == 1f) {
                getChildAt(i).setTranslationX(0);
                getChildAt(i).setTranslationY(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both detectors must see every event to track a gesture; returning true claims the whole
        // gesture so move and up events keep arriving.
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        return true;
    }
}
