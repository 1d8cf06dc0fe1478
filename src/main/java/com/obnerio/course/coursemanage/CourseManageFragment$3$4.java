/*
 * Positive-button handler that asks the fragment to open a video for a courseware item, using the
 * URL of the first entry in the item's download list.
 */
package com.obnerio.course.coursemanage;

import android.content.DialogInterface;

import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class CourseManageFragment$3$4 implements DialogInterface.OnClickListener {
    final CourseManageFragment$3 listener;
    final CoursewareBean coursewareBean;
    final int position;

    CourseManageFragment$3$4(CourseManageFragment$3 listener, int i, CoursewareBean coursewareBean) {
        this.listener = listener;
        position = i;
        this.coursewareBean = coursewareBean;
    }

    public void onClick(DialogInterface dialog, int which) {
        // An empty or null download list throws inside this try. The exception is logged, no video
        // opens, and the dialog is still closed below.
        try {
            this.listener.fragment.openVideo(position, coursewareBean, coursewareBean.getDownloadList().get(0).getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
