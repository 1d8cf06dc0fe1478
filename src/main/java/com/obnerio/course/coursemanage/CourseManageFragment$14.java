/*
 * Download action of a courseware bottom sheet. With a network connection it starts the fragment's
 * download for the item. Resource type 3 is the exception: the presenter must first confirm
 * authority for the item's ISBN in this course and course type, and without that authority a
 * notice naming the book is shown instead. The sheet is dismissed on every connected path, while
 * offline a long toast appears and the sheet stays open.
 */
package com.obnerio.course.coursemanage;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.ConnectionUtil;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

class CourseManageFragment$14 extends OnMultiClickListener {
    final CourseManageFragment fragment;
    final CoursewareBean coursewareBean;
    final BaseBottomDialog dialog;
    final int position;

    CourseManageFragment$14(CourseManageFragment fragment, CoursewareBean coursewareBean, int i, BaseBottomDialog baseBottomDialog) {
        this.fragment = fragment;
        this.coursewareBean = coursewareBean;
        position = i;
        dialog = baseBottomDialog;
    }

    public void onMultiClick(View v) {
        if (ConnectionUtil.isConnected(BaseApplication.getApplication())) {
            if (3 == coursewareBean.getResourcetype()) {
                if (this.fragment.presenter.hasAuthority(this.fragment.courseId, coursewareBean.getIsbn(), this.fragment.mCoursetype)) {
                    this.fragment.startDownload(coursewareBean, true, position);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
                    // Only the part before the first underscore is shown, so an ISBN of "978X_2"
                    // appears as "978X".
                    builder.setMessage(String.format(this.fragment.getString(R.string.not_have_book_eisbn), coursewareBean.getIsbn().split("_")[0]));
                    builder.setPositiveButton(R.string.certain, new CourseManageFragment$14$1(this));
                    builder.create().show();
                }
            } else {
                this.fragment.startDownload(coursewareBean, true, position);
            }
            // dismissAllowingStateLoss lets the sheet close even after the fragment's state has
            // been saved, where a plain dismiss would throw.
            dialog.dismissAllowingStateLoss();
            return;
        }
        Toast.makeText(BaseApplication.getApplication(), R.string.internet_not_connect, Toast.LENGTH_LONG).show();
    }
}
