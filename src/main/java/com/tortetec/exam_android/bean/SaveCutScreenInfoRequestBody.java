/*
 * Built only through start or end, which fill in the student id, the type code and the current
 * time in milliseconds since the epoch. Each record is therefore stamped when it is created, not
 * when it is sent.
 */
package com.tortetec.exam_android.bean;

/**
 * One switch-screen record: the student left the answer page (start) or unlocked it (end).
 */
public class SaveCutScreenInfoRequestBody {
    /**
     * The type codes sent in the record's type field.
     */
    public static final int START = 1;
    public static final int END = 2;

    public String examStudentId;
    public int type;
    public long time;

    private SaveCutScreenInfoRequestBody(String examStudentId, int type) {
        this.examStudentId = examStudentId;
        this.type = type;
        this.time = System.currentTimeMillis();
    }

    public static SaveCutScreenInfoRequestBody start(String examStudentId) {
        return new SaveCutScreenInfoRequestBody(examStudentId, START);
    }

    public static SaveCutScreenInfoRequestBody end(String examStudentId) {
        return new SaveCutScreenInfoRequestBody(examStudentId, END);
    }
}
