/*
 * One entry of the JobAnalysisVo list for repeated sittings of an exam; every value except
 * firstContrastFlag arrives as a string.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class JobAnalysis implements Serializable {
  public String manyExamId;

  public String examStudentId;

  //     次对比成绩环比增长率
  public String firstGrowthRate;

  //     多次成绩总和
  public String manyScoreTotal;

  // [{true=首次考试}]
  public int firstContrastFlag;
  //交卷时间
  public String answerEndTime;
  //答题时间
  public String answerStartTime;
  //考试次数
  public String frequencyNum;
}
