package com.rw.learning.platform.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * The scroll view around a list that tells its listener when the user has scrolled to the bottom
 * (to load the next page).
 */
public class RecyclerScrollView extends NestedScrollView {

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();
    }

    private ISmartScrollChangedListener listener;

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && t > oldt && !canScrollVertically(1)) {
            listener.onScrolledToBottom();
        }
    }
}
