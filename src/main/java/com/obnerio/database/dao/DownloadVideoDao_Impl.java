/*
 * Implements DownloadVideoDao on a Room database, mapping DownloadVideoInfo objects to rows of the
 * video_download table. The constructor builds one statement holder per write: entity adapters for
 * insert, delete and update, and shared parameterized statements for status updates and deletes
 * keyed by downloadId and ticket. Each write method runs inside a transaction that is marked
 * successful only after all its rows are handled, so an exception part way rolls the whole call
 * back. The two reads bind their filters, map each column by name into a new DownloadVideoInfo,
 * and close the cursor and release the query in a finally block.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.database.entities.DownloadVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadVideoDao_Impl implements DownloadVideoDao {
  /**
   * Database that every adapter and statement below is bound to; it also supplies the transactions
   * and query cursors.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDownloadVideoInfo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadVideoInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDownloadVideoInfo;

  /**
   * Reused statement for updateStatus; each call acquires it and releases it when done so the next
   * call can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBy;

  public DownloadVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadVideoInfo = new EntityInsertionAdapter<DownloadVideoInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an object whose id is still 0 gets its key from
        // the database instead of storing 0. OR ABORT makes a constraint conflict throw and undo
        // the statement.
        return "INSERT OR ABORT INTO `video_download`(`id`,`downloadId`,`state`,`url`,`fileSavePath`,`totalSize`,`completeSize`,`ticket`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadVideoInfo value) {
        // Bind positions 1 to 8 follow the column list in the query; a null string is bound as
        // NULL, and the numeric fields are bound as longs.
        stmt.bindLong(1, value.getId());
        if (value.getDownloadId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDownloadId());
        }
        stmt.bindLong(3, value.getState());
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getFileSavePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileSavePath());
        }
        stmt.bindLong(6, value.getTotalSize());
        stmt.bindLong(7, value.getCompleteSize());
        if (value.getTicket() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTicket());
        }
      }
    };
    this.__deletionAdapterOfDownloadVideoInfo = new EntityDeletionOrUpdateAdapter<DownloadVideoInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the id locates the row; the other fields of the passed object are not read.
        return "DELETE FROM `video_download` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadVideoInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDownloadVideoInfo = new EntityDeletionOrUpdateAdapter<DownloadVideoInfo>(__db) {
      @Override
      public String createQuery() {
        // Position 9 feeds the WHERE clause, so the row is found by the object's id, and position
        // 1 writes that same id back, leaving the key unchanged. An object whose id matches no row
        // changes nothing.
        return "UPDATE OR ABORT `video_download` SET `id` = ?,`downloadId` = ?,`state` = ?,`url` = ?,`fileSavePath` = ?,`totalSize` = ?,`completeSize` = ?,`ticket` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadVideoInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getDownloadId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDownloadId());
        }
        stmt.bindLong(3, value.getState());
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getFileSavePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileSavePath());
        }
        stmt.bindLong(6, value.getTotalSize());
        stmt.bindLong(7, value.getCompleteSize());
        if (value.getTicket() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTicket());
        }
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is state, downloadId, ticket, and updateStatus binds in exactly that
        // order.
        final String _query = "UPDATE video_download SET state = ? WHERE downloadId = ? AND ticket = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_download WHERE downloadId = ? AND ticket = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(DownloadVideoInfo... downloadVideoInfos) {
    // One transaction covers the whole batch: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already written in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadVideoInfo.insert(downloadVideoInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DownloadVideoInfo... downloadVideoInfos) {
    __db.beginTransaction();
    try {
      // Runs the delete once for each object; the count of removed rows is discarded.
      __deletionAdapterOfDownloadVideoInfo.handleMultiple(downloadVideoInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DownloadVideoInfo... downloadVideoInfos) {
    __db.beginTransaction();
    try {
      // Each object overwrites every column of the row with its id, and all updates in the call
      // commit together or are rolled back together.
      __updateAdapterOfDownloadVideoInfo.handleMultiple(downloadVideoInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatus(int downloadId, int status, String ticket) {
    // The statement is acquired before the transaction begins and released in the finally block
    // after the transaction ends, whether or not the update succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Each index must match its placeholder in the query: 1 is the new state, 2 the downloadId,
      // 3 the ticket.
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, downloadId);
      _argIndex = 3;
      // A null ticket binds NULL, and ticket = NULL is never true in SQL, so no row is changed.
      if (ticket == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, ticket);
      }
      // Changes every row with this downloadId and ticket, which may be none or several; the
      // affected count is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void deleteBy(int downloadId, String ticket) {
    // Same order as updateStatus: acquire, begin, execute, end, then release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBy.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, downloadId);
      _argIndex = 2;
      // As in updateStatus, a null ticket matches no row, so nothing is deleted.
      if (ticket == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, ticket);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBy.release(_stmt);
    }
  }

  @Override
  public DownloadVideoInfo downloadInfo(String downloadId, String ticket) {
    // Rows must match both downloadId and ticket; a null for either binds NULL and therefore
    // matches nothing.
    final String _sql = "SELECT * FROM video_download WHERE downloadId = ? AND ticket = ?";
    // The 2 is the number of bind arguments; the query object comes from a shared pool and goes
    // back to it through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (downloadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadId);
    }
    _argIndex = 2;
    if (ticket == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ticket);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("downloadId");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileSavePath = _cursor.getColumnIndexOrThrow("fileSavePath");
      final int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
      final DownloadVideoInfo _result;
      // Only the first matching row is mapped; if several rows share this downloadId and ticket,
      // SQLite decides which comes first. No match returns null.
      if(_cursor.moveToFirst()) {
        _result = new DownloadVideoInfo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setDownloadId(_cursor.getString(_cursorIndexOfDownloadId));
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setFileSavePath(_cursor.getString(_cursorIndexOfFileSavePath));
        _result.setTotalSize(_cursor.getLong(_cursorIndexOfTotalSize));
        _result.setCompleteSize(_cursor.getLong(_cursorIndexOfCompleteSize));
        _result.setTicket(_cursor.getString(_cursorIndexOfTicket));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadVideoInfo> getDownloadingList(String ticket, int state) {
    // Returns every row for the ticket whose state differs from the given one; for example, with
    // state 3, rows in states 1, 2 and 3 yield only the first two.
    final String _sql = "SELECT * FROM video_download WHERE ticket = ? AND state != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ticket == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ticket);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, state);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("downloadId");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileSavePath = _cursor.getColumnIndexOrThrow("fileSavePath");
      final int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
      // Sized from the row count up front; with no matches the loop never runs and an empty list,
      // not null, is returned.
      final List<DownloadVideoInfo> _result = new ArrayList<DownloadVideoInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadVideoInfo _item;
        _item = new DownloadVideoInfo();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setDownloadId(_cursor.getString(_cursorIndexOfDownloadId));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setFileSavePath(_cursor.getString(_cursorIndexOfFileSavePath));
        _item.setTotalSize(_cursor.getLong(_cursorIndexOfTotalSize));
        _item.setCompleteSize(_cursor.getLong(_cursorIndexOfCompleteSize));
        _item.setTicket(_cursor.getString(_cursorIndexOfTicket));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
