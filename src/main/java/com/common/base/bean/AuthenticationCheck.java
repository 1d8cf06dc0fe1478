package com.common.base.bean;

import com.obnerio.course.common.bean.BaseResult;

/**
 * Response to the teacher verification check: isverify "1" means verified.
 */
public class AuthenticationCheck<T> extends BaseResult<T> {
    private String isverify;

    public String getIsverify() {
        return isverify;
    }

    public void setIsverify(String isverify) {
        this.isverify = isverify;
    }
}
