/*
 * Carries a response whose data is a single string.
 */
package com.tortetec.exam_android.entity;

public class SaveSignUpVo extends ResultVo {
    public String data;
}
