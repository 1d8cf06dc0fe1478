/*
 * Contract for an indicator that tracks a selected index among a total count.
 */
package com.tortetec.exam_android.weight;

public interface PagerIndicator {
    int getCurrentIndex();

    int getTotal();

    void setSelected(int index);

    void setNum(int total);
}
