/*
 * Carries a response whose data is a single boolean.
 */
package com.tortetec.exam_android.entity;

public class SignUpVo extends ResultVo {

    public boolean data;
}
