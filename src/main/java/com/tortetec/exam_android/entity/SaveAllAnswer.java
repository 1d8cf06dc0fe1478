/*
 * Wraps a Data object as the data of a response, beside the inherited ResultVo fields.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class SaveAllAnswer extends ResultVo {

  public Data data;

  public class Data {
    /**
     * 批量提交成功后服务器返回的数据：
     * 当前学生提交的次数 frequencyNum 和 答题结束时间 answerEndTime
     */

    public int frequencyNum;
    public String answerEndTime;


  }
}
