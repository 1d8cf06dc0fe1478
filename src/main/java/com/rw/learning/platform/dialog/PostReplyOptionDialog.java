package com.rw.learning.platform.dialog;

import android.support.v4.app.FragmentManager;

import com.obnerio.elearning.R;

/**
 * The bottom dialog of the actions on a reply of a discussion (delete).
 */
public class PostReplyOptionDialog extends BaseBottomDialog {

    public static BaseBottomDialog create(FragmentManager manager) {
        return new PostReplyOptionDialog().with(manager);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.rw_dialog_post_reply_option;
    }
}
