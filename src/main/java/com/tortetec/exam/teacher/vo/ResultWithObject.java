/*
 * Response carrying a status code and one data value of type T.
 */
package com.tortetec.exam.teacher.vo;

public class ResultWithObject<T> {


    /**
     * code : 0
     * data : 4096518
     */

    public int code;
    public T data;


}
