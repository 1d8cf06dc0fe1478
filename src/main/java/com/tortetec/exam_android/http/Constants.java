/*
 * Holds the base addresses used by the network code: two API roots, image, paper-download and
 * video addresses built by appending fixed path segments to those roots, and the
 * shared-preferences file name.
 */
package com.tortetec.exam_android.http;

/**
 * 常量类
 */
public class Constants {

    public static final String BASE_URL = "http://quiz.example/exam/";//题库接口

    public static final String URL = "http://quiz.example/exam/a/7.1/api/";  // 7.1 接口

    public static final String SP_NAME = "renwei.dat";

    public static final String IMA_URL = BASE_URL + "upload/img/";  // 图片连接

    public static final String DOWNLOAD_URL = BASE_URL + "downloadPaper/";  // 题目下载连接

    public static final String HOMEWORK_DOWNLOAD_URL = URL + "downloadPaper/";  // 题目下载连接

    public static final String EXAM_DOWNLOAD_URL = URL + "answer-api/downloadPaper/";  // 题目下载连接
    public static final String VIDEO_URL_PREFIX = URL + "video/";  // 视频连接
    public static final String VIDEO_URL_SUFFIX = "/flv-redirect";

}
