/*
 * A plain data holder for the publish settings of a marked exam task. Every value is kept as a
 * String except openCut, which is an int. The getters and setters only read and write the fields,
 * with no checks or conversions. Flag and code fields therefore hold text such as "0" or "1", not
 * numbers or booleans. Callers must compare or parse them themselves, and no value is validated
 * against the documented codes.
 */
package com.tortetec.exam.teacher.entity;

/**
 * Description: 阅卷发布设置
 */
public class ExamPublishSetting {

    /**
     * 课前练习任务ID
     */
    private String examTaskId;
    /**
     * 课前练习名
     */
    private String taskName;
    /**
     * 开始时间
     */
    private String beginDate;
    /**
     * 结束时间
     */
    private String endDate;
    /**
     * 试卷ID
     */
    private String paperId;
    /**
     * 试卷名
     */
    private String paperName;
    /**
     * 考试时间是否已设置 0,表示表示未设置  1-设置
     */
    private String isSetAnswerTime;
    /**
     * 考试时间
     */
    private String answerTime;
    /**
     * 考试顺序（QUESTION:按题目排序；RANDOM:按考生随机排序）
     */
    private String answerOrder;
    /**
     * 考试结束后是否允许考生查看答题情况和试卷  0-不允许 1-允许
     */
    private String isViewAnswer;
    /**
     * 考试设置-考试方式(0-离线 ; 1-在线; 2-不限制)
     */
    private String examTerminal;

    /**
     * 防切屏是否开启:1.开启;0.关闭
     */
    private int openCut;
    /**
     * 防切屏密码
     */
    private String cutScreenPassword;
    /**
     * 智能组卷年级
     */
    private String source;

    /**
     * 允许查看试卷时间（ 0-不允许 1-考试中 2-交卷后）
     */
    private String allowViewPaperTime;

    /**
     * 班级名称
     */
    private String classNames;

    public String getExamTaskId() {
        return examTaskId;
    }

    public void setExamTaskId(String examTaskId) {
        this.examTaskId = examTaskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    /**
     * Returns the raw flag text, so test it with a string comparison against "1" rather than by
     * numeric or boolean checks.
     */
    public String getIsSetAnswerTime() {
        return isSetAnswerTime;
    }

    public void setIsSetAnswerTime(String isSetAnswerTime) {
        this.isSetAnswerTime = isSetAnswerTime;
    }

    /**
     * answerTime is free text here. Any unit or format must be handled by the caller, since
     * nothing parses it.
     */
    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    /**
     * Holds the order code as text, so callers compare it to the exact strings QUESTION or RANDOM,
     * and case matters.
     */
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

    /**
     * The terminal code is a String here, while the Terminal enum maps int codes. Callers must
     * parse this value before using Terminal.get.
     */
    public String getExamTerminal() {
        return examTerminal;
    }

    public void setExamTerminal(String examTerminal) {
        this.examTerminal = examTerminal;
    }

    /**
     * Unlike the other flags, this one is an int, so it can be compared to 1 directly.
     */
    public int getOpenCut() {
        return openCut;
    }

    public void setOpenCut(int openCut) {
        this.openCut = openCut;
    }

    /**
     * The password is stored and returned as given, with no masking or transformation.
     */
    public String getCutScreenPassword() {
        return cutScreenPassword;
    }

    public void setCutScreenPassword(String cutScreenPassword) {
        this.cutScreenPassword = cutScreenPassword;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the code as text, to be compared with "0", "1" or "2".
     */
    public String getAllowViewPaperTime() {
        return allowViewPaperTime;
    }

    public void setAllowViewPaperTime(String allowViewPaperTime) {
        this.allowViewPaperTime = allowViewPaperTime;
    }

    public String getClassNames() {
        return classNames;
    }

    public void setClassNames(String classNames) {
        this.classNames = classNames;
    }
}
