package com.rw.learning.platform.model;

/**
 * A group (unit) of a course; inEditMode while its name is edited.
 */
public class GroupInfo {
    private String groupid;
    private String groupname;
    private boolean inEditMode;

    public String getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }
}
