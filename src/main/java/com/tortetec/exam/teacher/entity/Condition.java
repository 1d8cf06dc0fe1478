/*
 * Groups filter items under one title, for a panel that lists several such groups. Both fields
 * have setters, so the app builds this object in code. The item list stays null until it is set,
 * so readers must check it.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.List;

/** One group of filter conditions (a title and its items). */
public class Condition implements Serializable {
    private String title;
    private List<ConditionItem> conditionItemList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ConditionItem> getConditionItemList() {
        return conditionItemList;
    }

    public void setConditionItemList(List<ConditionItem> conditionItemList) {
        this.conditionItemList = conditionItemList;
    }
}
