/*
 * Lets an adapter choose a layout and view type for each item and position.
 */
package com.tortetec.exam.teacher.adapter.base;

public interface MultiItemTypeSupport<T>
{
    int getLayoutId(int position, T t);

    int getViewTypeCount();

    int getItemViewType(int position, T msg);
}
