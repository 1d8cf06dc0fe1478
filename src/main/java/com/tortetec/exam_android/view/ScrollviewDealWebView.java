/*
 * NestedScrollView that, during vertical drags, intercepts a downward finger move past the touch
 * slop only while its content still extends below the visible bottom. Smaller downward moves are
 * left to the child.
 */
package com.tortetec.exam_android.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**ScrollView嵌套webView滑动冲突
 */
public class ScrollviewDealWebView extends NestedScrollView {
	private int downX;
	private int downY;
	private int mTouchSlop;

	public ScrollviewDealWebView(Context context) {
		super(context);

		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ScrollviewDealWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int y;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates, so this view's own scrolling does not shift the start point.
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			y = (int) ev.getRawY();
			// 向下滑动时，内容未滚到底部才拦截
			if ((y - downY) > mTouchSlop) {
				// For example, with content 2000 tall, a view 800 tall and scrollY 1200, 2000 >
				// 2000 is false, so the child keeps the move; with no child it always intercepts.
				return getChildAt(0) == null
						|| getChildAt(0).getMeasuredHeight() > ScrollviewDealWebView.this
								.getScrollY() + getHeight();
			}
			// Reached for downward moves within the touch slop, which stay with the child.
			if ((y - downY) >= 0) {
				return false;
			}
			break;
		}

		// Upward moves and all other actions fall back to the default logic.
		return super.onInterceptTouchEvent(ev);
	}

}
