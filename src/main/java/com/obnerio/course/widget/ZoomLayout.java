package com.obnerio.course.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The course screens' name for the shared ZoomLayout. */
public class ZoomLayout extends com.elnelio.widget.ZoomLayout {
    public ZoomLayout(Context context) {
        super(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
