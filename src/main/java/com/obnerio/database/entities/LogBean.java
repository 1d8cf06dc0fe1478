/*
 * Holds one queued client log entry: an int type, a JSON payload kept as a string, and the user it
 * belongs to. It is a plain bean with no logic.
 */
package com.obnerio.database.entities;

/**
 * A client log row (table client_log), queued until it is sent.
 */
public class LogBean {

    private long id;
    /**
     * The type is an int whose values are set by the code that writes logs. Nothing here checks
     * the range.
     */
    private int type;
    /**
     * The payload stays a raw JSON string. It is not parsed here.
     */
    private String json;
    private String userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
