package com.rw.learning.platform.dialog;

import android.support.v4.app.FragmentManager;

import com.obnerio.elearning.R;

/**
 * The bottom dialog of the actions on a discussion post (delete).
 */
public class PostOptionDialog extends BaseBottomDialog {

    public static BaseBottomDialog create(FragmentManager manager) {
        return new PostOptionDialog().with(manager);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.rw_dialog_post_option;
    }
}
