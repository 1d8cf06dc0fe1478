/*
 * Exam content grouped into QuestionList modules, plus the source it was released from.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.List;

public class ExamDetail implements Serializable{
  public List<QuestionList> modelQuestionList;

  public String releaseSource;

  /**
   * Compare releaseSource with this value using equals; it is static but not final.
   */
  public static String RELEASE_SOURCE_EXERCISE_SET = "50";//练习集

}
