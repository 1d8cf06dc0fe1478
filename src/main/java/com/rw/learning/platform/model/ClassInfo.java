/*
 * Holds a class a course can be offered to: its id, name, count and flag, plus checked and add,
 * the two fields with setters.
 */
package com.rw.learning.platform.model;

/**
 * A class that a course can be released to; flag 1 = already released.
 */
public class ClassInfo {
    private String classid;
    private String classname;
    private String count;
    private String flag;
    /**
     * checked and add are plain booleans, so both start false until a setter is called.
     */
    private boolean checked;
    private boolean add;

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getCount() {
        return count;
    }

    public String getFlag() {
        return flag;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
