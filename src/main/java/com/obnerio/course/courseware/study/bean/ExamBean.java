/*
 * Plain data holder for one exam paper entry with a selection flag. Each field is read and written
 * only through its own getter and setter, with no validation, conversion or link between fields.
 */
package com.obnerio.course.courseware.study.bean;

public class ExamBean {
    private String questionTypeName;
    private String paperName;
    private int ruleType;
    /**
     * The totals are kept as text exactly as set, so callers must parse them before doing any
     * arithmetic.
     */
    private String questionTotal;
    private String scoreTotal;
    private String id;
    /**
     * Selection state starts false on every new instance. The accessor pair isChecked/setChecked
     * gives it the JavaBeans property name checked, not isChecked.
     */
    private boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public String getQuestionTotal() {
        return questionTotal;
    }

    public void setQuestionTotal(String questionTotal) {
        this.questionTotal = questionTotal;
    }

    public String getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(String scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * These three fields follow the same pattern as those above. The int fields read as 0 until
     * set, which cannot be told apart from a real 0.
     */
    private String beginCreateDate;
    private int useTimes;
    private int status;

    public String getBeginCreateDate() {
        return beginCreateDate;
    }

    public void setBeginCreateDate(String beginCreateDate) {
        this.beginCreateDate = beginCreateDate;
    }

    public int getUseTimes() {
        return useTimes;
    }

    public void setUseTimes(int useTimes) {
        this.useTimes = useTimes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
