/*
 * Response carrying a status code and a plain list of T, without paging fields.
 */
package com.tortetec.exam.teacher.vo;

import java.util.List;

public class ResultWithListData<T> {

    public int code;
    public List<T> data;

}
