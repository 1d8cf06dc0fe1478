/*
 * Wraps a list of QuestionWrong entries as the data of a response, with xUtils building it through
 * JsonResponseParser.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class QuestionWrongListEntity extends ResultVo {

    public List<QuestionWrong> data;


}
