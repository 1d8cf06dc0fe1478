/*
 * Generic callback that receives the clicked view, its item and the item's position.
 */
package com.tortetec.exam.teacher.listener;

import android.view.View;

public interface OnCustomClickListener<T> {
    void onClick(View view, T t, int position);
}
