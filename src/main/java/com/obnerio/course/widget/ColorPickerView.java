package com.obnerio.course.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The course editor's name for the platform's hue strip colour picker. */
public class ColorPickerView extends com.rw.learning.platform.widget.ColorPickerView {
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
