package com.tortetec.exam_android.entity;

/**
 * One option row of the older exam-detail lists (ExamDetailChoiceAdapter and
 * ExamDetailMultiChoiceAdapter draw nothing of it).
 */
public class ExamDetailChoiceEntity {
}
