package com.tortetec.exam_android.entity;

/**
 * Wraps a single Home holding the four counts.
 */
public class HomeVo extends ResultVo {

    /**
     * collectNum : 1
     * examNum : 2
     * examTaskNum : 3
     * wrongNum : 4
     */

    public Home data;


}
