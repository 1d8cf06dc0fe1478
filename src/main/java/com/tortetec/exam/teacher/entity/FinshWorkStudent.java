/*
 * Read-only record of one student in one homework: record id, student id, exam-student id, task
 * id, name and score. The score is a string, so callers must parse it before any arithmetic.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

/** A student's state in one homework. */
public class FinshWorkStudent implements Serializable {
    private String id;
    private String studentId;
    private String examStudentId;
    private String examTaskId;
    private String name;
    private String score;

    public String getId() {
        return id;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getExamStudentId() {
        return examStudentId;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getExamTaskId() {
        return examTaskId;
    }
}
