/*
 * Holds the course and class that a course push message refers to. All fields are strings with
 * getters only, so the values are used exactly as parsed.
 */
package com.obnerio.course.student.bean;

/**
 * What a course push message points at: the course, its class and the user's role in it.
 */
public class PushInfo {

    private String courseid;
    private String coursename;
    private String coursetype;
    private String classid;
    private String classname;
    private String classCode;
    private String branchid;
    private String circleid;
    private String creater;
    /**
     * memberCount is a string and has to be parsed before it is used as a number.
     */
    private String memberCount;
    /**
     * The two role flags are independent strings, so a user can have either, both or neither.
     */
    private String isCommonTeacher;
    private String isClassTeacher;

    public String getCourseid() {
        return courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getCoursetype() {
        return coursetype;
    }

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getBranchid() {
        return branchid;
    }

    public String getCircleid() {
        return circleid;
    }

    public String getCreater() {
        return creater;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public String getIsCommonTeacher() {
        return isCommonTeacher;
    }

    public String getIsClassTeacher() {
        return isClassTeacher;
    }
}
