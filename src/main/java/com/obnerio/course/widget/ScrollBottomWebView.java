/*
 * A WebView that, after the default scroll handling, passes each change of its left and top
 * offsets, new and old, to one registered ScrollInterface. setmScrollInterface and
 * setOnCustomScroolChangeListener write the same field, so the later call replaces the earlier
 * listener. With no listener set, scrolling behaves as in a plain WebView.
 */
package com.obnerio.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * <pre>
 *     View   : 滚动返回底部WEB
 * </pre>
 */
public class ScrollBottomWebView extends WebView {
    public ScrollBottomWebView(Context context) {
        super(context);
    }

    public ScrollBottomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBottomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    private ScrollInterface mScrollInterface;


    public void setmScrollInterface(ScrollInterface mScrollInterface) {
        this.mScrollInterface = mScrollInterface;
    }

    public interface ScrollInterface {
        public void onSChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        this.mScrollInterface = scrollInterface;
    }
}
