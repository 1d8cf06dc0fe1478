/*
 * Read-only view of one paper question: ids, type code and name, stem, number, forecast
 * difficulty, requirement, degree, answer analysis, options and answer. Children nest more
 * CollectionDetail objects, so a grouped question holds its sub-questions in the same shape. It
 * has no setters, so its values come only from reflective filling.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.List;

/** One question of a paper as the teacher sees it: stem, options, answer and its attributes. */
public class CollectionDetail implements Serializable {
    private String id;
    private String type;
    private String modelName;
    private String name;
    private String questionNum;
    private String questionTypeName;
    private String forecastDifficulty;
    private String requirement;
    private String degree;
    private String answerResolve;
    private List<String> choiceList;
    /**
     * Held as a list of strings, unlike the single-string text fields above, so readers iterate it
     * rather than show it directly.
     */
    private List<String> answer;
    /**
     * Sub-questions of the same type; null or empty for a plain question, so code that walks a
     * paper must recurse here and check for null first.
     */
    private List<CollectionDetail> children;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getModelName() {
        return modelName;
    }

    public String getName() {
        return name;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public String getForecastDifficulty() {
        return forecastDifficulty;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getDegree() {
        return degree;
    }

    public String getAnswerResolve() {
        return answerResolve;
    }

    public List<String> getChoiceList() {
        return choiceList;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public List<CollectionDetail> getChildren() {
        return children;
    }
}
