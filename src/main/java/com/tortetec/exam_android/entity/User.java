/*
 * Wraps a UserEntity as the data of a response, built by xUtils through JsonResponseParser.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class User extends ResultVo {

    public UserEntity data;
}
