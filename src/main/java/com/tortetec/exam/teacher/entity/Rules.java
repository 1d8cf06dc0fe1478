/*
 * Holds the rule set for automatic paper building as six strings: the selected type set,
 * percentage settings for difficulty, requirement and model, and subject and question id values.
 * The percentages and ids are plain text, so any split or numeric parse happens in the caller.
 * There is no range check, so nothing here makes the percentages sum to any total. SmartRules
 * wraps one instance of this class.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

public class Rules implements Serializable {
    private String selectedTypeSet;
    private String difficultyEasyPercent;
    private String requirementPercent;
    private String modelPercent;
    private String subjectIds;
    private String questionIds;

    public String getSelectedTypeSet() {
        return selectedTypeSet;
    }

    public void setSelectedTypeSet(String selectedTypeSet) {
        this.selectedTypeSet = selectedTypeSet;
    }

    public String getDifficultyEasyPercent() {
        return difficultyEasyPercent;
    }

    public void setDifficultyEasyPercent(String difficultyEasyPercent) {
        this.difficultyEasyPercent = difficultyEasyPercent;
    }

    public String getRequirementPercent() {
        return requirementPercent;
    }

    public void setRequirementPercent(String requirementPercent) {
        this.requirementPercent = requirementPercent;
    }

    public String getModelPercent() {
        return modelPercent;
    }

    public void setModelPercent(String modelPercent) {
        this.modelPercent = modelPercent;
    }

    /**
     * subjectIds is a single string rather than a list. Any separator format is left to the code
     * that builds or reads it.
     */
    public String getSubjectIds() {
        return subjectIds;
    }

    public void setSubjectIds(String subjectIds) {
        this.subjectIds = subjectIds;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

    /**
     * The output shows the percentage and id fields in a fixed order, useful for logs.
     */
    @Override
    public String toString() {
        return "Rules{" +
                "difficultyEasyPercent='" + difficultyEasyPercent + '\'' +
                ", requirementPercent='" + requirementPercent + '\'' +
                ", modelPercent='" + modelPercent + '\'' +
                ", subjectIds='" + subjectIds + '\'' +
                ", questionIds='" + questionIds + '\'' +
                '}';
    }
}
