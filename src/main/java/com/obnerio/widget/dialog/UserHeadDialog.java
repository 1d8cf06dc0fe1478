/*
 * Shows the dialog_user_head layout from the bottom; create sets the fragment manager that show()
 * uses, and callers then bind the views through a listener.
 */
package com.obnerio.widget.dialog;

import android.support.v4.app.FragmentManager;

import com.obnerio.main.R;

/**
 * Bottom dialog for the avatar source (gallery or camera).
 */
public class UserHeadDialog extends BaseBottomDialog {

    public static UserHeadDialog create(FragmentManager manager) {
        UserHeadDialog dialog = new UserHeadDialog();
        dialog.setFragmentManager(manager);
        return dialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_user_head;
    }
}
