package com.tortetec.exam_android.module.analysis.examination.bean;

import com.tortetec.exam_android.result.BaseResult;

/**
 * The report of one finished exam.
 */
public class ExaminationAnalysisVo extends BaseResult {
    public AnalysisData data;
}
