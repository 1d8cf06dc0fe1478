package com.obnerio.course.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The course screens' name for the shared CustomRecycleView. */
public class CustomRecycleView extends com.elnelio.widget.CustomRecycleView {
    public CustomRecycleView(Context context) {
        super(context);
    }

    public CustomRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
