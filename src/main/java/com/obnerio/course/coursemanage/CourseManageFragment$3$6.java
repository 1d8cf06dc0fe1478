/*
 * Related-documents action of a bottom sheet. On a click it broadcasts "courseOpenOther", opens
 * the related-document screen for the course item at the stored position, and closes the sheet.
 */
package com.obnerio.course.coursemanage;

import android.content.Intent;
import android.view.View;

import com.elnelio.common.bean.Event;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.EventBusUtils;
import com.obnerio.course.courseware.relation.RelationDocActivity;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

class CourseManageFragment$3$6 extends OnMultiClickListener {
    final CourseManageFragment$3 listener;
    final BaseBottomDialog dialog;
    final int position;

    CourseManageFragment$3$6(CourseManageFragment$3 listener, int i, BaseBottomDialog baseBottomDialog) {
        this.listener = listener;
        position = i;
        dialog = baseBottomDialog;
    }

    public void onMultiClick(View v) {
        EventBusUtils.sendEvent(new Event("courseOpenOther"));
        Intent intent = new Intent(this.listener.fragment.getActivity(), RelationDocActivity.class);
        intent.putExtra("courseId", this.listener.fragment.courseId);
        // The item id is read from the fragment's mData at click time, so the stored position must
        // still index that list; parentIndex passes the same position on.
        intent.putExtra("courseItemId", this.listener.fragment.mData.get(position).getCourseitemid());
        intent.putExtra("parentIndex", position);
        this.listener.fragment.startActivity(intent);
        dialog.dismiss();
    }
}
