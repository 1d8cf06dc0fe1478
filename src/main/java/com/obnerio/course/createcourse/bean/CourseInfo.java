package com.obnerio.course.createcourse.bean;

/**
 * A course as the editor loads it: name, description and cover.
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
