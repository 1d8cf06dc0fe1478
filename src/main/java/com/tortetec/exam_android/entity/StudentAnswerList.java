/*
 * Holds one answer record: the student, exam and question it refers to, plus start and end times,
 * the answer text and an isRight string.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class StudentAnswerList implements Serializable{


    public class Question {
        public String id;
    }

    public static class QuestionExam {
        public String id;
    }

    public static class Student {
        public String id;
        public String name;
    }

    /**
     * The nested objects are created with the record, so callers can set student.id and the like
     * without a null check; Question, being non-static, is built through this instance.
     */
    public Student student = new Student();
    public QuestionExam exam = new QuestionExam();
    public Question question = new Question();

    public String endTime;
    public String startTime;
    public String studentAnswer;
    public String isRight;
}
