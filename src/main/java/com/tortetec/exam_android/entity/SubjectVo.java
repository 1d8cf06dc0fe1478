/*
 * Wraps a single Subject as the data of a response, beside the inherited ResultVo fields.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)  // 相应数据解析支持
public class SubjectVo extends ResultVo {
    public Subject data;
}
