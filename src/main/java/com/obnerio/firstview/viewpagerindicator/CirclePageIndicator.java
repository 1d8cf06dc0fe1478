/*
 * Draws one dot for each page of the bound ViewPager and fills the dot of the current page.
 * setViewPager registers this view as the pager's page-change listener. onPageSelected then
 * updates currentPage and redraws. Scroll events are passed on to an optional listener so the
 * caller still receives them. onDraw reads the page count from the pager's adapter and draws
 * nothing when there is no pager, no adapter or no pages.
 */
package com.obnerio.firstview.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rw.learning.zengzhi.viewpagerindicator.PageIndicator;

/**
 * One dot per page of the bound ViewPager; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    /**
     * A single Paint is shared by all dots and restyled for each one in onDraw, so no Paint is
     * allocated during drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * The indicator itself takes the pager's listener slot. This field lets outside code still get
     * the page callbacks, which are forwarded from each on* method.
     */
    private ViewPager.OnPageChangeListener listener;
    /**
     * The index of the filled dot. It is changed only by setCurrentItem and onPageSelected.
     */
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early, which avoids adding this view as a listener
        // a second time.
        if (viewPager == view) {
            return;
        }
        // The old pager is detached first so that its page changes stop moving these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        // view must not be null, because a listener is added to it at once.
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // setViewPager must be called before this, or viewPager is null and the call fails.
        // currentPage is also set here so the dot moves right away, without waiting for
        // onPageSelected.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null pager, a null adapter or a count of 0 all lead to the early return, so nothing is
        // drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Sizes come from the view's height. For a height of 40, radius is 10 and the centres are
        // 30 apart, leaving 10 px between dots of 20 px width.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        // Centres the row. For a width of 200 and 3 pages, start is (200 - 30 * 2) / 2 = 70, so
        // the centres fall at 70, 100 and 130.
        float start = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // Filled white for the current page and a light grey outline for the others. A
            // currentPage outside 0..count-1 leaves every dot as an outline.
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == currentPage ? Color.WHITE : Color.LTGRAY);
            canvas.drawCircle(start + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
