package com.obnerio.course.coursemanage;

import android.app.AlertDialog;
import android.view.View;

import com.elnelio.common.listener.OnMultiClickListener;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

/**
 * Delete action from the courseware sheet. It only asks for confirmation; all the checks run in
 * the positive-button listener.
 */
class CourseManageFragment$13 extends OnMultiClickListener {
    final CourseManageFragment this$0;
    final CoursewareBean val$coursewareBean;
    final BaseBottomDialog val$dialog;
    final int val$position;

    CourseManageFragment$13(CourseManageFragment this$0, CoursewareBean coursewareBean, BaseBottomDialog baseBottomDialog, int i) {
        this.this$0 = this$0;
        val$coursewareBean = coursewareBean;
        val$dialog = baseBottomDialog;
        val$position = i;
    }

    public void onMultiClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.this$0.getActivity());
        builder.setMessage("确定要删除此教学单元吗？");
        builder.setPositiveButton("确定", new CourseManageFragment$13$1(this));
        // A null listener means cancel just closes this dialog and leaves the sheet open.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }
}
