/*
 * Click handler for a bottom-sheet action that opens the courseware edit screen for one courseware
 * item. On a click it broadcasts a "courseOpenOther" event and packs identifiers and flags from
 * the item and from the owning fragment into an Intent. It then starts the edit activity for a
 * result and dismisses the bottom sheet.
 */
package com.obnerio.course.coursemanage;

import android.content.Intent;
import android.view.View;

import com.elnelio.common.bean.Event;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.EventBusUtils;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.courseware.study.CoursewareEditActivity;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

class CourseManageFragment$11 extends OnMultiClickListener {
    final CourseManageFragment fragment;
    final CoursewareBean coursewareBean;
    final BaseBottomDialog dialog;

    CourseManageFragment$11(CourseManageFragment fragment, CoursewareBean coursewareBean, BaseBottomDialog baseBottomDialog) {
        this.fragment = fragment;
        this.coursewareBean = coursewareBean;
        dialog = baseBottomDialog;
    }

    public void onMultiClick(View v) {
        EventBusUtils.sendEvent(new Event("courseOpenOther"));
        Intent intent = new Intent(this.fragment.getActivity(), CoursewareEditActivity.class);
        // Group extras are added only when the item is in a group, so for an ungrouped item the
        // receiving screen finds no groupId or groupName at all.
        if (this.coursewareBean.isInGroup()) {
            intent.putExtra("groupId", this.coursewareBean.getGroupid());
            intent.putExtra("groupName", this.coursewareBean.getGroupname());
        }
        intent.putExtra("isEdit", true);
        intent.putExtra("isPublish", this.coursewareBean.isIspublish());
        // The course id comes from the fragment, while the item id, name, publish flag and
        // resource type come from the bean captured when the sheet was built.
        intent.putExtra("courseId", this.fragment.courseId);
        intent.putExtra("courseItemId", this.coursewareBean.getCourseitemid());
        intent.putExtra("studyUnitName", this.coursewareBean.getName());
        intent.putExtra("isCreator", this.fragment.isCreator);
        intent.putExtra("resourceType", this.coursewareBean.getResourcetype());
        // The fragment's result handling checks this same request code.
        this.fragment.startActivityForResult(intent, CourseManageFragment.REQUEST_EDIT_STUDY_CODE);
        this.dialog.dismiss();
    }
}
