package com.rw.learning.zengzhi.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The text view that shrinks its text to fit, as the course screens have it.
 */
public class AutoFitTextView extends com.obnerio.course.widget.AutoFitTextView {

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
