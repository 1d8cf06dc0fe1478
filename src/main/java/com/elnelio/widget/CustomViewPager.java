/*
 * ViewPager with just the two standard constructors and no behaviour of its own, used as the
 * reader's image pager.
 */
package com.elnelio.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The image pager of the reader's pictures. */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
