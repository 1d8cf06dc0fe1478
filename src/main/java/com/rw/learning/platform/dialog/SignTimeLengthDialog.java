package com.rw.learning.platform.dialog;

import android.support.v4.app.FragmentManager;

import com.obnerio.elearning.R;

/**
 * The bottom dialog of the time a sign-in stays open (5, 10 or 15 minutes).
 */
public class SignTimeLengthDialog extends BaseBottomDialog {

    public static BaseBottomDialog create(FragmentManager manager) {
        return new SignTimeLengthDialog().with(manager);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.rw_dialog_sign_time_length;
    }
}
