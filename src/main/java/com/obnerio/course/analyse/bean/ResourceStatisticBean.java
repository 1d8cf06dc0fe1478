package com.obnerio.course.analyse.bean;

/**
 * One student's use of a resource: how often and how long (seconds) they viewed it.
 */
public class ResourceStatisticBean {

    private String username;
    private String count;
    private String timelengthsecond;

    public String getUsername() {
        return username;
    }

    public String getCount() {
        return count;
    }

    public String getTimelengthsecond() {
        return timelengthsecond;
    }
}
