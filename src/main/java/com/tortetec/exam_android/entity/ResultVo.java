/*
 * Shared base of the response types, holding status code, result, message, token, frequencyNum and
 * paging numbers; the annotation has xUtils build it through JsonResponseParser.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.http.JsonResponseParser;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ResultVo implements Serializable {

    /**
     * pageNo : 1
     * pageSize : 10
     * count : 31
     */

    public int pageNo;
    public int pageSize;
    public int count;
    public int result;
    public String msg;

    public int code;
    public String token;
    public int frequencyNum;

    /**
     * Compares pageNo times pageSize with count: pageNo 3, pageSize 10 and count 31 give 30 < 31,
     * so true; pageNo 4 gives 40, so false. With all fields at 0 the result is false.
     */
    public boolean isHasNextPage() {
        if (pageNo * pageSize < count) {
            return true;
        } else {
            return false;
        }
    }

}
