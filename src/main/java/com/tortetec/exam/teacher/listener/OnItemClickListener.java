/*
 * Generic callback that receives a clicked item together with its index.
 */
package com.tortetec.exam.teacher.listener;

public interface OnItemClickListener<T> {
    void onItemClick(T item, int index);
}
