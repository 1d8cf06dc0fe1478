// Stand-in for XPopup's LoadingPopupView (library not served): a spinner with a title in the middle.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final CharSequence title;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(getContext()));
        // XPopup's loading popup hides its title when the title is empty, but this stub always
        // adds the text view, even for a null or empty title.
        TextView text = new TextView(getContext());
        text.setTextColor(0xFF333333);
        text.setText(title);
        box.addView(text);
        ((android.view.ViewGroup) getPopupContentView()).addView(box);
    }
}
