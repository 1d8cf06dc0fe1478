/*
 * Holds one article of a book: its id, its book's id, title, body text and a flag, plus lastid and
 * nextid, the ids of the articles before and after it. Every field is a String, and no method here
 * changes one.
 */
package com.rw.learning.platform.model;

/**
 * One article (a literature page) with its neighbours.
 */
public class ArticleInfo {
    private String articleid;
    private String bookid;
    private String title;
    private String contenttext;
    private String flag;
    private String lastid;
    private String nextid;

    public String getArticleid() {
        return articleid;
    }

    public String getBookid() {
        return bookid;
    }

    public String getTitle() {
        return title;
    }

    public String getContenttext() {
        return contenttext;
    }

    public String getFlag() {
        return flag;
    }

    public String getLastid() {
        return lastid;
    }

    public String getNextid() {
        return nextid;
    }
}
