package com.obnerio.course.coursemanage;

import android.content.Intent;
import android.view.View;

import com.elnelio.common.bean.Event;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.EventBusUtils;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

/**
 * Publish action. It opens PublishStudyItemActivity for the chosen unit.
 */
class CourseManageFragment$15 extends OnMultiClickListener {
    final CourseManageFragment this$0;
    final CoursewareBean val$coursewareBean;
    final BaseBottomDialog val$dialog;

    CourseManageFragment$15(CourseManageFragment this$0, CoursewareBean coursewareBean, BaseBottomDialog baseBottomDialog) {
        this.this$0 = this$0;
        val$coursewareBean = coursewareBean;
        val$dialog = baseBottomDialog;
    }

    public void onMultiClick(View v) {
        EventBusUtils.sendEvent(new Event("courseOpenOther"));
        // Course-level extras come from the fragment and unit-level extras come from the bean.
        Intent intent = new Intent(this.this$0.getActivity(), PublishStudyItemActivity.class);
        intent.putExtra("courseId", this.this$0.courseId);
        intent.putExtra("name", val$coursewareBean.getName());
        intent.putExtra("courseItemId", val$coursewareBean.getCourseitemid());
        intent.putExtra("resourceType", val$coursewareBean.getResourcetype());
        intent.putExtra("courseName", this.this$0.courseName);
        intent.putExtra("courseprivid", this.this$0.courseprivid);
        intent.putExtra("courseType", this.this$0.mCoursetype);
        // Started without a result, so no request code is involved.
        this.this$0.startActivity(intent);
        val$dialog.dismiss();
    }
}
