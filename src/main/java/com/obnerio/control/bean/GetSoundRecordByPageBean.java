package com.obnerio.control.bean;

/** The dubbing recorded for one PPT page (getSoundRecordByPage): audio path, optional video path. */
public class GetSoundRecordByPageBean {
    private String id;
    private String path;
    private String videopath;
    private String addtime;

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getVideopath() {
        return videopath;
    }

    public String getAddtime() {
        return addtime;
    }
}
