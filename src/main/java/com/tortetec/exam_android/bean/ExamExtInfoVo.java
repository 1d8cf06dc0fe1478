package com.tortetec.exam_android.bean;

import com.tortetec.exam_android.result.BaseResult;

/**
 * Server answer carrying an ExamExtInfo.
 */
public class ExamExtInfoVo extends BaseResult {
    public ExamExtInfo data;
}
