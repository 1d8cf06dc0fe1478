/*
 * Describes one added video or 3D resource: its server fields, where its file is saved locally,
 * and an int download state. Equality and hashing are narrowed to the stored identity. Two beans
 * are equal when their row ids match and their source ids match, with two nulls counting as a
 * match. A queue or set therefore still finds a bean after its title, path or state has changed.
 */
package com.obnerio.course.courseware.study.bean;

import android.text.TextUtils;

/**
 * A video or 3D resource added to a course (table addcoursevideobean of the course database),
 * with its download state.
 */
public class AddCourseVideoBean {

    /**
     * Local selection flag; it starts false.
     */
    private boolean isChecked;
    private String desc;
    private String sourcetype;
    private String coverImg;
    private String title;
    private String sourcetypemold;
    private String resourcelink;
    private String resourceview;
    private String resourcetype;
    private String isbn;
    private String sourceid;
    private String path;
    private String bookname;
    /**
     * Row id in the course database. It is a primitive long, so it reads 0 until set.
     */
    private long id;
    private String fileSavePath;
    /**
     * Download state as an int, 0 until set. Its values are interpreted by the download code, not
     * here.
     */
    private int fileDownloadState;
    private String uid;
    /** The play length the resource list gives; not stored. */
    private String timelength;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourcetypemold() {
        return sourcetypemold;
    }

    public void setSourcetypemold(String sourcetypemold) {
        this.sourcetypemold = sourcetypemold;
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

    public String getResourcetype() {
        return resourcetype;
    }

    public void setResourcetype(String resourcetype) {
        this.resourcetype = resourcetype;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getFileDownloadState() {
        return fileDownloadState;
    }

    public void setFileDownloadState(int fileDownloadState) {
        this.fileDownloadState = fileDownloadState;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * There is no setter, so nothing in this class assigns timelength. It stays null unless the
     * object is filled field by field from outside.
     */
    public String getTimelength() {
        return timelength;
    }

    /** The same stored resource: the same row id and source id, as the download queue keys it. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses and rejects null, so equals(null) returns false.
        if (!(o instanceof AddCourseVideoBean)) {
            return false;
        }
        AddCourseVideoBean that = (AddCourseVideoBean) o;
        // TextUtils.equals treats two nulls as equal and a null against a value as unequal. For
        // example, id 5 with sourceid "a" equals id 5 with "a", but not id 5 with null.
        return id == that.id && TextUtils.equals(sourceid, that.sourceid);
    }

    @Override
    public int hashCode() {
        // Hashes only id, folding the long's high 32 bits into the low ones. Beans that are equal
        // share an id and so share a hash; beans with the same id but different source ids merely
        // collide. Example: id 2^32+1 XOR 1 is 2^32, which casts to the int 0.
        return (int) (id ^ (id >>> 32));
    }
}
