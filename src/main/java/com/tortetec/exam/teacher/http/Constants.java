/*
 * Holds shared string constants: a storage file name and fixed parts of video addresses.
 */
package com.tortetec.exam.teacher.http;

public class Constants {
    public static final String SP_NAME = "renwei.dat";
    //视频url固定前缀
    public static final String VIDEO_URL_PREFIX = "http://exam.example/exam/a/6.0/api/video/";
    //视频url固定后缀
    public static final String VIDEO_URL_SUFFIX = "/flv-redirect";


}
