package com.obnerio.course.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The course screens' name for the shared CustomViewPager. */
public class CustomViewPager extends com.elnelio.widget.CustomViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
