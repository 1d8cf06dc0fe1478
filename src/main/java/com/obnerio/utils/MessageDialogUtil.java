/*
 * Shows a one-button alert with the given message. Tapping the button finishes the calling
 * activity if isClose is set, then dismisses the dialog and reports the click to the analytics
 * helper.
 */
package com.obnerio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obnerio.main.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MessageDialogUtil {
    /**
     * 消息提示弹框
     *
     * @param mContext 上下文
     * @param isClose  点击按钮是否关闭当前页面
     * @param message  弹框提示内容
     */
    public static void messageDialog(final Context mContext, String message, final boolean isClose) {
        new AlertDialog.Builder(mContext).setMessage(message)
                .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // mContext is cast to Activity only when isClose is true, so a
                        // non-Activity context works when isClose is false.
                        if (isClose && !((Activity) mContext).isFinishing()) {
                            ((Activity) mContext).finish();
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }
}
