package com.rw.learning.platform.dialog;

import android.support.v4.app.FragmentManager;

import com.obnerio.elearning.R;

/**
 * The bottom dialog of adding a related resource to a unit (document, library resource, picture, recording).
 */
public class AddRelationDialog extends BaseBottomDialog {

    public static BaseBottomDialog create(FragmentManager manager) {
        return new AddRelationDialog().with(manager);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.rw_dialog_add_relation;
    }
}
