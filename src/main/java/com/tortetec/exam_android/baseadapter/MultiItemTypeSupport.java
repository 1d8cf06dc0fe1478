/*
 * Lets a list adapter pick a view type and layout for each item by its position and data.
 */
package com.tortetec.exam_android.baseadapter;

public interface MultiItemTypeSupport<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int position, T t);
}
