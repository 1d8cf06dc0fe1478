package com.obnerio.widget.dialog;

import android.view.View;

/**
 * Binds a bottom dialog's views once its layout is inflated.
 */
public interface ViewListener {
    void bindView(View view, BaseBottomDialog dialog);
}
