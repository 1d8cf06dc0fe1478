/*
 * Positive-button handler that asks the presenter to update the PPT for a courseware item. It
 * passes the item, the fragment's course id, the item's list position and whether the fragment is
 * in teacher mode, then closes the dialog and reports the click to analytics.
 */
package com.obnerio.course.coursemanage;

import android.content.DialogInterface;

import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class CourseManageFragment$3$2 implements DialogInterface.OnClickListener {
    final CourseManageFragment$3 listener;
    final CoursewareBean coursewareBean;
    final int position;

    CourseManageFragment$3$2(CourseManageFragment$3 listener, CoursewareBean coursewareBean, int i) {
        this.listener = listener;
        this.coursewareBean = coursewareBean;
        position = i;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.listener.fragment.presenter.updatePpt(coursewareBean, this.listener.fragment.courseId, position, this.listener.fragment.isTeacherMode);
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
