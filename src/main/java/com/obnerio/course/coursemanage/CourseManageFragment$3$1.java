package com.obnerio.course.coursemanage;

import android.content.DialogInterface;
import android.content.Intent;

import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.control.PptReaderActivity;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Confirmation for opening a PPT. It launches the reader with the unit's own data and the
 * fragment's class and course context.
 */
class CourseManageFragment$3$1 implements DialogInterface.OnClickListener {
    final CourseManageFragment$3 this$1;
    final CoursewareBean val$coursewareBean;

    CourseManageFragment$3$1(CourseManageFragment$3 this$1, CoursewareBean coursewareBean) {
        this.this$1 = this$1;
        val$coursewareBean = coursewareBean;
    }

    public void onClick(DialogInterface dialog, int which) {
        EventBusUtils.sendEvent(new Event("courseOpenOther"));
        Intent intent = new Intent(this.this$1.this$0.getActivity(), PptReaderActivity.class);
        // courseId and pptId are taken from the bean here, not from the fragment's courseId.
        intent.putExtra("courseId", val$coursewareBean.getCourseid());
        intent.putExtra("pptId", val$coursewareBean.getCourseitemid());
        intent.putExtra("name", val$coursewareBean.getName());
        intent.putExtra("password", val$coursewareBean.getPassword());
        intent.putExtra("resourceList", val$coursewareBean.getResourcelist());
        intent.putExtra("Courseprivid", val$coursewareBean.getCourseprivid());
        intent.putExtra("Resourcetype", val$coursewareBean.getResourcetype());
        // Account logging is off in teacher mode, the same rule as the dubbing screen.
        intent.putExtra("canAddAcountLog", !this.this$1.this$0.isTeacherMode);
        intent.putExtra("classId", this.this$1.this$0.classId);
        intent.putExtra("courseName", this.this$1.this$0.courseName);
        intent.putExtra("courseitemid", val$coursewareBean.getCourseitemid());
        intent.putExtra("teacherName", this.this$1.this$0.teacherName);
        // Group extras are always sent here, even for units that are not in a group, unlike the
        // editor launch.
        intent.putExtra("groupId", val$coursewareBean.getGroupid());
        intent.putExtra("groupName", val$coursewareBean.getGroupname());
        intent.putExtra("courseItemName", val$coursewareBean.getName());
        intent.putExtra("className", this.this$1.this$0.className);
        intent.putExtra("teacherName", this.this$1.this$0.teacherName);
        intent.putExtra("classMemberCount", this.this$1.this$0.classMemberCount);
        intent.putExtra("linkBranchId", this.this$1.this$0.courseBranchId);
        intent.putExtra("Coursetype", this.this$1.this$0.mCoursetype);
        // isNewPPT is true exactly when the bean's source is non-empty.
        intent.putExtra("isNewPPT", !StringUtils.isEmpty(val$coursewareBean.getSource()));
        // The dialog is dismissed only after the reader is started.
        this.this$1.this$0.startActivity(intent);
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
