package com.obnerio.mine.bean;

/** One push message of the user (getPushLogList): readflag "1" once read; action and params say what a tap opens. */
public class PushLogList {
    private String id;
    private String type;
    private String pushcontent;
    private String addtime;
    private String readflag;
    private String action;
    private String params;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPushcontent() {
        return pushcontent;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getReadflag() {
        return readflag;
    }

    public void setReadflag(String readflag) {
        this.readflag = readflag;
    }

    public String getAction() {
        return action;
    }

    public String getParams() {
        return params;
    }
}
