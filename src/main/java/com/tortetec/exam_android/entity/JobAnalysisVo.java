/*
 * Response listing JobAnalysis entries, with isRepeatAnswer and repeatAnswerTime alongside.
 * Compare isRepeatAnswer with these string constants using equals.
 */
package com.tortetec.exam_android.entity;

import java.util.List;

public class JobAnalysisVo extends ResultVo {

  public static String IS_REPEAT_ANSWER_UNCOMPLETED = "1";

  public static String IS_REPEAT_ANSWER_CUSTOM_DATE = "2";

  public static String IS_REPEAT_ANSWER_ALLOWED = "3";

  public static String IS_REPEAT_ANSWER_NOT_ALLOWED = "9";

  public String isRepeatAnswer;

  public String repeatAnswerTime;

  public List<JobAnalysis> data;
}
