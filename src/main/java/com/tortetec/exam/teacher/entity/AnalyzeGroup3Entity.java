/*
 * Holds one fixed row of answer statistics as text. All five fields are set once in the
 * constructor and only read back. It is Serializable, so it can be put into an Intent or Bundle as
 * it is.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

/** One option of a shared-stem (Group3) question in the homework analysis: how many chose it, and their share. */
public class AnalyzeGroup3Entity implements Serializable {
    private final String index;
    private final String name;
    private final String answer;
    /**
     * Counts and percents are kept as strings exactly as given, with no parsing or formatting
     * here.
     */
    private final String answerNum;
    private final String answerPercent;

    public AnalyzeGroup3Entity(String index, String name, String answer, String answerNum, String answerPercent) {
        this.index = index;
        this.name = name;
        this.answer = answer;
        this.answerNum = answerNum;
        this.answerPercent = answerPercent;
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public String getAnswerPercent() {
        return answerPercent;
    }
}
