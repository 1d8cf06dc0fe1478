package com.obnerio.course.widget.dialog;

import android.support.v4.app.FragmentManager;

import com.obnerio.course.R;

/** The choice of how long a check-in stays open. */
public class SignTimeLengthDialog extends BaseBottomDialog {

    public static BaseBottomDialog create(FragmentManager manager) {
        return new SignTimeLengthDialog().with(manager);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.coursea_dialog_sign_time_length;
    }
}
