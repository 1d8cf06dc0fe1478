/*
 * Reorders a list in place through swaps derived from a key string's hash, so the same key and
 * list size repeat the same order. questionHash builds one index list per step, and swapList
 * applies each list as a chain of adjacent swaps.
 */
package com.tortetec.exam_android.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 描述：hash题目
 */

public class QuestionHash {

    /**
     * 计算题目list hash
     *
     * @param list
     * @param s    :hash密钥
     */
    public static <T> void questionHash(List<T> list, String s) {
        Set set = new HashSet();
        set.add(s);
        int i = Math.abs(set.hashCode());

        int size = list.size();
        int diviisor = size > 10 ? size / 10 : 1;
        int index = 0;

        while (index < size) {
            index += diviisor;
            List<Integer> list1 = new ArrayList<>();

            int temp = i;
            while (temp > 0) {
                int r = temp % index;
                temp = temp / 10;
                // The last step can push index past size, e.g. size 25 steps index through 2, 4,
                // …, 26, so a remainder of 25 is dropped to keep swapList inside the list.
                if (r < size) {
                    list1.add(r);
                }
            }
            swapList(list, list1);
        }
    }


    private static <T> void swapList(List<T> list, List<Integer> list2) {
        for (int i = 0; i < list2.size() - 1; i++) {
            T t = list.get(list2.get(i));
            list.set(list2.get(i), list.get(list2.get(i + 1)));
            list.set(list2.get(i + 1), t);
        }
    }

}
