/*
 * Callbacks a downloader reports through: start with a byte range and path, progress, pause with
 * an error code, failure, completion and network speed.
 */
package com.rw.learning.zengzhi.downloadvideo;

/**
 * 视频下载接口
 */

public interface VideoDownLoadInter {
    public void beforeDownLoad(long start, long end, String path);
    public void pauseDownLoad(int errorCode);
    public void onProgress(long currentSize,long totalSize, String path);
    public void onFail(long currentSize,long totalSize, Object obj);
    public void afterDownLoad(Object time,String endPath);
    public void onNetworkSpeed(String speed);
}
