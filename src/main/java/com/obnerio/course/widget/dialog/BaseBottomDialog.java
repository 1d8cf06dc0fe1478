/*
 * Provides a DialogFragment base that inflates a subclass layout and hands the inflated view to an
 * optional ViewListener for binding. In onStart it reshapes the window into a full-width,
 * wrap-height sheet pinned to the bottom, with a transparent background and a set dim level. Every
 * setting must be made before the dialog is shown, because onCreateView and onStart are where they
 * are read.
 */
package com.obnerio.course.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obnerio.course.widget.dialog.inteface.ViewListener;

/**
 * A dialog that rises from the bottom of the screen. Subclasses give the layout; the caller binds
 * its views through a ViewListener and shows it with show().
 */
public abstract class BaseBottomDialog extends DialogFragment {

    private FragmentManager mFragmentManager;
    private ViewListener mViewListener;
    /**
     * By default the dialog closes on a touch outside it and dims what lies behind it to 0.2.
     */
    private boolean mCancelOutside = true;
    private float mDimAmount = 0.2f;

    protected abstract int getLayoutRes();

    /**
     * This is protected, so only subclasses or code in the same package set the manager. show()
     * needs it to be set first.
     */
    protected BaseBottomDialog with(FragmentManager manager) {
        mFragmentManager = manager;
        return this;
    }

    public BaseBottomDialog setViewListener(ViewListener listener) {
        mViewListener = listener;
        return this;
    }

    public BaseBottomDialog setCancelOutside(boolean cancel) {
        mCancelOutside = cancel;
        return this;
    }

    public BaseBottomDialog setDimAmount(float dim) {
        mDimAmount = dim;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is added as a plain embedded view, so the window
        // calls are skipped in that case.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(mCancelOutside);
        }
        // The layout is inflated with attachToRoot false because the fragment attaches the
        // returned view itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        if (mViewListener != null) {
            // The dialog passes itself along, so binding code can dismiss it from its own click
            // handlers.
            mViewListener.bindView(view, this);
        }
        return view;
    }

    @Override
    public void onStart() {
        // super.onStart() comes first because that is where DialogFragment shows its dialog; the
        // window attributes below are applied after that.
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        // The transparent background lets the layout's own shape and margins show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = mDimAmount;
        // The window is full width and only as tall as its content, and gravity pins it to the
        // bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public BaseBottomDialog show() {
        // The class's simple name is the fragment tag, so two dialogs of the same subclass share
        // one tag.
        show(mFragmentManager, getClass().getSimpleName());
        return this;
    }
}
