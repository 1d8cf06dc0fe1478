/*
 * Holds one exam task id with plain accessors.
 */
package com.tortetec.exam.teacher.entity;

public class SaveWork {

    private String examTaskId;

    public String getExamTaskId() {
        return examTaskId;
    }

    public void setExamTaskId(String examTaskId) {
        this.examTaskId = examTaskId;
    }
}
