package com.obnerio.course.common;

/** Taps on a tree list: a row itself, or its check box (isChecked is the new state). */
public interface OnTreeNodeClickListener<T> {
    void onListClick(int position, T t);

    void onSelect(int position, T t, boolean isChecked);
}
