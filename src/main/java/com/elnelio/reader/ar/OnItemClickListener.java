package com.elnelio.reader.ar;

import android.view.View;

/**
 * Click callback carrying the row position, its data item and the clicked view.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T data, View view);
}
