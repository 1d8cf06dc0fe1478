/*
 * Delete action of a courseware bottom sheet. On a click it shows a confirmation dialog whose
 * positive button passes control to the removal handler, which reads the fragment, bean, sheet and
 * position stored here. The negative button has no listener, so it only closes the prompt and the
 * sheet itself stays open.
 */
package com.obnerio.course.coursemanage;

import android.app.AlertDialog;
import android.view.View;

import com.elnelio.common.listener.OnMultiClickListener;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

class CourseManageFragment$13 extends OnMultiClickListener {
    final CourseManageFragment fragment;
    final CoursewareBean coursewareBean;
    final BaseBottomDialog dialog;
    final int position;

    CourseManageFragment$13(CourseManageFragment fragment, CoursewareBean coursewareBean, BaseBottomDialog baseBottomDialog, int i) {
        this.fragment = fragment;
        this.coursewareBean = coursewareBean;
        dialog = baseBottomDialog;
        position = i;
    }

    public void onMultiClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
        builder.setMessage("确定要删除此教学单元吗？");
        builder.setPositiveButton("确定", new CourseManageFragment$13$1(this));
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }
}
