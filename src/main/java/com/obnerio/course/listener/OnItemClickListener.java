/*
 * Declares a generic callback for item clicks, carrying position, data item and view.
 */
package com.obnerio.course.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T data, View view);
}
