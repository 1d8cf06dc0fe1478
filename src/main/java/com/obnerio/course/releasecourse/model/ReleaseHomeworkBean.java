/*
 * Plain holder for the settings of one homework release: class, teaching class, item link, item,
 * branch, start and end times, answer-time limit, answer order and answer-viewing rules. Every one
 * of the twelve fields is a String, including times, yes/no choices and durations, so nothing here
 * parses, checks ranges or fills defaults; each unset field stays null. Getters and setters store
 * and return values exactly as given.
 */
package com.obnerio.course.releasecourse.model;

public class ReleaseHomeworkBean {

    /**
     * classId : 班级id
     * coursePrivId : 教学班id
     * courseItemPrivID : 关联id
     * courseItemID : 作业id
     * branchId : 老师机构id
     * startTime : 开始时间
     * endTime : 截止时间
     * isSetAnswerTime : 是否设置答卷时间
     * limitAnswerTime : 答卷时长
     * answerOrder : 答题顺序
     * isViewAnswer : 是否允许查看答案
     * allowViewPaperTime : 允许看答案时间
     */
    private String classId;
    private String coursePrivId;
    /**
     * This field and the next end in a capital "ID", unlike coursePrivId and classId, and their
     * getter and setter names keep that spelling.
     */
    private String courseItemPrivID;
    private String courseItemID;
    private String branchId;
    /**
     * Start and end are independent strings; nothing here checks their format or that the end
     * comes after the start.
     */
    private String startTime;
    private String endTime;
    /**
     * Held as text like the other choices below; the bean puts no meaning on the value, so callers
     * decide how yes and no are written.
     */
    private String isSetAnswerTime;
    /**
     * A duration held as text; no unit or minimum is applied here, and it is kept regardless of
     * the flag above.
     */
    private String limitAnswerTime;
    private String answerOrder;
    private String isViewAnswer;
    /**
     * Stored apart from isViewAnswer; the bean does not link the two, so either can be set without
     * the other.
     */
    private String allowViewPaperTime;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCoursePrivId() {
        return coursePrivId;
    }

    public void setCoursePrivId(String coursePrivId) {
        this.coursePrivId = coursePrivId;
    }

    public String getCourseItemPrivID() {
        return courseItemPrivID;
    }

    public void setCourseItemPrivID(String courseItemPrivID) {
        this.courseItemPrivID = courseItemPrivID;
    }

    public String getCourseItemID() {
        return courseItemID;
    }

    public void setCourseItemID(String courseItemID) {
        this.courseItemID = courseItemID;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIsSetAnswerTime() {
        return isSetAnswerTime;
    }

    public void setIsSetAnswerTime(String isSetAnswerTime) {
        this.isSetAnswerTime = isSetAnswerTime;
    }

    public String getLimitAnswerTime() {
        return limitAnswerTime;
    }

    public void setLimitAnswerTime(String limitAnswerTime) {
        this.limitAnswerTime = limitAnswerTime;
    }

    public String getAnswerOrder() {
        return answerOrder;
    }

    public void setAnswerOrder(String answerOrder) {
        this.answerOrder = answerOrder;
    }

    public String getIsViewAnswer() {
        return isViewAnswer;
    }

    public void setIsViewAnswer(String isViewAnswer) {
        this.isViewAnswer = isViewAnswer;
    }

    public String getAllowViewPaperTime() {
        return allowViewPaperTime;
    }

    public void setAllowViewPaperTime(String allowViewPaperTime) {
        this.allowViewPaperTime = allowViewPaperTime;
    }
}
