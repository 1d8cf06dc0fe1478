package com.tortetec.exam_android.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps emoji and other symbols outside the Basic Multilingual Plane out of a search field.
 */
public class MyInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                changed = true;
            } else {
                kept.append(c);
            }
        }
        return changed ? kept : null;
    }
}
