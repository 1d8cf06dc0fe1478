package com.tortetec.exam_android.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** The items joined with "," (or the separator given); "" for none. */
    public static String join(Collection<?> list) {
        return join(list, ",");
    }

    public static String join(Collection<?> list, String separator) {
        if (isEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object o : list) {
            if (!first) {
                sb.append(separator);
            }
            first = false;
            sb.append(o);
        }
        return sb.toString();
    }

    /** A new list of the first count items. */
    public static <T> List<T> getList(List<T> list, int count) {
        List<T> out = new ArrayList<>();
        if (list != null) {
            out.addAll(list.subList(0, Math.min(count, list.size())));
        }
        return out;
    }
}
