/*
 * Carries out removal of a courseware item after the user accepts the first delete prompt. Three
 * cases are checked in order. A numeral course type with an item not built by the user shows a
 * notice and stops. A published item of resource type 1 shows a can't-remove toast and stops. Any
 * other published item gets a second, named confirmation before the presenter removes it, while an
 * unpublished item is removed at once. The fragment, bean, position and bottom sheet are all
 * reached through the outer listener.
 */
package com.obnerio.course.coursemanage;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class CourseManageFragment$13$1 implements DialogInterface.OnClickListener {
    final CourseManageFragment$13 listener;

    CourseManageFragment$13$1(CourseManageFragment$13 listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.listener.fragment.presenter.isNumeral(this.listener.fragment.mCoursetype)
                && !"1".equals(this.listener.coursewareBean.getBuildOneself())) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.listener.fragment.getActivity());
                builder.setMessage(R.string.course_numeralt_message);
                builder.setPositiveButton(R.string.course_iknow, new CourseManageFragment$13$1$1(this));
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bottom sheet is closed even if building the notice threw, because that exception
            // was caught above.
            this.listener.dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        // Resource type 1 is checked before the general published branch, so a published type 1
        // item never reaches the second confirmation.
        if (this.listener.coursewareBean.getResourcetype() == 1 && this.listener.coursewareBean.isIspublish()) {
            this.listener.fragment.showToast(R.string.can_not_remove);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        if (this.listener.coursewareBean.isIspublish()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.listener.fragment.getActivity());
            // Resource type 2 picks the activity-deletion wording and any other type picks the
            // courseware wording; in both cases the item name fills the format placeholder.
            builder.setMessage(String.format(this.listener.fragment.getString(this.listener.coursewareBean.getResourcetype() == 2 ? R.string.is_delete_active : R.string.is_delete_courseware), this.listener.coursewareBean.getName()));
            // The bean and position are copied into locals for the confirm lambda, which runs
            // after this handler has returned.
            CoursewareBean bean = this.listener.coursewareBean;
            int position = this.listener.position;
            builder.setPositiveButton(R.string.certain, (confirmDialog, confirmWhich) -> {
                this.listener.fragment.presenter.removeCouseware(bean.getCourseitemid(), position);
                confirmDialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(confirmDialog, confirmWhich);
            });
            builder.setNegativeButton(R.string.cancel, (cancelDialog, cancelWhich) -> {
                cancelDialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(cancelDialog, cancelWhich);
            });
            builder.create().show();
        } else {
            this.listener.fragment.presenter.removeCouseware(this.listener.coursewareBean.getCourseitemid(), this.listener.position);
        }
        // The first prompt and the sheet close now, while the second confirmation, if shown, is a
        // separate dialog and stays up.
        dialog.dismiss();
        this.listener.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
