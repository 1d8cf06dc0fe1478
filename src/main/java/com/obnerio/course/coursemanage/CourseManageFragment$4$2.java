/*
 * Handles the remove-link choice in the 3D model resource dialog. It closes that dialog and asks
 * for confirmation in an AlertDialog that names the resource. Only the positive button has the
 * presenter remove the resource from the course item, by its course-resource id and list position.
 */
package com.obnerio.course.coursemanage;

import android.app.AlertDialog;
import android.view.View;

import com.elnelio.common.listener.OnMultiClickListener;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.widget.dialog.BaseBottomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class CourseManageFragment$4$2 extends OnMultiClickListener
{
    final BaseBottomDialog dialog;
    final ResourceBean resourceBean;
    final int position;
    final CourseManageFragment$4 listener;

    CourseManageFragment$4$2(final CourseManageFragment$4 listener, BaseBottomDialog dialog, ResourceBean resourceBean, int i)
    {
        this.listener = listener;
        this.dialog = dialog;
        this.resourceBean = resourceBean;
        this.position = i;
    }

    public void onMultiClick(View v)
    {
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.listener.fragment.getActivity());
        builder.setMessage(String.format(this.listener.fragment.getString(R.string.delete_resource), resourceBean.getName()));
        // Both buttons dismiss the alert and then report the click, with its button index, through
        // SensorsDataAutoTrackHelper.trackDialog. Cancel does nothing else.
        builder.setPositiveButton(R.string.certain, (dialogInterface, i) -> {
            this.listener.fragment.presenter.removeCourseItemRes(resourceBean.getCourseresid(), position);
            dialogInterface.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
        });
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
        });
        builder.create().show();
    }
}
