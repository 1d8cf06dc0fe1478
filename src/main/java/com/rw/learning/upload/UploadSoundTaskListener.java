/*
 * Callbacks that an UploadSoundTask delivers on the main thread. onUploading receives the
 * percentage string as data.
 */
package com.rw.learning.upload;

public interface UploadSoundTaskListener {

    void onUploading(UploadSoundTask task, String data, int position, String message);

    void onError(UploadSoundTask task, int errorCode, String message, int position);

 void onUploadSuccess(UploadSoundTask task, String courseResId, String resourceId, String lastUpdateTime);

 void onPause(UploadSoundTask task);
}
