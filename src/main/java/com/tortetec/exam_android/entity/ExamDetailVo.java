/*
 * Response whose data is an ExamDetail, parsed with JsonResponseParser.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ExamDetailVo extends ResultVo {
  public ExamDetail data;
}
