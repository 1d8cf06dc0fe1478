/*
 * Holds one of the teacher's courseware entries offered for adding to a unit; all fields but
 * checked are only read, while checked is set by the screen to mark a pick.
 */
package com.rw.learning.platform.model;

/**
 * A courseware (PPT) of the teacher that can be added to a course unit.
 */
public class AddCoursewareBean {
    private String title;
    private String uploadresourceid;
    private String pptimg;
    /**
     * Kept as text, so parse it before any arithmetic.
     */
    private String count;
    private String addtime;
    private String adduser;
    /**
     * False by default, so nothing counts as picked until setChecked(true).
     */
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public String getUploadresourceid() {
        return uploadresourceid;
    }

    public String getPptimg() {
        return pptimg;
    }

    public String getCount() {
        return count;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getAdduser() {
        return adduser;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
