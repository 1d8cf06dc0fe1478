/*
 * Mutable model for an exam paper entry with a local checked flag for selection. The values are
 * stored and returned unchanged, with no parsing or validation.
 */
package com.rw.learning.platform.model;

public class ExamBean {
    private String paperName;
    /**
     * The int codes in ruleType and status are given no meaning here; they are stored exactly as
     * set.
     */
    private int ruleType;
    /**
     * questionTotal and scoreTotal are Strings, so any numeric use needs parsing outside this
     * class, and null is possible if they are never set.
     */
    private String questionTotal;
    private String scoreTotal;
    private String id;
    private String beginCreateDate;
    private String questionTypeName;


    /**
     * Defaults to 0 until set; no counting happens in this class.
     */
    private int useTimes;

    private int status;

    /**
     * Starts false on every new instance and changes only through setChecked; no other field
     * depends on it.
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
