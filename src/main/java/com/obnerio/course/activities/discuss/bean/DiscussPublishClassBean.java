package com.obnerio.course.activities.discuss.bean;

/**
 * Another class of the teacher that a discussion can be published to; state "1" means it is there already.
 */
public class DiscussPublishClassBean {
    private String courseprivid;
    private String name;
    private String state;
    private boolean checked;

    public String getCourseprivid() {
        return courseprivid;
    }

    public void setCourseprivid(String courseprivid) {
        this.courseprivid = courseprivid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
