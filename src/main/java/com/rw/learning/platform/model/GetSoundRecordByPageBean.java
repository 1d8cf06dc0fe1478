package com.rw.learning.platform.model;

/**
 * The sound recorded for one page of a courseware.
 */
public class GetSoundRecordByPageBean {
    private String path;

    public String getPath() {
        return path;
    }
}
