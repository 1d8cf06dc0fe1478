/*
 * Shows the dialog_active layout as a bottom dialog; create ties the new instance to a fragment
 * manager so show() needs no argument.
 */
package com.obnerio.widget.dialog;

import android.support.v4.app.FragmentManager;

import com.obnerio.main.R;

/**
 * Bottom dialog for the book activation code.
 */
public class ActiveDialog extends BaseBottomDialog {

    public static ActiveDialog create(FragmentManager manager) {
        ActiveDialog dialog = new ActiveDialog();
        dialog.setFragmentManager(manager);
        return dialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_active;
    }
}
