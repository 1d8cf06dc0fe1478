package com.obnerio.course.coursemanage;

import android.view.View;

import com.elnelio.common.listener.OnMultiClickListener;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

/**
 * Picture action for a unit. It opens the select-or-take-picture dialog.
 */
class CourseManageFragment$3$7 extends OnMultiClickListener {
    final CourseManageFragment$3 this$1;
    final BaseBottomDialog val$dialog;
    final int val$position;

    CourseManageFragment$3$7(CourseManageFragment$3 this$1, int i, BaseBottomDialog baseBottomDialog) {
        this.this$1 = this$1;
        val$position = i;
        val$dialog = baseBottomDialog;
    }

    public void onMultiClick(View v) {
        // Position and item id are stored on the fragment before the picker dialog opens. The id
        // is read from the adapter's list, not from mData.
        this.this$1.this$0.relationPostion = val$position;
        this.this$1.this$0.clickCourseItemId = ((CoursewareBean) this.this$1.this$0.adapter.getDataList().get(val$position)).getCourseitemid();
        val$dialog.dismiss();
        this.this$1.this$0.showSelectOrTakePictureDialog();
    }
}
