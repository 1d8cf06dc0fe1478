/*
 * Holds one resource's id and name with two counters, usercount and count, both Strings that must
 * be parsed before any sum or comparison.
 */
package com.rw.learning.platform.model;

/**
 * The statistic row of one related resource.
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
