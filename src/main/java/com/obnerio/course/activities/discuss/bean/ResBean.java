/*
 * Describes one attachment by id, display name, path and type, all strings stored unchanged.
 * filetype is free text, so any value, null included, is accepted.
 */
package com.obnerio.course.activities.discuss.bean;

/**
 * A file attached to a discussion or a reply.
 */
public class ResBean {
    private String id;
    private String name;
    /**
     * The path is kept as given, and nothing here checks it.
     */
    private String path;
    private String filetype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }
}
