package com.obnerio.course.analyse.bean;

/**
 * One related resource in a course's statistics: how many users opened it and how often.
 */
public class RelaResourceStatisticBean {

    private String resourceid;
    private String resourcename;
    private String usercount;
    private String count;

    public String getResourceid() {
        return resourceid;
    }

    public String getResourcename() {
        return resourcename;
    }

    public String getUsercount() {
        return usercount;
    }

    public String getCount() {
        return count;
    }
}
