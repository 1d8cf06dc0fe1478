/*
 * Request body for delaying one candidate's exam, carrying the acting user, the exam-student id
 * and the delay in whole minutes.
 */
package com.tortetec.exam.teacher.module.invigilate.candidate;

public class RequestBodyExamDelay {
    public String userId;
    public String examStudentId;
    public int delayMinutes;

    public RequestBodyExamDelay(String userId, String examStudentId, int delayMinutes) {
        this.userId = userId;
        this.examStudentId = examStudentId;
        this.delayMinutes = delayMinutes;
    }
}
