package com.rw.learning.platform.model;

import com.rw.learning.network.mode.BaseResult;

/**
 * The answer to a scanned activation code: whether it opens one book or several.
 */
public class OneToBook<T> extends BaseResult<T> {
    private String isonebookonecode;

    public String getIsonebookonecode() {
        return isonebookonecode;
    }
}
