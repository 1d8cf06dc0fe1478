/*
 * Shows the dialog_comment layout as a bottom dialog; create stores the fragment manager that the
 * no-argument show() uses.
 */
package com.obnerio.widget.dialog;

import android.support.v4.app.FragmentManager;

import com.obnerio.main.R;

/**
 * Bottom dialog for a new comment.
 */
public class CommentDialog extends BaseBottomDialog {

    public static CommentDialog create(FragmentManager manager) {
        CommentDialog dialog = new CommentDialog();
        dialog.setFragmentManager(manager);
        return dialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_comment;
    }
}
