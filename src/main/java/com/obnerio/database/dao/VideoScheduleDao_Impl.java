/*
 * Stores and reads per-video progress rows in the video_schedule table, and each query picks its
 * row by the triple uid, videoPath and bookId. The constructor builds an insert adapter and a
 * shared delete statement once, and the methods reuse them. Each write runs in a transaction that
 * is marked successful only after its statement finishes, so an exception rolls it back. A null
 * string argument is bound as SQL NULL, and NULL never equals anything in a WHERE clause, so such
 * a lookup or delete matches no row.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.database.entities.VideoScheduleBean;

public class VideoScheduleDao_Impl implements VideoScheduleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVideoScheduleBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSchedule;

  public VideoScheduleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the four values in the order of the INSERT column list. OR REPLACE means that a row
    // clashing on a key or unique constraint of the table is removed and the new row is written in
    // its place.
    this.__insertionAdapterOfVideoScheduleBean = new EntityInsertionAdapter<VideoScheduleBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `video_schedule`(`videoPath`,`process`,`bookId`,`uid`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoScheduleBean value) {
        if (value.getVideoPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoPath());
        }
        // process has no null check; it is always bound as a number with bindLong.
        stmt.bindLong(2, value.getProcess());
        if (value.getBookId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBookId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUid());
        }
      }
    };
    // One compiled DELETE is shared across calls. acquire hands the statement out and release must
    // give it back, which deleteSchedule does in its finally block.
    this.__preparedStmtOfDeleteSchedule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM video_schedule  WHERE uid =? AND videoPath=? And bookId=?";
      }
    };
  }

  @Override
  public void insert(final VideoScheduleBean... videoScori) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoScheduleBean.insert(videoScori);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSchedule(String videoPath, String bookId, String uid) {
    // Values are bound in placeholder order uid, videoPath, bookId, not in this method's parameter
    // order. Swapping them would quietly match nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSchedule.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _argIndex = 2;
      if (videoPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, videoPath);
      }
      _argIndex = 3;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the next call can acquire the
      // shared statement again.
      __preparedStmtOfDeleteSchedule.release(_stmt);
    }
  }

  @Override
  public VideoScheduleBean getLocalSchedule(String videoPath, String bookId, String uid) {
    final String _sql = "SELECT * FROM video_schedule  WHERE uid =? AND videoPath=? And bookId=?";
    // Takes a pooled query with room for 3 arguments; it goes back to the pool through release in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (videoPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoPath);
    }
    _argIndex = 3;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("videoPath");
      final int _cursorIndexOfProcess = _cursor.getColumnIndexOrThrow("process");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final VideoScheduleBean _result;
      // Only the first matching row is read. If several rows match the triple the rest are
      // ignored, and with none the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new VideoScheduleBean();
        _result.setVideoPath(_cursor.getString(_cursorIndexOfVideoPath));
        _result.setProcess(_cursor.getInt(_cursorIndexOfProcess));
        _result.setBookId(_cursor.getString(_cursorIndexOfBookId));
        _result.setUid(_cursor.getString(_cursorIndexOfUid));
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
