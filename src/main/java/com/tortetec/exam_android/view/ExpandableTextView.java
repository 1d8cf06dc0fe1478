package com.tortetec.exam_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown in at most three lines until tapped; a tap shows it whole, another folds it again.
 * In a list the folded state of each row is kept in the given SparseBooleanArray.
 */
public class ExpandableTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 3;
    private final TextView text;
    private boolean collapsed = true;
    private SparseBooleanArray states;
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        text = new TextView(context);
        addView(text);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapsed = !collapsed;
                if (states != null) {
                    states.put(position, collapsed);
                }
                apply();
            }
        });
    }

    public void setText(CharSequence content) {
        states = null;
        text.setText(content);
        apply();
    }

    public void setText(CharSequence content, SparseBooleanArray collapsedStates, int position) {
        states = collapsedStates;
        this.position = position;
        collapsed = collapsedStates.get(position, true);
        text.setText(content);
        apply();
    }

    public CharSequence getText() {
        return text.getText();
    }

    private void apply() {
        text.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
    }
}
