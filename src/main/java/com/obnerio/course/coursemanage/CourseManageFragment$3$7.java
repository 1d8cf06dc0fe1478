/*
 * Bottom-sheet action that records which item is being worked on, closes the sheet, and then asks
 * the fragment to show its select-or-take-picture dialog.
 */
package com.obnerio.course.coursemanage;

import android.view.View;

import com.elnelio.common.listener.OnMultiClickListener;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

class CourseManageFragment$3$7 extends OnMultiClickListener {
    final CourseManageFragment$3 listener;
    final BaseBottomDialog dialog;
    final int position;

    CourseManageFragment$3$7(CourseManageFragment$3 listener, int i, BaseBottomDialog baseBottomDialog) {
        this.listener = listener;
        position = i;
        dialog = baseBottomDialog;
    }

    public void onMultiClick(View v) {
        // Both fields are set before the picture dialog opens, so whatever later handles the
        // picture can read them. Note that the item id comes from the adapter's data list rather
        // than from mData.
        this.listener.fragment.relationPostion = position;
        this.listener.fragment.clickCourseItemId = ((CoursewareBean) this.listener.fragment.adapter.getDataList().get(position)).getCourseitemid();
        dialog.dismiss();
        this.listener.fragment.showSelectOrTakePictureDialog();
    }
}
