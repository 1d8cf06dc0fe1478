/*
 * Carries the headerPicture path returned after an upload, at the top level rather than inside
 * data.
 */
package com.tortetec.exam_android.entity;

public class UploadPictureResult extends ResultVo {

    /**
     * headerPicture : /attachment/article/head.jpg
     */

    public String headerPicture;
}
