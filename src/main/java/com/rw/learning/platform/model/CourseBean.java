/*
 * Holds a course's ids, name, description, cover path, adder, class name, flag, status, an int
 * type and classlist, the ClassBean list of its classes. type is the one field with a setter, so
 * it can be changed after the object is filled.
 */
package com.rw.learning.platform.model;

import java.util.List;

/**
 * A course in the course lists, with its classes.
 */
public class CourseBean {
    private String courseid;
    private String name;
    private String description;
    private String coverpath;
    private String adduser;
    private String circleid;
    private String courseprivid;
    private String classname;
    private String flag;
    private String status;
    private int type;
    /**
     * getClasslist returns the stored list itself, not a copy, so changes made through it change
     * this course; it is null when nothing set it.
     */
    private List<ClassBean> classlist;

    public String getCourseid() {
        return courseid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public String getAdduser() {
        return adduser;
    }

    public String getCircleid() {
        return circleid;
    }

    public String getCourseprivid() {
        return courseprivid;
    }

    public String getClassname() {
        return classname;
    }

    public String getFlag() {
        return flag;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ClassBean> getClasslist() {
        return classlist;
    }
}
