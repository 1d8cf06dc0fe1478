/*
 * Pairs a search history string with a user id; as a Serializable class with no declared
 * serialVersionUID, changing its fields changes the computed ID and stops older serialized copies
 * from loading.
 */
package com.rw.learning.platform.model;

import java.io.Serializable;

public class SearchHistoryBean implements Serializable {
    private String searchHistory;
    private String userId;

    public String getSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(String searchHistory) {
        this.searchHistory = searchHistory;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
