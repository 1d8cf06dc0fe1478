/*
 * Holds one bookmark row as plain fields, each with a getter and a setter. Nothing is checked,
 * converted or derived, so every value reads back as it was set.
 */
package com.obnerio.database.entities;

/**
 * A bookmark of a book article (table book_mark).
 */
public class BookMarkBean {

    private long id;
    private String articleId;
    /**
     * An int, so it reads 0 when never set, while the String fields stay null until set.
     */
    private int articleType;
    private String bookId;
    private String title;
    /**
     * Kept as text, so the bean itself does not parse or check its format.
     */
    private String createAt;
    private String userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
