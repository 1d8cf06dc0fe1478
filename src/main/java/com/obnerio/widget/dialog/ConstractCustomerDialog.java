/*
 * Shows the dialog_constract_customer layout from the bottom; create stores the fragment manager
 * that the no-argument show() later passes on, so callers need only bind the views.
 */
package com.obnerio.widget.dialog;

import android.support.v4.app.FragmentManager;

import com.obnerio.main.R;

/**
 * Bottom dialog for the support phone and e-mail.
 */
public class ConstractCustomerDialog extends BaseBottomDialog {

    public static ConstractCustomerDialog create(FragmentManager manager) {
        ConstractCustomerDialog dialog = new ConstractCustomerDialog();
        dialog.setFragmentManager(manager);
        return dialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_constract_customer;
    }
}
