/*
 * A response holder with public status and paging fields. Its data payload is a string reachable
 * only through the accessors.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

public class GetVideoUrlVo implements Serializable {
    public String token;
    public int result;
    public String msg;
    public int count;
    public int pageNo;
    public int pageSize;
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
