/*
 * Stores and reads links between a uid and eisbn values in the user_book_suject table through one
 * RoomDatabase. The constructor builds three reusable SQL helpers once: an insert that replaces a
 * clashing row, a delete that matches a row on both eisbn and uid, and a shared statement that
 * deletes every row of one uid. Each write method runs inside its own transaction and commits only
 * if no exception escapes. The query method returns the eisbn column of every row for a uid as a
 * list of strings.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.database.entities.UserBooksSubject;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class UserBooksSubjectDao_Impl implements UserBooksSubjectDao {
  /**
   * Database whose transactions and queries every method below uses; all three helpers are bound
   * to this same instance.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserBooksSubject;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserBooksSubject;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public UserBooksSubjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a pair that clashes with an existing row's key overwrites that row
    // instead of failing; which columns form the key is set by the table definition.
    this.__insertionAdapterOfUserBooksSubject = new EntityInsertionAdapter<UserBooksSubject>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_book_suject`(`eisbn`,`uid`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBooksSubject value) {
        // A null field is bound as SQL NULL rather than passed to bindString; parameter 1 is eisbn
        // and 2 is uid, in the column order of the INSERT text.
        if (value.getEisbn() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEisbn());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
      }
    };
    this.__deletionAdapterOfUserBooksSubject = new EntityDeletionOrUpdateAdapter<UserBooksSubject>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_book_suject` WHERE `eisbn` = ? AND `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBooksSubject value) {
        // A row with a null eisbn or uid binds NULL here, and since `= NULL` is never true in SQL,
        // no stored row is matched for it.
        if (value.getEisbn() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEisbn());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM user_book_suject WHERE uid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(UserBooksSubject... user) {
    // The whole vararg array is written in one transaction: if any row fails, endTransaction runs
    // without setTransactionSuccessful and the earlier rows are rolled back too.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserBooksSubject.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UserBooksSubject... user) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the DELETE once per entity; an empty array deletes nothing.
      __deletionAdapterOfUserBooksSubject.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String uid) {
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null uid binds NULL, which `uid = ?` never matches, so no rows are deleted.
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<String> getUserBooksSubject(String uid) {
    final String _sql = "SELECT eisbn FROM user_book_suject WHERE uid = ?";
    // The second argument is the count of bind parameters in the SQL, here the single uid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized from getCount up front; for example three rows for the uid give a three-element list
      // in cursor order, and no rows give an empty list rather than null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
