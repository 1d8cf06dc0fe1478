/*
 * Holds one courseware record as plain fields with getters and setters and no other behaviour.
 * String fields such as courseId, uid, pptId, password and lastUpdateTime are null until set. The
 * int fields downloadState, pptState, downloaded, errorCount and totalCount start at 0.
 */
package com.obnerio.database.entities;

public class CoursewareInfo {
    private String courseId;
    private String uid;
    private String pptId;
    /**
     * All five int fields begin at 0, so a fresh object reads 0 from every one of them until a
     * setter runs.
     */
    private int downloadState=0;
    private int pptState=0;
    private int downloaded=0;
    private int errorCount=0;
    private int totalCount=0;
    private String password;
    private String courseprivid;
    /**
     * Stored as a String, not as a number or date type, so any ordering or comparison of these
     * values is left to callers.
     */
    private String lastUpdateTime;
    //资源类型
    private String resourceType;
    private String sourceid;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPptId() {
        return pptId;
    }

    public void setPptId(String pptId) {
        this.pptId = pptId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getPptState() {
        return pptState;
    }

    public void setPptState(int pptState) {
        this.pptState = pptState;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getCourseprivid() {
        return courseprivid;
    }

    public void setCourseprivid(String courseprivid) {
        this.courseprivid = courseprivid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

}
