package com.rw.learning.network;

import android.app.Dialog;
import android.content.Context;

import com.obnerio.elearning.R;

/**
 * The loading dialog that stays over a screen while its request runs: a spinner and a word.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.rw_progress_dialog);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setContentView(R.layout.rw_progress_dialog);
        return dialog;
    }
}
