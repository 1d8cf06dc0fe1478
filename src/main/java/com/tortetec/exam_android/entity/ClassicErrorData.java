/*
 * Response holding a LinkedList of MultipleItem trees, parsed by JsonResponseParser through the
 * xUtils annotation.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.http.JsonResponseParser;

import java.util.LinkedList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ClassicErrorData extends ResultVo {

  public LinkedList<MultipleItem> data;
}
