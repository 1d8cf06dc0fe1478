/*
 * Holds one search made inside a book, with the user, the book id and the search text. It is a
 * plain bean with no logic.
 */
package com.obnerio.database.entities;

/**
 * A search in a book (table search_history).
 */
public class SearchHistoryBean {

    private long id;
    /**
     * Together with bookId, this scopes a history entry to one user and one book.
     */
    private String userId;
    private String bookId;
    /**
     * The searched text itself, stored as entered. Nothing here trims it or removes duplicates.
     */
    private String searchHistory;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(String searchHistory) {
        this.searchHistory = searchHistory;
    }
}
