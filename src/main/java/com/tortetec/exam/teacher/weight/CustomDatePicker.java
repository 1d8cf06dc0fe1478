package com.tortetec.exam.teacher.weight;

import android.content.Context;

/**
 * The date and time picker dialog of the teacher screens: the course module's picker, whose
 * ResultHandler it hands on, between a start and an end time in "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker extends com.obnerio.course.widget.CustomDatePicker {

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        super(context, handler, startDate, endDate);
    }
}
