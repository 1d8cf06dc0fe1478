/*
 * Wraps a Time as the data of a response.
 */
package com.tortetec.exam_android.entity;

public class TimeVo extends ResultVo{

    public Time data;
}
