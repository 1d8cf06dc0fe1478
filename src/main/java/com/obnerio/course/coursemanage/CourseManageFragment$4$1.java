/*
 * Handles the remove-download choice in the 3D model resource dialog. It closes the dialog, asks
 * the presenter to delete the local copy of the model by its source id, shows a success toast and
 * redraws the list.
 */
package com.obnerio.course.coursemanage;

import android.view.View;

import com.elnelio.common.listener.OnMultiClickListener;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

class CourseManageFragment$4$1 extends OnMultiClickListener {
    final BaseBottomDialog dialog;
    final ResourceBean resourceBean;
    final CourseManageFragment$4 listener;

    CourseManageFragment$4$1(final CourseManageFragment$4 listener, BaseBottomDialog dialog, ResourceBean resourceBean) {
        this.listener = listener;
        this.dialog = dialog;
        this.resourceBean = resourceBean;
    }

    public void onMultiClick(View v) {
        dialog.dismiss();
        listener.fragment.presenter.removeDownloaded3DModelIfDownload(resourceBean.getSourceid());
        // The toast follows the presenter call directly, with no check of its outcome.
        listener.fragment.showToast("删除成功");
        listener.fragment.adapter.notifyDataSetChanged();
    }
}
