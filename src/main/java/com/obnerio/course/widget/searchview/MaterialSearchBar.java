package com.obnerio.course.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The course screens' search bar: the platform's bar, which can also be opened with a preset text.
 */
public class MaterialSearchBar extends com.rw.learning.platform.widget.MaterialSearchBar {

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private EditText edit() {
        return (EditText) getChildAt(1);
    }

    /** Opens search as a tap on the field would. */
    public void enableSearch() {
        edit().requestFocus();
    }

    public void setText(String text, int selection) {
        setText(text);
        edit().setSelection(selection);
    }
}
