/*
 * Stores whether one course group is expanded, as a plain bean with a long id and string fields
 * for group, course, coursePrivId, state and owner uid. It has no logic of its own.
 */
package com.obnerio.database.entities;

/**
 * Whether a course group is expanded (table t_user_group_expand_state).
 */
public class GroupExpandBean {

    private long id;
    private String groupId;
    private String courseId;
    private String coursePrivId;
    /**
     * The expanded state is kept as text rather than a boolean, so readers compare strings. A null
     * here means no state was ever set.
     */
    private String state;
    /**
     * Ties the row to a user, so the same group can carry a different state for each account.
     */
    private String uid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCoursePrivId() {
        return coursePrivId;
    }

    public void setCoursePrivId(String coursePrivId) {
        this.coursePrivId = coursePrivId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
