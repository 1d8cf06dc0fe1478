/*
 * Holds a candidate student for a class, read-only apart from two list-state flags.
 */
package com.obnerio.course.student.bean;

/**
 * A student offered for a class; flag 1: already in it.
 */
public class AddStudentBean {

    private String username;
    private String realname;
    private String sno;
    /**
     * flag is a string, so the membership test is a comparison with "1".
     */
    private String flag;
    /**
     * checked marks selection in the picker, and add marks a student chosen to be added.
     */
    private boolean checked;
    private boolean add;

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getSno() {
        return sno;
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
