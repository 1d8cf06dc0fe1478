/*
 * Callback that receives a clicked item's position, its data and its view.
 */
package com.rw.learning.zengzhi.main;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T data, View v);
}
