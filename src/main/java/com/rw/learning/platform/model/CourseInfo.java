/*
 * Holds one course's name, description and showpath, each a String returned unchanged by its
 * getter.
 */
package com.rw.learning.platform.model;

/**
 * The details of one course.
 */
public class CourseInfo {
    private String name;
    private String description;
    private String showpath;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getShowpath() {
        return showpath;
    }
}
