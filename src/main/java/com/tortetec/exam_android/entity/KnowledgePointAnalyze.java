/*
 * Tree node of a knowledge-point analysis. children holds sub-points, and expand holds whether the
 * node is shown open.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * description 知识点分析Entity
 */
public class KnowledgePointAnalyze implements Serializable{
  public String id;

  public String name;

  public String num;

  public String rightNum;

  public String rightScore;

  public String rightRate;

  public String parentId;

  public int typeLevel;

  public boolean isLast = false;//是否为最后一层
  //表示是否展开
  public boolean expand;
  //存放子Entity
  public LinkedList<KnowledgePointAnalyze> children = new LinkedList<>();


  /**
   * Returns false for a null or empty child list. isLast is a separate flag and is not derived
   * from this.
   */
  public boolean hasChild() {
    return null != children && children.size() > 0;
  }

  public boolean isExpand() {
    return expand;
  }

  public void setExpand(boolean expand) {
    this.expand = expand;
  }
}
