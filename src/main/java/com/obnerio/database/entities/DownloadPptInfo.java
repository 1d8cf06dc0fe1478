/*
 * Adds course context to a platform download entry: class, course, teacher, group, class name,
 * member count, course item, teacher mode, start time and owner uid. It overrides neither equals
 * nor hashCode, so these added fields play no part in matching. Two entries that differ only here
 * compare however the parent class decides. All added members are plain getters and setters with
 * no checks.
 */
package com.obnerio.database.entities;

/**
 * A course file to download (table downloadPptInfo): the download fields and equality of the
 * platform's DownloadPptInfo, with the course, class and owner it belongs to.
 */
public class DownloadPptInfo extends com.rw.learning.platform.download.DownloadPptInfo {

    private String classId;
    private String courseName;
    private String teacherName;
    private String groupName;
    private String groupId;
    private String className;
    /**
     * The member count is kept as text, not a number, so any arithmetic on it needs parsing first,
     * and a null or non-numeric value has to be handled there.
     */
    private String classMemberCount;
    private String courseItemName;
    /**
     * Defaults to false (student view) until setTeacherMode is called, because a boolean field
     * starts false.
     */
    private boolean teacherMode;
    private String startTime;
    /**
     * The owning user's id. A row can be looked up per user only through this value, since the
     * parent's matching does not see it.
     */
    private String uid;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassMemberCount() {
        return classMemberCount;
    }

    public void setClassMemberCount(String classMemberCount) {
        this.classMemberCount = classMemberCount;
    }

    public String getCourseItemName() {
        return courseItemName;
    }

    public void setCourseItemName(String courseItemName) {
        this.courseItemName = courseItemName;
    }

    public boolean isTeacherMode() {
        return teacherMode;
    }

    public void setTeacherMode(boolean teacherMode) {
        this.teacherMode = teacherMode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
