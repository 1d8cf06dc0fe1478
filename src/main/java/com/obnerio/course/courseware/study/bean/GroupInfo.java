package com.obnerio.course.courseware.study.bean;

/**
 * One group of a course's units; inEditMode while its name is being edited in the list.
 */
public class GroupInfo {
    private String groupid;
    private String groupname;
    private boolean inEditMode;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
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
