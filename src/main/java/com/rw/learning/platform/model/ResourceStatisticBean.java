package com.rw.learning.platform.model;

/**
 * How one user used a resource: times opened and time spent (seconds).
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
