/*
 * Holds a tag name and its rescount, both Strings stored unchanged; rescount must be parsed before
 * any numeric use.
 */
package com.rw.learning.platform.model;

public class TagBean {
  private String name;
  private String rescount;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getRescount() {
    return rescount;
  }

  public void setRescount(String rescount) {
    this.rescount = rescount;
  }
}
