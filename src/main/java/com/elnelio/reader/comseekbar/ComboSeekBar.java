/*
 * Horizontal bar of equal-width text steps, one per label passed to setAdapter. A tap on a step
 * marks it selected and recolours every step, then reports the position to the listener. The
 * selected index is kept across setAdapter calls and clamped to the new label count.
 */
package com.elnelio.reader.comseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of steps, one per label; tapping a step selects it and reports its position.
 */
public class ComboSeekBar extends LinearLayout {
    private AdapterView.OnItemClickListener onItemClickListener;
    private final List<String> items = new ArrayList<>();
    /**
     * Index of the selected step, starting at 0; it can be larger than the step count until
     * setAdapter clamps it.
     */
    private int selection;

    public ComboSeekBar(Context context) {
        super(context);
    }

    public ComboSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Rebuilds every step view from the labels, so calling it again drops all earlier steps and
     * their click handlers.
     */
    public void setAdapter(List<String> labels) {
        items.clear();
        items.addAll(labels);
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView step = new TextView(getContext());
            step.setText(items.get(i));
            step.setGravity(Gravity.CENTER);
            step.setOnClickListener(v -> {
                setSelection(position);
                // The AdapterView argument is null and the id equals the position, so listeners
                // must not rely on the parent view.
                if (onItemClickListener != null) onItemClickListener.onItemClick(null, v, position, position);
            });
            // Zero width with weight 1 gives each step an equal share of the bar's width.
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps the old selection if it still fits, otherwise picks the last step; for example,
        // selection 5 with 3 labels becomes 2. An empty list gives 0, and no step is changed.
        setSelection(Math.min(selection, Math.max(0, items.size() - 1)));
    }

    private void setSelection(int position) {
        selection = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The selected state and the text colour are updated together, so the highlight always
            // matches the stored index.
            child.setSelected(i == position);
            ((TextView) child).setTextColor(i == position ? 0xFF22CEB3 : 0xFFFFFFFF);
        }
    }
}
