// Stand-in for UIPicker's PickerUI (library not served): a panel, hidden until slide() opens it at a row, that
// lists the settings' items; tapping a row chooses it (the click listener is told), "确定" submits the chosen
// row to the submit listener and closes the panel.
package com.dpizarro.uipicker.library.picker;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class PickerUI extends LinearLayout {
    private PickerUISettings settings;
    private PickerUIItemClickListener clickListener;
    private PickerUIItemSubmitListener submitListener;
    private final LinearLayout rows;
    private int position;

    public PickerUI(Context context) {
        this(context, null);
    }

    public PickerUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setTextColor(0xFF1E88E5);
        ok.setGravity(Gravity.END);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        ok.setPadding(pad, pad, pad, pad);
        ok.setOnClickListener(v -> submit());
        addView(ok, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        scroll.addView(rows);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (200 * getResources().getDisplayMetrics().density)));
        setVisibility(GONE);
    }

    public interface PickerUIItemClickListener {
        void onItemClickPickerUI(int which, int position, String valueResult);
    }

    public interface PickerUIItemSubmitListener {
        void onItemSubmitPickerUI(int which, String valueResult);
    }

    public void setOnClickItemPickerUIListener(PickerUIItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnSubmitItemPickerUIListener(PickerUIItemSubmitListener listener) {
        submitListener = listener;
    }

    public void setSettings(PickerUISettings settings) {
        this.settings = settings;
        if (settings.backgroundColorRes != 0) setBackgroundColor(ContextCompat.getColor(getContext(), settings.backgroundColorRes));
        rows.removeAllViews();
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < settings.items.size(); i++) {
            TextView row = new TextView(getContext());
            row.setText(settings.items.get(i));
            row.setGravity(Gravity.CENTER);
            row.setPadding(pad, pad, pad, pad);
            int index = i;
            row.setOnClickListener(v -> choose(index));
            rows.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void mark() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
    }

    private void choose(int index) {
        position = index;
        mark();
        if (clickListener != null) clickListener.onItemClickPickerUI(0, index, settings.items.get(index));
        if (settings.autoDismiss) submit();
    }

    private void submit() {
        if (settings != null && position < settings.items.size() && submitListener != null) {
            submitListener.onItemSubmitPickerUI(0, settings.items.get(position));
        }
        setVisibility(GONE);
    }

    /** Opens the panel with the given row chosen. */
    public void slide(int position) {
        this.position = settings == null ? 0 : Math.max(0, Math.min(position, settings.items.size() - 1));
        mark();
        // The panel appears at once in this stub, unlike the library's picker, which slides into
        // place with an animation.
        setVisibility(VISIBLE);
    }
}
