/*
 * BaseResult response that also carries one logo path string with a getter and setter.
 */
package com.obnerio.mine.bean;

import com.obnerio.course.common.bean.BaseResult;

public class LogoInfo<T> extends BaseResult<T> {

  private String LogoPath;


  public String getLogoPath() {
    return LogoPath;
  }

  public void setLogoPath(String LogoPath) {
    this.LogoPath = LogoPath;
  }
}
