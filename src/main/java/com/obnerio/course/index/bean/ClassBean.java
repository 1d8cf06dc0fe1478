/*
 * Holds one class of a course as parsed. Every field is read-only except courseName, which can be
 * filled in later.
 */
package com.obnerio.course.index.bean;

/**
 * A class of a course (status 2: the course has ended); type says the kind of class.
 */
public class ClassBean {

    private String id;
    private String name;
    private String courseName;
    private String classcode;
    private String creator;
    private String courseprivid;
    private String branchid;
    private String circleid;
    /**
     * Counts arrive as strings, so callers parse them before comparing or adding.
     */
    private String membercount;
    private String count;
    private String noticecount;
    /**
     * status is a string, so the ended case is a string comparison with "2", not an int.
     */
    private String status;
    /**
     * Unlike status, type is an int, so a bean parsed without it reads as 0.
     */
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * This is the class's only setter, so courseName can be supplied after the rest of the bean
     * has been read.
     */
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getClasscode() {
        return classcode;
    }

    public String getCreator() {
        return creator;
    }

    public String getCourseprivid() {
        return courseprivid;
    }

    public String getBranchid() {
        return branchid;
    }

    public String getCircleid() {
        return circleid;
    }

    public String getMembercount() {
        return membercount;
    }

    public String getCount() {
        return count;
    }

    public String getNoticecount() {
        return noticecount;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
