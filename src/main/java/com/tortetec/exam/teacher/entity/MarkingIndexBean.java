/*
 * Holds what the marking screen needs for one student's answer to one question. This covers the
 * exam-student and question ids, the student's name, stem, type, the correct and student answers
 * as lists, the full score, the subjective score given, the comment, the marking count and the
 * analysis. All fields are read-only after reflective filling.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.List;

/** The student answer to mark at one position of a homework question. */
public class MarkingIndexBean implements Serializable {
    private String examStudentId;
    private String questionId;
    private String userName;
    private String modelName;
    private String name;
    private String mark;
    private String type;
    /**
     * The full score and the awarded subjective score below are both strings, so they must be
     * parsed before they can be compared or checked against each other.
     */
    private String questionScore;
    private String subjectiveScore;
    private String postil;
    private String markingNum;
    private String answerResolve;
    /**
     * The correct answer and the student answer are separate string lists. Nothing here checks
     * that they have the same length.
     */
    private List<String> answer;
    private List<String> studentAnswer;

    public String getExamStudentId() {
        return examStudentId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getUserName() {
        return userName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getName() {
        return name;
    }

    public String getMark() {
        return mark;
    }

    public String getType() {
        return type;
    }

    public String getQuestionScore() {
        return questionScore;
    }

    public String getSubjectiveScore() {
        return subjectiveScore;
    }

    public String getPostil() {
        return postil;
    }

    public String getMarkingNum() {
        return markingNum;
    }

    public String getAnswerResolve() {
        return answerResolve;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public List<String> getStudentAnswer() {
        return studentAnswer;
    }
}
