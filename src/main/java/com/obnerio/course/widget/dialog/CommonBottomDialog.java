package com.obnerio.course.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/** A bottom dialog whose layout the caller gives. */
public class CommonBottomDialog extends BaseBottomDialog {

    private static final String KEY_LAYOUT_RES = "bottom_layout_res";

    private int mLayoutRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A sheet the system rebuilds has lost its listener, so it is closed. Its layout is
            // kept, since the view may still be made before the close is carried out.
            mLayoutRes = savedInstanceState.getInt(KEY_LAYOUT_RES, mLayoutRes);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LAYOUT_RES, mLayoutRes);
    }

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
