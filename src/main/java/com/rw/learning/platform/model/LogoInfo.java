/*
 * Response result that adds a single logo path string, held in a capitalised field.
 */
package com.rw.learning.platform.model;

import com.rw.learning.network.mode.BaseResult;

public class LogoInfo<T> extends BaseResult<T>{


    private String LogoPath;

    public String getLogoPath() {
        return LogoPath;
    }

    public void setLogoPath(String logoPath) {
        LogoPath = logoPath;
    }
}
