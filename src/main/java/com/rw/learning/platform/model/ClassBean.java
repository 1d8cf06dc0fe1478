/*
 * Holds a class's ids (id, courseprivid, circleid, branchid), name, class code, counts, creator,
 * status and an int type. courseName is the one field with a setter, so it alone can be changed
 * after the object is filled.
 */
package com.rw.learning.platform.model;

/**
 * A class (of a course) in the teacher's or student's lists.
 */
public class ClassBean {
    private String id;
    private String name;
    private String classcode;
    /**
     * count and membercount are Strings, so any arithmetic on them needs parsing first.
     */
    private String count;
    private String membercount;
    private String courseName;
    private String courseprivid;
    private String circleid;
    private String branchid;
    private String creator;
    private String status;
    /**
     * type is the only non-String field; as an int it reads 0 when nothing set it.
     */
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClasscode() {
        return classcode;
    }

    public String getCount() {
        return count;
    }

    public String getMembercount() {
        return membercount;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseprivid() {
        return courseprivid;
    }

    public String getCircleid() {
        return circleid;
    }

    public String getBranchid() {
        return branchid;
    }

    public String getCreator() {
        return creator;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
