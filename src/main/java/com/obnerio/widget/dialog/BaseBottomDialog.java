/*
 * Turns a DialogFragment into a bottom sheet. onCreateView inflates the subclass's layout, drops
 * the title and hands the view to the listener. onStart then stretches the window to full width at
 * the bottom with the chosen dim. Settings are stored by chained setters and read only in those
 * callbacks, so they must be set before show(), which also needs the fragment manager given
 * earlier.
 */
package com.obnerio.widget.dialog;

import android.content.DialogInterface;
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

/**
 * A dialog that rises from the bottom of the screen. Subclasses give the layout; the caller binds
 * its views through a ViewListener and shows it with show().
 */
public abstract class BaseBottomDialog extends DialogFragment {

    /**
     * The same callback as the package's ViewListener, for callers that name it through the dialog.
     */
    public interface ViewListener extends com.obnerio.widget.dialog.ViewListener {
    }

    /**
     * Set by setFragmentManager, in the shown subclasses from their create method; show() passes
     * it on unchanged.
     */
    protected FragmentManager mFragmentManager;
    private com.obnerio.widget.dialog.ViewListener mViewListener;
    /**
     * Read in onCreateView; true lets a tap outside the dialog cancel it.
     */
    private boolean mCancelOutside = true;
    /**
     * The dim behind the dialog, from 0 for none to 1 for full.
     */
    private float mDimAmount = 0.2f;
    private DialogInterface.OnDismissListener mOnDismissListener;

    protected abstract int getLayoutRes();

    protected String getFragmentTag() {
        // Each subclass gets its own tag, but two dialogs of the same class share one.
        return getClass().getSimpleName();
    }

    public BaseBottomDialog setFragmentManager(FragmentManager manager) {
        mFragmentManager = manager;
        return this;
    }

    public BaseBottomDialog setViewListener(com.obnerio.widget.dialog.ViewListener listener) {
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

    /**
     * Unlike the other setters, this one returns nothing, so it cannot continue a chain.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(mCancelOutside);
        }
        View view = inflater.inflate(getLayoutRes(), container, false);
        if (mViewListener != null) {
            // The listener runs after inflation and before the view is returned, so it can find
            // child views and keep the dialog to dismiss it.
            mViewListener.bindView(view, this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        // A transparent window background lets only the layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = mDimAmount;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public BaseBottomDialog show() {
        show(mFragmentManager, getFragmentTag());
        return this;
    }
}
