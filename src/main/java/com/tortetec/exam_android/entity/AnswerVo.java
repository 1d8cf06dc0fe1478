/*
 * Response whose data is an ExamStartEntity; the HttpResponse annotation makes xUtils parse it
 * with JsonResponseParser.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class AnswerVo extends ResultVo {
  public ExamStartEntity data;
}
