/*
 * Body for submitting batched answers: AnswerAllChoice batches plus the student and the exam. All
 * three are created up front, so callers can fill them in without null checks.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:批量作答所有实体类
 */

public class AnswerAllChoiceParam implements Serializable {
    public List<AnswerAllChoice> data=new ArrayList<>();
    public  StudentAnswerList.Student student=new  StudentAnswerList.Student();
    public  StudentAnswerList.QuestionExam  exam=new  StudentAnswerList.QuestionExam();
}
