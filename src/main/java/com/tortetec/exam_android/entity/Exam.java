/*
 * Response listing ExamEntity rows, parsed by JsonResponseParser through the xUtils annotation.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class Exam extends ResultVo {
    public List<ExamEntity> data;

}
