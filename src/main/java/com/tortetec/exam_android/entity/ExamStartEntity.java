/*
 * Data of an AnswerVo response: a submit count and the server's date.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class ExamStartEntity implements Serializable {
  public int submitNum;

  public long serverDate;
}
