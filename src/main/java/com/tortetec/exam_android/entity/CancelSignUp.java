/*
 * Response for cancelling a sign-up; its data is a plain string.
 */
package com.tortetec.exam_android.entity;

/**
 * description 取消报名Entity
 */
public class CancelSignUp extends ResultVo {
  public String data;
}
