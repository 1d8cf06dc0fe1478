package com.obnerio.database.entities;

/**
 * An xAPI statement queued in table jxpt_xapi until it is sent.
 */
public class JxptXapiLocalLog {

    private long id;
    private String json;
    private String userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
