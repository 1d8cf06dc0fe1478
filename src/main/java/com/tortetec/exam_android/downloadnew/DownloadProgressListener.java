/*
 * Callbacks a downloader reports to: success with a file path, failure, progress, total size,
 * pause and stop.
 */
package com.tortetec.exam_android.downloadnew;

public interface DownloadProgressListener {

    public void onDownloadSuccess(String responsePath);

    public void onDownloadFailed(Exception e);

    public void updateDownloadProgress(int progressCompleted, float totalDownloaded, float totalSize);

    public void onDownloadTotalSize(int totalSize);

    public void onPauseDownload();

    public void onStopDownload();


}
