/*
 * Carries one class row of the publish list as server strings, plus a local checked flag for the
 * user's choice. pubstatus stays a string, so it must be compared as text.
 */
package com.obnerio.course.coursemanage.bean;

/**
 * A class of the course as offered for publishing a unit (cmd=getClassList); pubstatus "0" means not yet published there.
 */
public class PublishClassBean {
    private String id;
    private String name;
    private String courseprivid;
    private String pubstatus;
    /**
     * This is a primitive boolean, so it is false for a new bean and changes only through
     * setChecked.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseprivid() {
        return courseprivid;
    }

    public void setCourseprivid(String courseprivid) {
        this.courseprivid = courseprivid;
    }

    public String getPubstatus() {
        return pubstatus;
    }

    public void setPubstatus(String pubstatus) {
        this.pubstatus = pubstatus;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
