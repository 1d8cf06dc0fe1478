/*
 * Reacts to taps on resource cells in the course list. A cell tap opens the resource through the
 * presenter only when a network connection exists, and first asks the user to confirm when
 * DownloadPptManage's wifi check fails. A delete tap on a 3D model whose file is already saved
 * offers a bottom dialog with two choices, handled by the remove-download and remove-link
 * listeners. Every other delete goes straight to a confirmation alert that removes the resource
 * from the course item.
 */
package com.obnerio.course.coursemanage;

import android.app.AlertDialog;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.ConnectionUtil;
import com.obnerio.course.R;
import com.obnerio.course.common.Util;
import com.obnerio.course.coursemanage.adapter.ResourceItem;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.widget.dialog.CommonBottomDialog;
import com.obnerio.download.DownloadPptManage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

class CourseManageFragment$4 implements ResourceItem.OnResourceCellClickListener
{
    final CourseManageFragment fragment;

    CourseManageFragment$4(final CourseManageFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onCellClick(int position, ResourceBean resourceBean)
    {
        if (ConnectionUtil.isConnected(BaseApplication.getApplication()))
        {
            // When the wifi check returns false, the same openRelationResource call waits until
            // the user presses continue. Cancel just closes the alert.
            if (DownloadPptManage.getInstance().wifiCheck())
            {
                this.fragment.presenter.openRelationResource(resourceBean, position);
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
                builder.setMessage(R.string.not_wifi_download_promption);
                builder.setPositiveButton(R.string.go_on, (dialogInterface, i) -> {
                    this.fragment.presenter.openRelationResource(resourceBean, position);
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
        else
        {
            // Without a connection nothing is opened; only this toast is shown.
            fragment.showToast(R.string.internet_not_connect);
        }
    }

    public void onDeleteClick(int position, ResourceBean resourceBean)
    {
        // Only resources of type resourcelib_3dNewModel that have a file at the model save path
        // get the two-choice dialog. The comparison is called on the constant, so a null type
        // falls through to the plain alert.
        if ("resourcelib_3dNewModel".equals(resourceBean.getType()))
        {
            String modelSavePath = Util.getModelSavePath(resourceBean.getSourceid(), "");
            File modelFile = new File(modelSavePath);
            if (modelFile.exists())
            {
                // The dialog closes on outside taps and uses a 0.4 dim. The view listener wires
                // both choices to the dialog instance it receives, so each choice can dismiss it.
                CommonBottomDialog.create(this.fragment.getFragmentManager())
                        .setCancelOutside(true)
                        .setDimAmount(0.4f)
                        .
                                setLayoutRes(R.layout.dialog_resource_3d)
                        .setViewListener((view, dialog) -> {
                            view.findViewById(R.id.view_remove_download).setOnClickListener(new CourseManageFragment$4$1(CourseManageFragment$4.this, dialog, resourceBean));
                            view.findViewById(R.id.view_remove_relative).setOnClickListener(new CourseManageFragment$4$2(CourseManageFragment$4.this, dialog, resourceBean, position));
                        })
                        .show();
                // Returning here keeps the plain delete alert below from also appearing.
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
        builder.setMessage(String.format(this.fragment.getString(R.string.delete_resource), resourceBean.getName()));
        builder.setPositiveButton(R.string.certain, (dialogInterface, i) -> {
            this.fragment.presenter.removeCourseItemRes(resourceBean.getCourseresid(), position);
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
