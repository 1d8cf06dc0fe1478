package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

/** One filter condition: its id, its name and whether it is chosen. */
public class ConditionItem implements Serializable {
    private final String id;
    private final String name;
    private boolean check;

    public ConditionItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
