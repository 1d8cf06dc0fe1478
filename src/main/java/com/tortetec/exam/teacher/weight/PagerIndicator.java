/*
 * Contract for a page indicator: read the current index and total, and set the selection and
 * count.
 */
package com.tortetec.exam.teacher.weight;

public interface PagerIndicator {

    int getCurrentIndex();

    int getTotal();


    void setSelected(int index);

    void setNum(int num);
}
