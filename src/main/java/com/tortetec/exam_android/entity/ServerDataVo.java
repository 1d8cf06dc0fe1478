/*
 * Wraps a ServerData as the data of a response.
 */
package com.tortetec.exam_android.entity;

public class ServerDataVo extends ResultVo{

    public ServerData data;

}
