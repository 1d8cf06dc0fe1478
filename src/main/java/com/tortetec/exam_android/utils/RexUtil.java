package com.tortetec.exam_android.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular-expression helpers for answer texts.
 */
public class RexUtil {

    /** How many times the pattern occurs in the text (e.g. images: src=... in an answer). */
    public static int appearNumber(String text, String regex) {
        if (text == null) {
            return 0;
        }
        Matcher m = Pattern.compile(regex).matcher(text);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    /** The text with every match of the pattern replaced; "" for no text. */
    public static String getReplace(String text, String regex, String replacement) {
        return text == null ? "" : text.replaceAll(regex, replacement);
    }
}
