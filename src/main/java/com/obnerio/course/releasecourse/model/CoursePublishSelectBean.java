/*
 * Serializable holder for one selected course item: an item id, an integer resource type and an
 * association id, kept and returned as given through plain getters and setters.
 */
package com.obnerio.course.releasecourse.model;

import java.io.Serializable;

public class CoursePublishSelectBean implements Serializable {

    /**
     * courseitemid : 单个课程id
     * resourcetype : 资源类型
     * courseitemprivid : 关联id
     */

    private String courseitemid;
    /**
     * An int, so it reads as 0 until set, while the two String fields start as null.
     */
    private int resourcetype;
    private String courseitemprivid;

    public String getCourseitemid() {
        return courseitemid;
    }

    public void setCourseitemid(String courseitemid) {
        this.courseitemid = courseitemid;
    }

    public int getResourcetype() {
        return resourcetype;
    }

    public void setResourcetype(int resourcetype) {
        this.resourcetype = resourcetype;
    }

    public String getCourseitemprivid() {
        return courseitemprivid;
    }

    public void setCourseitemprivid(String courseitemprivid) {
        this.courseitemprivid = courseitemprivid;
    }
}
