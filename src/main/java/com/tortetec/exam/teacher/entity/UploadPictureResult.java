/*
 * Extends ResultVo with one headerPicture string.
 */
package com.tortetec.exam.teacher.entity;

import com.tortetec.exam.teacher.vo.ResultVo;

public class UploadPictureResult extends ResultVo {

    public String headerPicture;
}
