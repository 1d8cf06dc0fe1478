/*
 * Implements JxptXapiDao over Room for the jxpt_xapi table. The constructor builds three statement
 * adapters once: insert, delete and update. Each adapter holds its SQL and binds one log's fields
 * to it. Every write method runs its adapter over all passed logs inside one transaction, so a
 * failure on any log undoes the whole batch. Both reads acquire a pooled RoomSQLiteQuery, bind the
 * user id, map the cursor and release both in finally.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.obnerio.database.entities.JxptXapiLocalLog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class JxptXapiDao_Impl implements JxptXapiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfJxptXapiLocalLog;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfJxptXapiLocalLog;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfJxptXapiLocalLog;

  /**
   * Every adapter compiles its SQL against the database given here, so this must be the database
   * that holds jxpt_xapi.
   */
  public JxptXapiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJxptXapiLocalLog = new EntityInsertionAdapter<JxptXapiLocalLog>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL, so a log that has not been saved is not stored with a
        // literal 0 id. OR ABORT makes a clash on an existing key throw.
        return "INSERT OR ABORT INTO `jxpt_xapi`(`id`,`json`,`userId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JxptXapiLocalLog value) {
        stmt.bindLong(1, value.getId());
        // A null json or userId is stored as SQL NULL through bindNull, and the non-null case
        // binds the text as is.
        if (value.getJson() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJson());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
      }
    };
    this.__deletionAdapterOfJxptXapiLocalLog = new EntityDeletionOrUpdateAdapter<JxptXapiLocalLog>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone. The json and userId of the passed object are ignored.
        return "DELETE FROM `jxpt_xapi` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JxptXapiLocalLog value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfJxptXapiLocalLog = new EntityDeletionOrUpdateAdapter<JxptXapiLocalLog>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `jxpt_xapi` SET `id` = ?,`json` = ?,`userId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JxptXapiLocalLog value) {
        stmt.bindLong(1, value.getId());
        if (value.getJson() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJson());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        // The id is bound both as the new value and as the WHERE key, so an update never moves a
        // row to another id. An id with no row updates nothing.
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public void insert(final JxptXapiLocalLog... xApiLocalLogs) {
    // The logs are marked successful only after all of them are inserted. If the third of five
    // logs aborts, the throw skips setTransactionSuccessful, and endTransaction in finally rolls
    // back the first two as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfJxptXapiLocalLog.insert(xApiLocalLogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final JxptXapiLocalLog... xApiLocalLogs) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per log. A log whose id has no row changes nothing and
      // raises no error.
      __deletionAdapterOfJxptXapiLocalLog.handleMultiple(xApiLocalLogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JxptXapiLocalLog... xApiLocalLogs) {
    __db.beginTransaction();
    try {
      // Each log gets one UPDATE, all inside the same transaction. A constraint failure on any of
      // them undoes the earlier ones.
      __updateAdapterOfJxptXapiLocalLog.handleMultiple(xApiLocalLogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<JxptXapiLocalLog> getLocalLogs(String uid, int status) {
    // The table keeps no status column: every queued statement of the user is returned.
    final String _sql = "SELECT * FROM jxpt_xapi WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL. Since userId = NULL is never true in SQL, the result is an empty
    // list, not the rows that have no user.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so the mapping does not depend on column order. A missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      // Presized to the row count, since every row becomes exactly one item.
      final List<JxptXapiLocalLog> _result = new ArrayList<JxptXapiLocalLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JxptXapiLocalLog _item;
        _item = new JxptXapiLocalLog();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _item.setJson(_tmpJson);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on a normal return and on an
      // exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getLocalLogsCount(String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM jxpt_xapi WHERE userId = ?", 1);
    // The same null rule as getLocalLogs holds here: a null userId counts 0.
    SearchHistoryDao_Impl.bindText(_statement, 1, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // COUNT(*) always yields one row, so the 0 branch only covers a cursor with no rows at all.
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
