/*
 * A WebView that measures its height from its content rather than the parent's height limit, and
 * signals a scroll change on each touch-down.
 */
package com.elnelio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 题库自定义WebView
 * 
 */
public class ExamWebView extends WebView {

	public ExamWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExamWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExamWebView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's 30-bit size field
		// beside its 2 mode bits; AT_MOST with it lets the height grow with the content.
		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Calls onScrollChanged at the current position, with old equal to new, before normal
			// touch handling.
			onScrollChanged(getScrollX(), getScrollY(), getScrollX(),
					getScrollY());
		}
		return super.onTouchEvent(event);
	}

}
