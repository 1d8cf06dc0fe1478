package com.obnerio.course.widget.dialog.inteface;

import android.view.View;

import com.obnerio.course.widget.dialog.BaseBottomDialog;

/** Binds the views of a bottom dialog once its layout is inflated. */
public interface ViewListener {
    void bindView(View view, BaseBottomDialog dialog);
}
