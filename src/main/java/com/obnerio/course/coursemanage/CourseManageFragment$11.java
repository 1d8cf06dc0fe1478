package com.obnerio.course.coursemanage;

import android.content.Intent;
import android.view.View;

import com.elnelio.common.bean.Event;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.EventBusUtils;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.courseware.study.CoursewareEditActivity;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

/**
 * Edit action from the courseware bottom sheet. It opens CoursewareEditActivity for an existing
 * unit with isEdit set to true.
 */
class CourseManageFragment$11 extends OnMultiClickListener {
    final CourseManageFragment this$0;
    final CoursewareBean val$coursewareBean;
    final BaseBottomDialog val$dialog;

    CourseManageFragment$11(CourseManageFragment this$0, CoursewareBean coursewareBean, BaseBottomDialog baseBottomDialog) {
        this.this$0 = this$0;
        val$coursewareBean = coursewareBean;
        val$dialog = baseBottomDialog;
    }

    public void onMultiClick(View v) {
        // The "courseOpenOther" event is sent before the editor is started.
        EventBusUtils.sendEvent(new Event("courseOpenOther"));
        Intent intent = new Intent(this.this$0.getActivity(), CoursewareEditActivity.class);
        // Group extras are added only for grouped courseware. Otherwise the editor gets no groupId
        // or groupName at all.
        if (this.val$coursewareBean.isInGroup()) {
            intent.putExtra("groupId", this.val$coursewareBean.getGroupid());
            intent.putExtra("groupName", this.val$coursewareBean.getGroupname());
        }
        intent.putExtra("isEdit", true);
        intent.putExtra("isPublish", this.val$coursewareBean.isIspublish());
        intent.putExtra("courseId", this.this$0.courseId);
        intent.putExtra("courseItemId", this.val$coursewareBean.getCourseitemid());
        intent.putExtra("studyUnitName", this.val$coursewareBean.getName());
        intent.putExtra("isCreator", this.this$0.isCreator);
        intent.putExtra("resourceType", this.val$coursewareBean.getResourcetype());
        // Uses request code 1006, so the fragment's result handling must check that same code.
        this.this$0.startActivityForResult(intent, 1006);
        this.val$dialog.dismiss();
    }
}
