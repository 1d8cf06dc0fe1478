package com.rw.learning.platform.model;

import com.rw.learning.network.mode.BaseResult;

/**
 * Whether the account is still signed in on this device (flag 1) or elsewhere (flag 0, info says why).
 */
public class SingleLoginCheckBean<T> extends BaseResult<T> {
    private int flag;
    private String info;

    public int getFlag() {
        return flag;
    }

    public String getInfo() {
        return info;
    }
}
