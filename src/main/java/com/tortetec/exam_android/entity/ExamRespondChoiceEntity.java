package com.tortetec.exam_android.entity;

/**
 * One option of a question being answered: its letter, its text and the student's answer
 * ("" while not chosen).
 */
public class ExamRespondChoiceEntity {
    private String index;
    private String content;
    private String studentAnswer;
    private String remark;

    public ExamRespondChoiceEntity(String index, String content, String studentAnswer, String remark) {
        this.index = index;
        this.content = content;
        this.studentAnswer = studentAnswer;
        this.remark = remark;
    }

    public String getIndex() {
        return index;
    }

    public String getContent() {
        return content;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }
}
