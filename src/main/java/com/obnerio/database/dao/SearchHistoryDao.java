/*
 * Implemented by SearchHistoryDao_Impl. insert keeps Room's default ABORT conflict rule, and
 * deleteSearchHistory matches rows by their primary key only.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.obnerio.database.entities.SearchHistoryBean;

import java.util.List;

/**
 * The searches a user made in a book (table search_history).
 */
@Dao
public interface SearchHistoryDao {
    @Insert
    void insert(SearchHistoryBean... beans);

    @Delete
    void deleteSearchHistory(SearchHistoryBean... beans);

    /**
     * Yields one matching row or null. The search text must match exactly, so any difference in
     * the text counts as a new search.
     */
    @Query("SELECT * FROM search_history WHERE userId = :userId AND bookId = :bookId AND searchHistory = :searchHistory")
    SearchHistoryBean isHistoryExist(String userId, String bookId, String searchHistory);

    @Query("SELECT * FROM search_history WHERE userId = :userId AND bookId = :bookId")
    List<SearchHistoryBean> getSearchHistoryList(String userId, String bookId);
}
