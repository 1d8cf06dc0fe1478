/*
 * Carries one PPT courseware row as server strings plus a local checked flag. state, count and
 * addtime stay strings, so any comparison or arithmetic on them must parse them first.
 */
package com.obnerio.course.courseware.study.bean;

/**
 * One uploaded PPT courseware of pptresourceList; state "1" converted, "0" converting, else failed, when it has a source.
 */
public class AddCoursewareBean {
    /**
     * The only id in this row, so it is what tells apart two uploads with the same title.
     */
    private String uploadresourceid;
    private String title;
    private String pptimg;
    private String source;
    /**
     * Nothing in this class checks or maps the state codes; readers compare the raw string and
     * must also check source first.
     */
    private String state;
    private String count;
    private String adduser;
    private String addtime;
    /**
     * Selection state kept locally; false until setChecked is called.
     */
    private boolean checked;

    public String getUploadresourceid() {
        return uploadresourceid;
    }

    public void setUploadresourceid(String uploadresourceid) {
        this.uploadresourceid = uploadresourceid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPptimg() {
        return pptimg;
    }

    public void setPptimg(String pptimg) {
        this.pptimg = pptimg;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAdduser() {
        return adduser;
    }

    public void setAdduser(String adduser) {
        this.adduser = adduser;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
