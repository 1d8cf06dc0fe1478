package com.tortetec.exam.teacher.utis;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Text read from views, null defaults and coloured spans.
 */
public class TextUtil {

    /** The view's text, trimmed; "" for none. */
    public static String getStringByUI(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    public static String getUnNullString(String s, String def) {
        return s == null ? def : s;
    }

    /** The text whole in the given colour. */
    public static SpannableString getSpannableString(String text, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
