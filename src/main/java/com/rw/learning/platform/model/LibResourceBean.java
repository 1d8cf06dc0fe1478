/*
 * Holds one library or uploaded resource: its ids, title, code, source and resource types, link,
 * isbn, cover image, and the adding user with their real name. checked is the only boolean and the
 * only field with a setter, so it can mark a picked resource while the rest stay as filled.
 */
package com.rw.learning.platform.model;

/**
 * A resource of the resource library or of the user's uploads.
 */
public class LibResourceBean {
    /**
     * resourceid and uploadresourceid are separate fields, each returned as stored, so code that
     * needs an id must choose which one.
     */
    private String resourceid;
    private String uploadresourceid;
    private String title;
    private String code;
    private String sourcetype;
    private String resourcetype;
    private String resourcelink;
    private String isbn;
    private String coverimg;
    private String adduser;
    private String realname;
    /**
     * checked starts false.
     */
    private boolean checked;

    public String getResourceid() {
        return resourceid;
    }

    public String getUploadresourceid() {
        return uploadresourceid;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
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

    public String getIsbn() {
        return isbn;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getAdduser() {
        return adduser;
    }

    public String getRealname() {
        return realname;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
