package com.tortetec.exam_android.view;

import android.content.Context;

/**
 * The date picker of the sign-up form: the course area's date picker, under this package's name.
 */
public class CustomDatePicker extends com.obnerio.course.widget.CustomDatePicker {
    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        super(context, handler, startDate, endDate);
    }
}
