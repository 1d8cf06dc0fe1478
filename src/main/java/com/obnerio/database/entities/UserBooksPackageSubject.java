/*
 * Links one eisbn to the course package that grants it, for one user. It is a plain bean with a
 * long id.
 */
package com.obnerio.database.entities;

/**
 * An eisbn that a course package gives the user (table user_book_package_suject).
 */
public class UserBooksPackageSubject {

    private long id;
    /**
     * Kept as text exactly as received. Nothing here validates its format.
     */
    private String eisbn;
    private String courseId;
    /**
     * The owner's id, so that the same eisbn granted through one course can appear once per
     * account.
     */
    private String uid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEisbn() {
        return eisbn;
    }

    public void setEisbn(String eisbn) {
        this.eisbn = eisbn;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
