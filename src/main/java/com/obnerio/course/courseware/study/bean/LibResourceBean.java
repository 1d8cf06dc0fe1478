/*
 * Mutable holder for one library resource record plus a selection flag. Every data field is a
 * String that starts null and is returned exactly as it was last set. Nothing is trimmed, parsed
 * or checked, and setting one field never changes another. The class has only the default
 * constructor and no equals or hashCode, so two instances holding the same values are still
 * different objects in collections.
 */
package com.obnerio.course.courseware.study.bean;

public class LibResourceBean {
    private String descinfo;
    private String addtime;
    private String tagid;
    private String adduser;
    private String title;
    private String realname;
    private String uploadresourceid;
    private String xmlinfo;
    private String tagname;
    private String code;
    private String sourcetype;
    private String resourcepath;
    private String coverimg;
    private String resourcelink;
    private String resourceview;
    private String isbn;
    private String resourcetype;
    private String sourcetypemold;
    /**
     * timelength is text like every other field here, so any arithmetic on it needs parsing by the
     * caller, and a null or non-numeric value has to be handled there.
     */
    private String timelength;
    /**
     * path is stored apart from resourcepath, and filling one leaves the other null. Code that
     * reads a location must know which of the two its source filled.
     */
    private String path;
    /**
     * resourceid and uploadresourceid are separate values with separate setters, and nothing here
     * copies one into the other.
     */
    private String resourceid;
    /**
     * Selection flag, false on each new instance and kept only in memory beside the data fields.
     * The isChecked/setChecked pair gives it the JavaBeans property name checked.
     */
    private boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Overwrites only the flag, so toggling selection never alters any data field of the record.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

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

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getXmlinfo() {
        return xmlinfo;
    }

    public void setXmlinfo(String xmlinfo) {
        this.xmlinfo = xmlinfo;
    }

    public String getDescinfo() {
        return descinfo;
    }

    public void setDescinfo(String descinfo) {
        this.descinfo = descinfo;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
    }

    public String getResourcepath() {
        return resourcepath;
    }

    public void setResourcepath(String resourcepath) {
        this.resourcepath = resourcepath;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public String getResourcelink() {
        return resourcelink;
    }

    public void setResourcelink(String resourcelink) {
        this.resourcelink = resourcelink;
    }

    public String getResourceview() {
        return resourceview;
    }

    public void setResourceview(String resourceview) {
        this.resourceview = resourceview;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getResourcetype() {
        return resourcetype;
    }

    public void setResourcetype(String resourcetype) {
        this.resourcetype = resourcetype;
    }

    public String getSourcetypemold() {
        return sourcetypemold;
    }

    public void setSourcetypemold(String sourcetypemold) {
        this.sourcetypemold = sourcetypemold;
    }

    public String getTimelength() {
        return timelength;
    }

    public void setTimelength(String timelength) {
        this.timelength = timelength;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
