package com.obnerio.database.entities;

/**
 * A statistics record queued until it is sent (table statistics).
 */
public class StatisticsBean {

    private long id;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
