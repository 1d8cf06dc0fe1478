/*
 * Declares a bottom dialog with a fixed layout. create builds one, passes the fragment manager to
 * with, and returns what with returns.
 */
package com.obnerio.course.widget.dialog;

import android.support.v4.app.FragmentManager;

import com.obnerio.course.R;

/** The options on one's own post (delete). */
public class PostReplyOptionDialog extends BaseBottomDialog {

    public static BaseBottomDialog create(FragmentManager manager) {
        return new PostReplyOptionDialog().with(manager);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.coursea_dialog_post_reply_option;
    }
}
