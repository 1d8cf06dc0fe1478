package com.tortetec.exam_android.result;

/**
 * Answer of answer-api/checkExamPackage (declared in NetAPI, not called).
 */
public class CheckExamPackageResult extends BaseResult {
}
