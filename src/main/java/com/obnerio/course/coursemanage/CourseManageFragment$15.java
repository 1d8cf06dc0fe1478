/*
 * Publish action of a courseware bottom sheet. On a click it broadcasts "courseOpenOther" and
 * opens the publish screen for the item with its name, ids and resource type. It also passes the
 * fragment's course name, courseprivid and course type, then closes the sheet.
 */
package com.obnerio.course.coursemanage;

import android.content.Intent;
import android.view.View;

import com.elnelio.common.bean.Event;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.EventBusUtils;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

class CourseManageFragment$15 extends OnMultiClickListener {
    final CourseManageFragment fragment;
    final CoursewareBean coursewareBean;
    final BaseBottomDialog dialog;

    CourseManageFragment$15(CourseManageFragment fragment, CoursewareBean coursewareBean, BaseBottomDialog baseBottomDialog) {
        this.fragment = fragment;
        this.coursewareBean = coursewareBean;
        dialog = baseBottomDialog;
    }

    public void onMultiClick(View v) {
        EventBusUtils.sendEvent(new Event("courseOpenOther"));
        Intent intent = new Intent(this.fragment.getActivity(), PublishStudyItemActivity.class);
        // Course-level values come from the fragment's fields and item-level values from the bean
        // held here.
        intent.putExtra("courseId", this.fragment.courseId);
        intent.putExtra("name", coursewareBean.getName());
        intent.putExtra("courseItemId", coursewareBean.getCourseitemid());
        intent.putExtra("resourceType", coursewareBean.getResourcetype());
        intent.putExtra("courseName", this.fragment.courseName);
        intent.putExtra("courseprivid", this.fragment.courseprivid);
        intent.putExtra("courseType", this.fragment.mCoursetype);
        // The screen is started with plain startActivity, so, unlike the edit action, no result is
        // delivered back to the fragment.
        this.fragment.startActivity(intent);
        dialog.dismiss();
    }
}
