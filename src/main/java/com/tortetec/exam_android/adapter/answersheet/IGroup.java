/*
 * Header row contract: wrapped data, child items, display name, score text and explain flag.
 */
package com.tortetec.exam_android.adapter.answersheet;

import java.util.List;

public interface IGroup<T, ITEM extends IItem<?>> {
    T data();
    List<ITEM> children();

    String name();
    String score();

    boolean hasExplain();
}
