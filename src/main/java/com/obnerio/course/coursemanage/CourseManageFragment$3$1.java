/*
 * Positive-button handler that opens the PPT reader for a courseware item. It broadcasts
 * "courseOpenOther" and fills an Intent with the item's ids, password, resource list and group. It
 * adds class, course and teacher details from the fragment, which it reaches through the outer
 * listener. It then starts the reader and closes the dialog before reporting the click to
 * analytics.
 */
package com.obnerio.course.coursemanage;

import android.content.DialogInterface;
import android.content.Intent;

import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.control.PptReaderActivity;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class CourseManageFragment$3$1 implements DialogInterface.OnClickListener {
    final CourseManageFragment$3 listener;
    final CoursewareBean coursewareBean;

    CourseManageFragment$3$1(CourseManageFragment$3 listener, CoursewareBean coursewareBean) {
        this.listener = listener;
        this.coursewareBean = coursewareBean;
    }

    public void onClick(DialogInterface dialog, int which) {
        EventBusUtils.sendEvent(new Event("courseOpenOther"));
        Intent intent = new Intent(this.listener.fragment.getActivity(), PptReaderActivity.class);
        intent.putExtra("courseId", coursewareBean.getCourseid());
        // The same item id goes under both pptId and courseitemid, and the item name under both
        // name and courseItemName, so either key yields the same value.
        intent.putExtra("pptId", coursewareBean.getCourseitemid());
        intent.putExtra("name", coursewareBean.getName());
        intent.putExtra("password", coursewareBean.getPassword());
        intent.putExtra("resourceList", coursewareBean.getResourcelist());
        intent.putExtra("Courseprivid", coursewareBean.getCourseprivid());
        intent.putExtra("Resourcetype", coursewareBean.getResourcetype());
        // canAddAcountLog is the inverse of the fragment's teacher mode, as in the dubbing action.
        intent.putExtra("canAddAcountLog", !this.listener.fragment.isTeacherMode);
        intent.putExtra("classId", this.listener.fragment.classId);
        intent.putExtra("courseName", this.listener.fragment.courseName);
        intent.putExtra("courseitemid", coursewareBean.getCourseitemid());
        intent.putExtra("teacherName", this.listener.fragment.teacherName);
        // Group extras are put here without checking isInGroup, so a bean outside a group passes
        // whatever its group getters return.
        intent.putExtra("groupId", coursewareBean.getGroupid());
        intent.putExtra("groupName", coursewareBean.getGroupname());
        intent.putExtra("courseItemName", coursewareBean.getName());
        intent.putExtra("className", this.listener.fragment.className);
        // teacherName is put a second time with the same value, and the later put replaces the
        // earlier one, so the extras hold a single entry for it.
        intent.putExtra("teacherName", this.listener.fragment.teacherName);
        intent.putExtra("classMemberCount", this.listener.fragment.classMemberCount);
        intent.putExtra("linkBranchId", this.listener.fragment.courseBranchId);
        intent.putExtra("Coursetype", this.listener.fragment.mCoursetype);
        // isNewPPT is true only when the bean's source is non-empty by StringUtils.isEmpty.
        intent.putExtra("isNewPPT", !StringUtils.isEmpty(coursewareBean.getSource()));
        this.listener.fragment.startActivity(intent);
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
