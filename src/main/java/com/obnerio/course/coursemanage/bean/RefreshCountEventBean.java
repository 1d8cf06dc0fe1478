/*
 * Carries two ints, a course list position and a resource type, as a plain event object with
 * getters and setters; both stay 0 until set.
 */
package com.obnerio.course.coursemanage.bean;

/**
 * 从资源界面退出后，刷新资源列表，
 * coursePosition，int 需要改变在课程列表中的位置，
 * resourceType，int 资源类型
 */

public class RefreshCountEventBean {
    private int coursePosition;

    public int getCoursePosition() {
        return coursePosition;
    }

    public void setCoursePosition(int coursePosition) {
        this.coursePosition = coursePosition;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    private int resourceType;
}
