/*
 * Exam information with server-supplied times. canAnswer compares serverDate with startTime and a
 * login deadline to pick one of three codes.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.List;

public class ExamInfo implements Serializable {
  public String examName;

  public String examStudentId;

  public String totalScore;

  public String passScore;

  public String studentName;

  public int handTimeOut;

  public int loginTimeOut;

  public List<ExamOrder> examOrder;

  public long startTime;

  public long endTime;

  public long serverDate;

  public int examTime;

  //1：答题开始之后,login超时时间之前
  //2：login超时时间之后
  //3：开考时间之前
  public int canAnswer(){
    // loginTimeOut is in minutes. For example, startTime 1,000,000 and loginTimeOut 10 give a
    // deadline of 1,600,000, so serverDate 1,200,000 returns 1, 1,600,000 returns 2 and 900,000
    // returns 3. With loginTimeOut 0 the code 1 can never be returned.
    long loginDeadline = startTime+loginTimeOut*60*1000;
    if(serverDate<loginDeadline&&serverDate>=startTime){
      return 1;
    }else if(serverDate>=loginDeadline){
      return 2;
    }else{
      return 3;
    }
  }
}
