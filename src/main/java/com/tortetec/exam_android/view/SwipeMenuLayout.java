package com.tortetec.exam_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A list row whose first child fills the row and whose other children (the menu buttons, e.g.
 * delete) sit to its right: a swipe to the left shows them, a swipe back hides them.
 * Its children are put into an inner horizontal strip.
 */
public class SwipeMenuLayout extends HorizontalScrollView {
    private boolean ios = true;
    private boolean leftSwipe = true;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        super.addView(new LinearLayout(context), -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** The row's views (inflated or added) go into the inner strip, the scroll view's one child. */
    @Override
    public void addView(android.view.View child, int index, android.view.ViewGroup.LayoutParams params) {
        LinearLayout strip = (LinearLayout) getChildAt(0);
        strip.addView(child, index, new LinearLayout.LayoutParams(params.width, params.height));
    }

    @Override
    public void addView(android.view.View child, android.view.ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(android.view.View child, int index) {
        addView(child, index, generateDefaultLayoutParams());
    }

    @Override
    public void addView(android.view.View child) {
        addView(child, -1);
    }

    public SwipeMenuLayout setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0 && ((LinearLayout) getChildAt(0)).getChildCount() > 0) {
            ((LinearLayout) getChildAt(0)).getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!leftSwipe) {
            return false;
        }
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            int menu = getChildAt(0).getWidth() - getWidth();
            smoothScrollTo(getScrollX() > menu / 2 ? menu : 0, 0);
        }
        return handled;
    }
}
