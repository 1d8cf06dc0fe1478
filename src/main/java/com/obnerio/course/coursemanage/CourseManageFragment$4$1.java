package com.obnerio.course.coursemanage;

import android.view.View;

import com.elnelio.common.listener.OnMultiClickListener;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.coursemanage.mvp.coursemanage.CourseManagePresenter;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

class CourseManageFragment$4$1 extends OnMultiClickListener {
    final BaseBottomDialog dialog;
    final ResourceBean resourceBean;
    final CourseManageFragment$4 this$1;

    CourseManageFragment$4$1(final CourseManageFragment$4 this$1, BaseBottomDialog dialog, ResourceBean resourceBean) {
        this.this$1 = this$1;
        this.dialog = dialog;
        this.resourceBean = resourceBean;
    }

    /**
     * Removes only the downloaded 3D model files for this source id. The resource stays linked to
     * the course item. The toast does not depend on any result from the presenter.
     */
    public void onMultiClick(View v) {
        dialog.dismiss();
        ((CourseManagePresenter) this$1.fragment.presenter).removeDownloaded3DModelIfDownload(resourceBean.getSourceid());
        this$1.fragment.showToast("删除成功");
        this$1.fragment.adapter.notifyDataSetChanged();
    }
}
