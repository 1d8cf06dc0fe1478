/*
 * Response whose data is a KnowsFirstEntity, parsed by JsonResponseParser through the xUtils
 * annotation.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
/**
 * description 全部考试知识点分析VO
 */
public class KnowledgePointAnalyzeVo extends ResultVo {

  public KnowsFirstEntity data;
}
