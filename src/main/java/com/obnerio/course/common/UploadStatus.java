/*
 * Integer codes for upload handling: 1 to 6 are lifecycle states from init through pause, and 7
 * and 8 are file-not-found and I/O errors, so status and error values never overlap.
 */
package com.obnerio.course.common;

public class UploadStatus {

    /*
       上传状态
     */
    public static final int UPLOAD_STATUS_INIT = 1;
    public static final int UPLOAD_STATUS_UPLOADING = 2;
    public static final int UPLOAD_STATUS_CANCEL = 3;
    public static final int UPLOAD_STATUS_ERROR = 4;
    public static final int UPLOAD_STATUS_COMPLETED = 5;
    public static final int UPLOAD_STATUS_PAUSE = 6;

    /*
     * 上传错误
     */
    public static final int UPLOAD_ERROR_FILE_NOT_FOUND = 7;
    public static final int UPLOAD_ERROR_IO_ERROR = 8;
}
