/*
 * Dialog button handler that closes its dialog and reports the click to analytics, taking no other
 * action on the course, the item or the bottom sheet.
 */
package com.obnerio.course.coursemanage;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class CourseManageFragment$3$3 implements DialogInterface.OnClickListener {
    final CourseManageFragment$3 listener;

    CourseManageFragment$3$3(CourseManageFragment$3 listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
