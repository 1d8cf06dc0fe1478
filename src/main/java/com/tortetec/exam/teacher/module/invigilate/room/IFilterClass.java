/*
 * A selectable class in the filter, with name and unique key.
 */
package com.tortetec.exam.teacher.module.invigilate.room;

public interface IFilterClass {
    boolean isSelected();

    void setSelected(boolean selected);

    String name();

    String uniqueKey();
}
