/*
 * Implements ClientLogDao against the client_log table. The constructor builds reusable insert,
 * delete and update adapters, and each write method wraps its adapter in one transaction. The two
 * reads bind their filters, walk a cursor and map columns into LogBean objects. Cursors and query
 * objects are released in finally blocks, so a read that fails while mapping still frees them.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.obnerio.database.entities.LogBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class ClientLogDao_Impl implements ClientLogDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfLogBean;

  private final EntityDeletionOrUpdateAdapter deletionAdapterOfLogBean;

  private final EntityDeletionOrUpdateAdapter updateAdapterOfLogBean;

  public ClientLogDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfLogBean = new EntityInsertionAdapter<LogBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an unset id of 0 into NULL so SQLite can choose the key for an
        // integer primary key. OR ABORT makes a clash fail the statement.
        return "INSERT OR ABORT INTO `client_log`(`id`,`type`,`json`,`userId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        if (value.getJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJson());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
      }
    };
    this.deletionAdapterOfLogBean = new EntityDeletionOrUpdateAdapter<LogBean>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a LogBean deletes the row with its id whatever its other fields
        // hold; an id with no row deletes nothing.
        return "DELETE FROM `client_log` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapterOfLogBean = new EntityDeletionOrUpdateAdapter<LogBean>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as slots 1 and 5, so the row found by id keeps that id while
        // type, json and userId are overwritten. A bean whose id has no row changes nothing.
        return "UPDATE OR ABORT `client_log` SET `id` = ?,`type` = ?,`json` = ?,`userId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        if (value.getJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJson());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insert(LogBean... logs) {
    // One transaction per call: if any bean fails to insert, the exception skips
    // setTransactionSuccessful, and endTransaction rolls back every bean of the call.
    db.beginTransaction();
    try {
      insertionAdapterOfLogBean.insert(logs);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteLog(LogBean... logs) {
    db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per bean, inside the surrounding
      // transaction.
      deletionAdapterOfLogBean.handleMultiple(logs);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(LogBean... logs) {
    db.beginTransaction();
    try {
      // Same per-bean loop as deleteLog, using the update statement; the transaction keeps the
      // batch all-or-nothing.
      updateAdapterOfLogBean.handleMultiple(logs);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // Returns every log of one user. A null userId is bound as NULL, which equals nothing, so the
  // list then comes back empty.
  @Override
  public List<LogBean> getLogs(String userId) {
    final String _sql = "SELECT * FROM client_log where userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      // Sized from the row count; no rows gives an empty list, never null.
      final List<LogBean> _result = new ArrayList<LogBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogBean _item;
        _item = new LogBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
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
      _cursor.close();
      // Released after the cursor is closed, both on normal return and when mapping throws.
      _statement.release();
    }
  }

  @Override
  public LogBean getLog(String userId, String json, int type) {
    final String _sql = "SELECT * FROM client_log where userId = ? AND json=? AND type =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (json == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, json);
    }
    _argIndex = 3;
    // type is bound as a long; its int value converts without loss.
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final LogBean _result;
      // Only the first row is read. If several logs share user, json and type, the rest are
      // ignored, and with no rows the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new LogBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _result.setJson(_tmpJson);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
