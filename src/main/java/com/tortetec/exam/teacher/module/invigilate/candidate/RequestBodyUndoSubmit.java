/*
 * Request body for undoing one candidate's submission, identified by the acting user and the
 * exam-student id.
 */
package com.tortetec.exam.teacher.module.invigilate.candidate;

public class RequestBodyUndoSubmit {
    public String userId;
    public String examStudentId;

    public RequestBodyUndoSubmit(String userId, String examStudentId) {
        this.userId = userId;
        this.examStudentId = examStudentId;
    }
}
