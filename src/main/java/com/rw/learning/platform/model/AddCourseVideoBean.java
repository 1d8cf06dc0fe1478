package com.rw.learning.platform.model;

/**
 * A resource of the teaching library that can be added to a course unit; checked marks the one the user picked.
 */
public class AddCourseVideoBean {
    private String title;
    private String sourceid;
    private String sourcetype;
    private String resourcetype;
    private String resourcelink;
    private String resourceview;
    private String isbn;
    private String coverImg;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getSourcetype() {
        return sourcetype;
    }

    public String getResourcetype() {
        return resourcetype;
    }

    public String getResourcelink() {
        return resourcelink;
    }

    public String getResourceview() {
        return resourceview;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
