package com.obnerio.course.common.bean;

/**
 * The course screens' name for the servers' common answer head (result, message, status, data,
 * count) with what some commands answer beside data. Presenters also build one themselves, e.g. to turn a failed request into a result of 0;
 * what they set here wins over what the server sent (these fields are not parsed from JSON).
 */
public class BaseResult<T> extends com.elnelio.common.net.BaseResult<T> {

    private transient Integer result;
    private transient String message;
    private transient T data;

    // what some commands answer beside data (the id or path of what was made, unread flags, ...)
    private String activaTion;
    private String activityID;
    private String allCount;
    private String buildoneself;
    private String courseBranchid;
    private String courseitemid;
    private String courseresid;
    private String examTaskId;
    private String filePath;
    private String goodId;
    private String hasApply;
    private String hasUnread;
    private String hasUnreadCourse;
    private String hasUnreadDiscuss;
    private String hasUnreadSystem;
    private String id;
    private String itemCount;
    private String lastUpdateTime;
    private String logoUrl;
    private String msg;
    private String path;
    private String permitCreateClass;
    private String permitRelaExist;
    private String resourceid;
    private String teacherCode;
    private String type;

    @Override
    public int getResult() {
        return result != null ? result : super.getResult();
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String getMessage() {
        return message != null ? message : super.getMessage();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public T getData() {
        return data != null ? data : super.getData();
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getActivaTion() {
        return activaTion;
    }

    public String getActivityID() {
        return activityID;
    }

    public String getAllCount() {
        return allCount;
    }

    public String getBuildoneself() {
        return buildoneself;
    }

    public String getCourseBranchid() {
        return courseBranchid;
    }

    public String getCourseitemid() {
        return courseitemid;
    }

    public String getCourseresid() {
        return courseresid;
    }

    public String getExamTaskId() {
        return examTaskId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getGoodId() {
        return goodId;
    }

    public String getHasApply() {
        return hasApply;
    }

    public String getHasUnread() {
        return hasUnread;
    }

    public String getHasUnreadCourse() {
        return hasUnreadCourse;
    }

    public String getHasUnreadDiscuss() {
        return hasUnreadDiscuss;
    }

    public String getHasUnreadSystem() {
        return hasUnreadSystem;
    }

    public String getId() {
        return id;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
    }

    public String getPermitCreateClass() {
        return permitCreateClass;
    }

    public String getPermitRelaExist() {
        return permitRelaExist;
    }

    public String getResourceid() {
        return resourceid;
    }

    public String getTeacherCode() {
        return teacherCode;
    }

    public String getType() {
        return type;
    }
}
