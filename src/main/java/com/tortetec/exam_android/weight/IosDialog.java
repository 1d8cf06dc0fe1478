package com.tortetec.exam_android.weight;

import android.app.Activity;

import com.tortetec.exam_android.utils.DialogUtil;

/**
 * The settings page's confirmation: DialogUtil's iOS-style alert under this name.
 */
public class IosDialog {

    public interface DialogAlertListener extends DialogUtil.DialogAlertListener {
    }

    public static void alertIosDialog(Activity context, String title, String msg, DialogAlertListener listener) {
        DialogUtil.alertIosDialog(context, title, msg, listener);
    }
}
