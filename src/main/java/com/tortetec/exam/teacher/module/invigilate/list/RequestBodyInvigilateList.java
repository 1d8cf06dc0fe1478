/*
 * Request body for the invigilation exam list, paged by page number and size for one user; the
 * constructor sets its public fields.
 */
package com.tortetec.exam.teacher.module.invigilate.list;

/**
 * 请求 监考考试列表 数据
 */
public class RequestBodyInvigilateList {
    public String userId;
    public int pageNo;
    public int pageSize;

    public RequestBodyInvigilateList(String userId, int pageNo, int pageSize) {
        this.userId = userId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
