/*
 * Holds one saved search query for a user and a book.
 */
package com.rw.learning.zengzhi.reader;

/**
 * 搜索框的历史搜索记录
 */

public class SearchHistoryBean {
    public String userId;
    public String bookId;
    public String searchHistory;
}
