/*
 * Holds one question's id and type with the student's answer plus working and copied answer lists.
 */
package com.tortetec.exam_android.entity;

import java.util.List;

public class StuAnswers {
    public String questionId;
    public String questionType;
    public List<String> studentAnswer;

    public List<String> answerList;
    //提交之前，存储用于对比改变的答案
    public List<String> answerListCopy;
}
