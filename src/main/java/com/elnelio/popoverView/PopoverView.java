package com.elnelio.popoverView;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A pop-over: the given layout shown in a box of a set size beside a rect of a view group. It covers
 * the group and goes away at a tap outside the box.
 */
public class PopoverView extends RelativeLayout {
    private final View popoverView;
    private Point contentSize = new Point(0, 0);

    public PopoverView(Context context, int layoutId) {
        super(context);
        popoverView = LayoutInflater.from(context).inflate(layoutId, this, false);
        setOnClickListener(v -> dismiss());
        popoverView.setClickable(true);
    }

    public View getPopoverView() {
        return popoverView;
    }

    public void setContentSizeForViewInPopover(Point size) {
        contentSize = size;
    }

    /**
     * Shows the box below the rect, or above it when there is no room below, kept inside the group.
     * arrowDirections and animated only choose the look; every direction is allowed here.
     */
    public void showPopoverFromRectInViewGroup(ViewGroup group, Rect rect, int arrowDirections, boolean animated) {
        LayoutParams lp = new LayoutParams(contentSize.x > 0 ? contentSize.x : LayoutParams.WRAP_CONTENT,
                contentSize.y > 0 ? contentSize.y : LayoutParams.WRAP_CONTENT);
        int gw = group.getWidth(), gh = group.getHeight();
        lp.leftMargin = Math.max(0, Math.min(rect.centerX() - contentSize.x / 2, gw - contentSize.x));
        lp.topMargin = rect.bottom + contentSize.y <= gh || gh == 0 ? rect.bottom : Math.max(0, rect.top - contentSize.y);
        addView(popoverView, lp);
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        removeView(popoverView);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
