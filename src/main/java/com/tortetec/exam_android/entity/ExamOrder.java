/*
 * One entry of ExamInfo.examOrder, with an id, name, type and OrderList entries.
 */
package com.tortetec.exam_android.entity;

import java.util.List;

public class ExamOrder {
  public String id;
  public String name;
  public String type;
  public List<OrderList> orderList;
}
