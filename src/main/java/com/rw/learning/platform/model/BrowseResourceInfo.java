package com.rw.learning.platform.model;

/**
 * A resource that a course item opens (picture, article, video ...).
 */
public class BrowseResourceInfo {
    private String name;
    private String path;
    private String isbn;
    private String articleid;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getArticleid() {
        return articleid;
    }
}
