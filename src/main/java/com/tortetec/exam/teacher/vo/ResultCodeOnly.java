/*
 * Bare response that holds only a status code and a message.
 */
package com.tortetec.exam.teacher.vo;

public class ResultCodeOnly {
    public int code;//0 成功\-1失败
    public String msg;
}
