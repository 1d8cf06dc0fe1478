package com.obnerio.course.coursemanage;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.ConnectionUtil;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.mvp.coursemanage.CourseManagePresenter;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

/**
 * Download action. It requires a network connection before anything else is checked.
 */
class CourseManageFragment$14 extends OnMultiClickListener {
    final CourseManageFragment this$0;
    final CoursewareBean val$coursewareBean;
    final BaseBottomDialog val$dialog;
    final int val$position;

    CourseManageFragment$14(CourseManageFragment this$0, CoursewareBean coursewareBean, int i, BaseBottomDialog baseBottomDialog) {
        this.this$0 = this$0;
        val$coursewareBean = coursewareBean;
        val$position = i;
        val$dialog = baseBottomDialog;
    }

    public void onMultiClick(View v) {
        if (ConnectionUtil.isConnected(BaseApplication.getApplication())) {
            // Only resource type 3 is gated on book authority for this course, ISBN and course
            // type. Every other type downloads directly.
            if (3 == val$coursewareBean.getResourcetype()) {
                if (((CourseManagePresenter) this.this$0.presenter).hasAuthority(this.this$0.courseId, val$coursewareBean.getIsbn(), this.this$0.mCoursetype)) {
                    this.this$0.startDownload(val$coursewareBean, true, val$position);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.this$0.getActivity());
                    // Only the part before the first underscore is shown, e.g. an ISBN of "A_B"
                    // shows "A". Without an underscore, the whole ISBN is shown.
                    builder.setMessage(String.format(this.this$0.getString(R.string.not_have_book_eisbn), new Object[]{val$coursewareBean.getIsbn().split("_")[0]}));
                    builder.setPositiveButton(R.string.certain, new CourseManageFragment$14$1(this));
                    builder.create().show();
                }
            } else {
                this.this$0.startDownload(val$coursewareBean, true, val$position);
            }
            // The sheet closes whether the download started or the notice was shown.
            val$dialog.dismissAllowingStateLoss();
            return;
        }
        // When offline, only a long toast is shown, and the sheet stays open.
        Toast.makeText(BaseApplication.getApplication(), R.string.internet_not_connect, 1).show();
    }
}
