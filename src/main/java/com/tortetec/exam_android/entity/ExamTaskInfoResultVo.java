package com.tortetec.exam_android.entity;

import java.io.Serializable;

/**
 * description 任务详情
 */
public class ExamTaskInfoResultVo extends ResultVo {

  /**
   * Values for Data.rotateFlag; compare them with equals.
   */
  public static final String ROTATE_FLAG_TRUE = "1";

  public static final String ROTATE_FLAG_FALSE = "0";

  public Data data;

  /**
   * This inner class is not static, so serializing a Data also serializes its enclosing result.
   */
  public class Data implements Serializable {

    //批量作答介绍终端返回1：批量作答，0：非批量作答
    public String rotateFlag = ROTATE_FLAG_FALSE;

    //等待时间	String	Y	秒
    public String answerTime;

    //可以作答次数	Int	Y	0:不限制
    public int frequency;

    //发布时间
    public long releaseTime;

    //示范切入切出设置
    //0：后台不打开 1：后台打开
    public int openCut;

    public int showCut;

    //（示例：false,新规则，按系统可配置截等待时间答题）
    public String isSetAnswerTime;

    //循环答题是否完成设置（9：没有循环答题配置 10：第一次答题，1：重复答题没有完成，2：重复答题自定义时间，3：重复答题完成）
    public String isRepeatAnswer;

    //开始考试时间（考试截等待时间间）
    public String answerStartTime;

    //答题排序 0：按试题类型和设置的排序 1：按照试卷顺序 2：按试题类型和随机顺序
    public String answerOrder;

    //是否有重复答题时间设置
    public String repeatAnswerTime;
  }
}
