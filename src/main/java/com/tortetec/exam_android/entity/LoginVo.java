/*
 * Response whose data is a Login record.
 */
package com.tortetec.exam_android.entity;

/**
 * 功能描述:登陆Vo
 */

public class LoginVo extends ResultVo {
    public Login data;
}
