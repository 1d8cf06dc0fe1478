/*
 * Positive-button handler for the missing-book-authority notice. It closes the notice and reports
 * the click to analytics, without starting any download or touching the bottom sheet.
 */
package com.obnerio.course.coursemanage;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class CourseManageFragment$14$1 implements DialogInterface.OnClickListener {
    final CourseManageFragment$14 listener;

    CourseManageFragment$14$1(CourseManageFragment$14 listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
