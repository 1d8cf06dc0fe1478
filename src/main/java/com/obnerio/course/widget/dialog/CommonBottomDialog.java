package com.obnerio.course.widget.dialog;

import android.support.v4.app.FragmentManager;

/** A bottom dialog whose layout the caller gives. */
public class CommonBottomDialog extends BaseBottomDialog {

    private int mLayoutRes;

    public static CommonBottomDialog create(FragmentManager manager) {
        CommonBottomDialog dialog = new CommonBottomDialog();
        dialog.with(manager);
        return dialog;
    }

    public CommonBottomDialog setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    @Override
    public CommonBottomDialog setCancelOutside(boolean cancel) {
        super.setCancelOutside(cancel);
        return this;
    }

    @Override
    public CommonBottomDialog setDimAmount(float dim) {
        super.setDimAmount(dim);
        return this;
    }

    @Override
    protected int getLayoutRes() {
        return mLayoutRes;
    }
}
