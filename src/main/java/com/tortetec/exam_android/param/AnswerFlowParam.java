/*
 * Serializable holder of one exam student's answers: the user, exam and exam-student ids, the time
 * of answering on the device and the answer list, all filled through setters before the object is
 * sent.
 */
package com.tortetec.exam_android.param;

import com.tortetec.exam_android.entity.StuAnswers;

import java.io.Serializable;
import java.util.List;

/**
 * The answers of one exam student as sent (AES-encrypted JSON) to answer-api/submitExamFromApp
 * and saveAnswerFlow.
 */
public class AnswerFlowParam implements Serializable {
    private String userId;
    private String examId;
    private String examStudentId;
    /**
     * Stays 0 unless the caller sets it.
     */
    private long clientAnswerTime;
    /**
     * setListFlow keeps the caller's list itself, not a copy, so later changes to that list show
     * up here.
     */
    private List<StuAnswers> listFlow;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamStudentId() {
        return examStudentId;
    }

    public void setExamStudentId(String examStudentId) {
        this.examStudentId = examStudentId;
    }

    public long getClientAnswerTime() {
        return clientAnswerTime;
    }

    public void setClientAnswerTime(long clientAnswerTime) {
        this.clientAnswerTime = clientAnswerTime;
    }

    public List<StuAnswers> getListFlow() {
        return listFlow;
    }

    public void setListFlow(List<StuAnswers> listFlow) {
        this.listFlow = listFlow;
    }
}
