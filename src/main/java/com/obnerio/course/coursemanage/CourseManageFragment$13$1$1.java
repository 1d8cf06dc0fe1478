/*
 * Positive-button handler for the notice that blocks removal in a numeral-type course. It closes
 * that notice, logging any exception from dismiss instead of propagating it, and then reports the
 * click to analytics.
 */
package com.obnerio.course.coursemanage;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class CourseManageFragment$13$1$1 implements DialogInterface.OnClickListener {
    final CourseManageFragment$13$1 listener;

    CourseManageFragment$13$1$1(CourseManageFragment$13$1 listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
