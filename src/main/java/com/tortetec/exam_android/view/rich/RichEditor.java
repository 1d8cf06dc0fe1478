package com.tortetec.exam_android.view.rich;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The answer editor of the essay and fill-in pages: the rich-text editor, plus focus release and
 * a background colour.
 */
public class RichEditor extends jp.wasabeef.richeditor.RichEditor {

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ends editing: the text field loses focus and the keyboard goes. */
    public void clearFocusEditor() {
        loadUrl("javascript:RE.e.blur();");
        clearFocus();
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
