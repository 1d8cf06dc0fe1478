/*
 * One batch of student answers with its start and end times; the list starts empty rather than
 * null.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:批量作答题实体类
 */

public class AnswerAllChoice implements Serializable {
    public String startTime;
    public String endTime;
    public List<StudentAnswerList> examStudentAnswerList=new ArrayList<>();
}
