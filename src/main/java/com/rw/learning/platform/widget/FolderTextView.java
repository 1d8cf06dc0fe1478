package com.rw.learning.platform.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The book description text: the app's own com.obnerio.widget.FolderTextView.
 */
public class FolderTextView extends com.obnerio.widget.FolderTextView {

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
