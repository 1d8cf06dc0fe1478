package com.obnerio.course.coursemanage;

import android.content.DialogInterface;

import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.mvp.coursemanage.CourseManagePresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Confirms a PPT update. The presenter gets the unit, the fragment's course id, the list position
 * and the teacher-mode flag.
 */
class CourseManageFragment$3$2 implements DialogInterface.OnClickListener {
    final CourseManageFragment$3 this$1;
    final CoursewareBean val$coursewareBean;
    final int val$position;

    CourseManageFragment$3$2(CourseManageFragment$3 this$1, CoursewareBean coursewareBean, int i) {
        this.this$1 = this$1;
        val$coursewareBean = coursewareBean;
        val$position = i;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((CourseManagePresenter) this.this$1.this$0.presenter).updatePpt(val$coursewareBean, this.this$1.this$0.courseId, val$position, this.this$1.this$0.isTeacherMode);
        // The dialog closes as soon as updatePpt returns.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
