/*
 * RecyclerView that can scroll an item to the middle of the view. When a LinearLayoutManager is
 * used and the item is already laid out, it scrolls by the distance between the item's centre and
 * the view's centre. Otherwise it falls back to a plain smoothScrollToPosition.
 */
package com.elnelio.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thumbnail strip: a RecyclerView that scrolls a given item to its middle.
 */
public class CustomRecycleView extends RecyclerView {
    public CustomRecycleView(Context context) {
        super(context);
    }

    public CustomRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothToCenter(int position) {
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            smoothScrollToPosition(position);
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        View child = llm.findViewByPosition(position);
        // The item is null when it is off screen and not laid out; then it is only scrolled into
        // view, not centred.
        if (child == null) {
            smoothScrollToPosition(position);
            return;
        }
        boolean horizontal = llm.getOrientation() == LinearLayoutManager.HORIZONTAL;
        // Example: a horizontal child from 300 to 500 has centre 400; with width 600 the middle is
        // 300, so it scrolls by 100.
        int center = horizontal ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
        int mid = horizontal ? getWidth() / 2 : getHeight() / 2;
        if (horizontal) smoothScrollBy(center - mid, 0);
        else smoothScrollBy(0, center - mid);
    }
}
