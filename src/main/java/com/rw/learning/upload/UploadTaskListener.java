/*
 * Main-thread callbacks from an UploadTask. onUploading receives the percentage as data.
 */
package com.rw.learning.upload;

public interface UploadTaskListener {

    void onUploading(UploadTask task, String data, int position, String message);

    void onError(UploadTask task, int errorCode, String message, int position);

 void onUploadSuccess(UploadTask task, String message, String courseItemId, String lastUpdateTime);

 void onPause(UploadTask task);
}
