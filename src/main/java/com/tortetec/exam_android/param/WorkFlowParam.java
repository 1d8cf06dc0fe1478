/*
 * Serializable bean of string identifiers, a time string and two StuAnswers lists, reached only
 * through plain getters and setters. Nothing is validated or derived, so every field stays null
 * until a caller sets it.
 */
package com.tortetec.exam_android.param;

import com.tortetec.exam_android.entity.StuAnswers;

import java.io.Serializable;
import java.util.List;

public class WorkFlowParam implements Serializable {

    private String answerClientTime;
    private String examId;
    private String studentId;
    private String examStudentId;
    /**
     * The two answer lists are kept apart, and setting one never touches the other. Each setter
     * stores the caller's list reference, so later changes to that list show through the getter.
     */
    private List<StuAnswers> stuAnswers;
    private List<StuAnswers> stuAnswerList;

    public String getAnswerClientTime() {
        return answerClientTime;
    }

    public void setAnswerClientTime(String answerClientTime) {
        this.answerClientTime = answerClientTime;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getExamStudentId() {
        return examStudentId;
    }

    public void setExamStudentId(String examStudentId) {
        this.examStudentId = examStudentId;
    }

    public List<StuAnswers> getStuAnswers() {
        return stuAnswers;
    }

    public void setStuAnswers(List<StuAnswers> stuAnswers) {
        this.stuAnswers = stuAnswers;
    }

    public List<StuAnswers> getStuAnswerList() {
        return stuAnswerList;
    }

    public void setStuAnswerList(List<StuAnswers> stuAnswerList) {
        this.stuAnswerList = stuAnswerList;
    }

}
