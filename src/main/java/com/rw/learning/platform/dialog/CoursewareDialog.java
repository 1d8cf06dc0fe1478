package com.rw.learning.platform.dialog;

import android.support.v4.app.FragmentManager;

import com.obnerio.elearning.R;

/**
 * The bottom dialog of the actions on a courseware of a unit (edit, download, sound, remove).
 */
public class CoursewareDialog extends BaseBottomDialog {

    public static BaseBottomDialog create(FragmentManager manager) {
        return new CoursewareDialog().with(manager);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.rw_dialog_courseware;
    }
}
