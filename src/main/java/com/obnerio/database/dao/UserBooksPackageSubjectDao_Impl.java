/*
 * Implements UserBooksPackageSubjectDao over Room. An insertion adapter and a shared DELETE
 * statement are made once in the constructor. Both writes run inside a transaction. The read binds
 * the course and user, then collects the single eisbn column into a list of strings.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.database.entities.UserBooksPackageSubject;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class UserBooksPackageSubjectDao_Impl implements UserBooksPackageSubjectDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserBooksPackageSubject;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public UserBooksPackageSubjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserBooksPackageSubject = new EntityInsertionAdapter<UserBooksPackageSubject>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL and gets a new key. An id already stored aborts the batch.
        return "INSERT OR ABORT INTO `user_book_package_suject`(`id`,`eisbn`,`courseId`,`uid`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBooksPackageSubject value) {
        stmt.bindLong(1, value.getId());
        SearchHistoryDao_Impl.bindText(stmt, 2, value.getEisbn());
        SearchHistoryDao_Impl.bindText(stmt, 3, value.getCourseId());
        SearchHistoryDao_Impl.bindText(stmt, 4, value.getUid());
      }
    };
    // One compiled DELETE is reused across calls. Each acquire must be paired with a release, as
    // delete does.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM user_book_package_suject WHERE courseId = ? AND uid = ?";
      }
    };
  }

  @Override
  public void insert(UserBooksPackageSubject... subjects) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserBooksPackageSubject.insert(subjects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String courseId, String uid) {
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends. It goes back for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      SearchHistoryDao_Impl.bindText(_stmt, 1, courseId);
      SearchHistoryDao_Impl.bindText(_stmt, 2, uid);
      // Removing the rows of a course and user that has none is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<String> getUserBooksPackageSubject(String courseId, String uid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT eisbn FROM user_book_package_suject WHERE courseId = ? AND uid = ?", 2);
    SearchHistoryDao_Impl.bindText(_statement, 1, courseId);
    SearchHistoryDao_Impl.bindText(_statement, 2, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Index 0 is eisbn, the only selected column. A stored NULL eisbn gives a null entry.
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
