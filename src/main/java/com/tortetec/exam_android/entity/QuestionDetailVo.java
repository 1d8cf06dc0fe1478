/*
 * Wraps one QuestionDetail as the data of a response, beside the inherited ResultVo fields.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class QuestionDetailVo extends ResultVo{

    public QuestionDetail data;
}
