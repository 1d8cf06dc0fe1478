/*
 * A WebView that clears the static isTouchEventCustomed flag on each overscroll and sets it again
 * 300 ms later, and whose startActionMode returns null instead of starting an action mode.
 */
package com.elnelio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.webkit.WebView;

/**
 * 自定义的webivew
 * 
 */
public class CustomWebView extends WebView {
	/**
	 * The flag is static, so an overscroll in any instance changes it for every reader.
	 */
	public static boolean isTouchEventCustomed = true;
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context) {
		super(context);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		isTouchEventCustomed = false;
		postDelayed(new Runnable() {

			@Override
			public void run() {
				isTouchEventCustomed = true;
			}
		}, 300);
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
	
	public ActionMode startActionMode(ActionMode.Callback callback) {  
	    return null;  
		}  
}
