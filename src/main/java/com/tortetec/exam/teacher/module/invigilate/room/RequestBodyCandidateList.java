/*
 * Request body for one exam's paged candidate list, holding paging fields and the filter values
 * taken from the condition.
 */
package com.tortetec.exam.teacher.module.invigilate.room;

/**
 * 请求 巡考列表 数据
 */

public class RequestBodyCandidateList {
    public String examId;
    public String loginName;//学生登录账号

    public int pageNo;
    public int pageSize;
    public String name;//学生姓名

    public String studentNumber;
    public String answerStatus;
    public String classIds;
}
