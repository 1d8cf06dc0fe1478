/*
 * Implements SearchHistoryDao over Room. The constructor makes an insertion adapter and a deletion
 * adapter once. The writes run them over all beans in one transaction. Both reads bind their
 * arguments and share query to turn rows into beans. The class also holds bindText, the null-aware
 * binder that JxptXapiDao_Impl, StatisticsDao_Impl and UserBooksPackageSubjectDao_Impl call as
 * well.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteProgram;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.obnerio.database.entities.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class SearchHistoryDao_Impl implements SearchHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSearchHistoryBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSearchHistoryBean;

  public SearchHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistoryBean = new EntityInsertionAdapter<SearchHistoryBean>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is sent as NULL, so the row gets a new key. An id already in the table aborts
        // the statement with a constraint error.
        return "INSERT OR ABORT INTO `search_history`(`id`,`userId`,`bookId`,`searchHistory`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryBean value) {
        stmt.bindLong(1, value.getId());
        bindText(stmt, 2, value.getUserId());
        bindText(stmt, 3, value.getBookId());
        bindText(stmt, 4, value.getSearchHistory());
      }
    };
    this.__deletionAdapterOfSearchHistoryBean = new EntityDeletionOrUpdateAdapter<SearchHistoryBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `search_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // bindString does not accept null, so a null value goes through bindNull instead. The
  // SupportSQLiteProgram parameter lets both compiled statements and RoomSQLiteQuery use this
  // helper.
  static void bindText(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(SearchHistoryBean... beans) {
    __db.beginTransaction();
    try {
      // If any bean aborts, setTransactionSuccessful is skipped and endTransaction rolls back the
      // beans inserted before it.
      __insertionAdapterOfSearchHistoryBean.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSearchHistory(SearchHistoryBean... beans) {
    __db.beginTransaction();
    try {
      // Deletes by id alone. Beans whose id has no stored row change nothing.
      __deletionAdapterOfSearchHistoryBean.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SearchHistoryBean isHistoryExist(String userId, String bookId, String searchHistory) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_history WHERE userId = ? AND bookId = ? AND searchHistory = ?", 3);
    bindText(_statement, 1, userId);
    bindText(_statement, 2, bookId);
    bindText(_statement, 3, searchHistory);
    final List<SearchHistoryBean> _list = query(_statement);
    // Only the first row is returned, so other equal rows are ignored; no row gives null.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<SearchHistoryBean> getSearchHistoryList(String userId, String bookId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_history WHERE userId = ? AND bookId = ?", 2);
    bindText(_statement, 1, userId);
    bindText(_statement, 2, bookId);
    // The list is empty, never null, when nothing matches.
    return query(_statement);
  }

  // Maps every row of the given query and releases that query in finally. A caller must not use
  // the statement after this returns.
  private List<SearchHistoryBean> query(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfSearchHistory = _cursor.getColumnIndexOrThrow("searchHistory");
      // Presized to the row count, since each row yields exactly one bean.
      final List<SearchHistoryBean> _result = new ArrayList<SearchHistoryBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchHistoryBean _item = new SearchHistoryBean();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setBookId(_cursor.getString(_cursorIndexOfBookId));
        _item.setSearchHistory(_cursor.getString(_cursorIndexOfSearchHistory));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
