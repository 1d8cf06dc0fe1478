package com.rw.learning.platform.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The pull-to-refresh frame around a reading web view (pull down for the previous page, up for
 * the next), with the classic header.
 */
public class PtrWebFrameLayout extends PtrClassicFrameLayout {

    public PtrWebFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
