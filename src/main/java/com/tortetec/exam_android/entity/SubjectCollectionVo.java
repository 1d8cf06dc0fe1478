/*
 * Wraps a list of SubjectCollectionEntity entries as the data of a response, built by xUtils
 * through JsonResponseParser.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class SubjectCollectionVo extends ResultVo {
    public List<SubjectCollectionEntity> data;
}
