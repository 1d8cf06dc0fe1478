/*
 * Tree node of ClassicErrorData, with counts, a right rate, check and expand state, and children
 * of the same type. parent is an int with its own accessors, separate from the String parentId.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.LinkedList;

public class MultipleItem implements Serializable{
  public String id;
  public String name;
  public String parentId;
  public int parent;
  public int ownNum;

  public String num;// 总数

  public int rightNum;

  public int rightRate;// 正确率

  public int childrenCount;

  public int typeLevel;

  public int currentSort;

  public boolean isChecked;

  public boolean expand;
  //存放子Entity
  public LinkedList<MultipleItem> children = new LinkedList<>();


  /**
   * Returns false for a null or empty child list.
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
  public int getParent() {
    return parent;
  }

  public void setParent(int parent) {
    this.parent = parent;
  }

}
