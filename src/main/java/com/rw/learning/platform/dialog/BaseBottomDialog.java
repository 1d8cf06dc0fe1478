/*
 * Gives subclasses a full-width DialogFragment that rests on the bottom of the screen; a subclass
 * supplies only a layout id. A subclass's static create calls with() to remember the
 * FragmentManager; the caller then chains the setters and calls show(), which adds the fragment
 * under the subclass's simple name. The setters only store values. These take effect when
 * onCreateView inflates the layout and hands it to the ViewListener, and when onStart adjusts the
 * window, so they must be called before show().
 */
package com.rw.learning.platform.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rw.learning.platform.dialog.inteface.ViewListener;

/**
 * A dialog that rises from the bottom of the screen with the layout of its subclass; the caller
 * binds the layout's views in its ViewListener. Built as create(fm).setX(...).show().
 */
public abstract class BaseBottomDialog extends DialogFragment {

    /**
     * Read by show(); it stays null unless with() ran, as the subclasses' create methods do.
     */
    private FragmentManager fragmentManager;
    private ViewListener viewListener;
    private boolean cancelOutside = true;
    /**
     * 0.2 darkens the screen behind by a fifth; 0 leaves it as is and 1 makes it black.
     */
    private float dimAmount = 0.2f;

    protected abstract int getLayoutRes();

    protected BaseBottomDialog with(FragmentManager manager) {
        fragmentManager = manager;
        return this;
    }

    public BaseBottomDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public BaseBottomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseBottomDialog setViewListener(ViewListener listener) {
        viewListener = listener;
        return this;
    }

    public BaseBottomDialog show() {
        // The tag is the class's simple name, e.g. "CoursewareDialog".
        show(fragmentManager, getClass().getSimpleName());
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be dropped before the dialog receives its content view, which
        // happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(cancelOutside);
        View view = inflater.inflate(getLayoutRes(), container, false);
        if (viewListener != null) {
            // The listener gets both the inflated view and this dialog so it can wire the buttons
            // and dismiss the dialog.
            viewListener.bindView(view, this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // MATCH_PARENT width and BOTTOM gravity pin the window along the lower edge, and the
        // stored dim amount is applied in the same attribute update.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }
}
