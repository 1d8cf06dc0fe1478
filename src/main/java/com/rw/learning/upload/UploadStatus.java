/*
 * Integer codes shared by both upload tasks. Values 1 to 6 are states, held in uploadStatus and
 * used as Message codes that the handlers switch on. Values 7 and 8 are separate error codes.
 */
package com.rw.learning.upload;

public class UploadStatus {

    /**
     * 初始化
     */
    public static final int UPLOAD_STATUS_INIT = 1;
    /**
     * 上传中
     */
    public static final int UPLOAD_STATUS_UPLOADING = 2;
    /**
     * 取消
     */
    public static final int UPLOAD_STATUS_CANCEL = 3;

    public static final int UPLOAD_STATUS_ERROR = 4;

    public static final int UPLOAD_STATUS_COMPLETED = 5;

    public static final int UPLOAD_STATUS_PAUSE = 6;
    /**
     * 错误代码
     */
    public static final int UPLOAD_ERROR_FILE_NOT_FOUND = 7;
    public static final int UPLOAD_ERROR_IO_ERROR = 8;

}
