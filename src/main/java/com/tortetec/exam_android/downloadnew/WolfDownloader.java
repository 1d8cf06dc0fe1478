package com.tortetec.exam_android.downloadnew;

/**
 * The resumable downloader of the wrong-question and homework screens; those screens only keep a
 * field of this type and download through download.DownloadManager.
 */
public class WolfDownloader {
}
