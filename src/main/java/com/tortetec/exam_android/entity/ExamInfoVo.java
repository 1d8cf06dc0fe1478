/*
 * Response whose data is an ExamInfo, parsed with JsonResponseParser.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ExamInfoVo extends ResultVo {
  public ExamInfo data;
}
