/*
 * Maps rows of the `courseware` table to and from CoursewareInfo objects and carries out the
 * writes and lookups of CoursewareDao. The constructor builds one reusable statement object for
 * each write, and every write method wraps its work in a transaction on the shared RoomDatabase.
 * Entity writes (insert, update, delete) bind all fields from the passed objects, while the
 * targeted updates and deletePptInfo take raw key values plus the new column values. Each read
 * binds its filter values into a pooled RoomSQLiteQuery, copies every column of each matching row
 * into a new CoursewareInfo, and then closes the cursor and returns the query to its pool.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.database.entities.CoursewareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields are declared with raw types, so passing typed CoursewareInfo arrays to them
 * is an unchecked call that this annotation silences.
 */
@SuppressWarnings("unchecked")
public class CoursewareDao_Impl implements CoursewareDao {
  /**
   * Every statement and query below runs against this database, and each write method begins and
   * ends its transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes all thirteen columns of each CoursewareInfo. The bind indexes in its bind method must
   * follow the column order of its INSERT text.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCoursewareInfo;

  /**
   * Deletes whole entities by matching the three columns courseId, pptId and uid. The update
   * adapter and the targeted statements use the same three columns as the row key.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCoursewareInfo;

  /**
   * Rewrites every column of a row and finds the row by the same three key columns, whose values
   * come from the object being saved.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCoursewareInfo;

  /**
   * Each SharedSQLiteStatement below holds one fixed SQL text. A method acquires it, binds values
   * by position and releases it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCourseUnzipStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCourseCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCourseDownloadStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeletePptInfo;

  public CoursewareDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoursewareInfo = new EntityInsertionAdapter<CoursewareInfo>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that hits a uniqueness conflict is removed and the new row is
        // written in its place, so saving the same key twice leaves one row holding the second
        // object's values. The thirteen placeholders are filled by position, 1 to 13, in the
        // column order listed here.
        return "INSERT OR REPLACE INTO `courseware`(`courseId`,`pptId`,`sourceid`,`resourceType`,`downloadState`,`pptState`,`downloaded`,`errorCount`,`totalCount`,`password`,`lastUpdateTime`,`courseprivid`,`uid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursewareInfo value) {
        if (value.getCourseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCourseId());
        }
        if (value.getPptId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPptId());
        }
        if (value.getSourceid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSourceid());
        }
        if (value.getResourceType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResourceType());
        }
        // Indexes 5 to 9 hold the two state values and the three counters. The read methods bring
        // them back with getInt, which matches these int bindings.
        stmt.bindLong(5, value.getDownloadState());
        stmt.bindLong(6, value.getPptState());
        stmt.bindLong(7, value.getDownloaded());
        stmt.bindLong(8, value.getErrorCount());
        stmt.bindLong(9, value.getTotalCount());
        if (value.getPassword() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPassword());
        }
        if (value.getLastUpdateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastUpdateTime());
        }
        if (value.getCourseprivid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCourseprivid());
        }
        if (value.getUid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUid());
        }
      }
    };
    this.__deletionAdapterOfCoursewareInfo = new EntityDeletionOrUpdateAdapter<CoursewareInfo>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 3 take courseId, pptId and uid in that order. If any of these is null
        // it is bound as NULL, and `= NULL` is never true in SQL, so that entity deletes no row.
        return "DELETE FROM `courseware` WHERE `courseId` = ? AND `pptId` = ? AND `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursewareInfo value) {
        if (value.getCourseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCourseId());
        }
        if (value.getPptId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPptId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
      }
    };
    this.__updateAdapterOfCoursewareInfo = new EntityDeletionOrUpdateAdapter<CoursewareInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort the statement and throw. That exception
        // leaves the update method's try block before setTransactionSuccessful, so the whole batch
        // is rolled back. Placeholders 1 to 13 are the new values and 14 to 16 are the key used to
        // find the row.
        return "UPDATE OR ABORT `courseware` SET `courseId` = ?,`pptId` = ?,`sourceid` = ?,`resourceType` = ?,`downloadState` = ?,`pptState` = ?,`downloaded` = ?,`errorCount` = ?,`totalCount` = ?,`password` = ?,`lastUpdateTime` = ?,`courseprivid` = ?,`uid` = ? WHERE `courseId` = ? AND `pptId` = ? AND `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursewareInfo value) {
        if (value.getCourseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCourseId());
        }
        if (value.getPptId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPptId());
        }
        if (value.getSourceid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSourceid());
        }
        if (value.getResourceType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResourceType());
        }
        stmt.bindLong(5, value.getDownloadState());
        stmt.bindLong(6, value.getPptState());
        stmt.bindLong(7, value.getDownloaded());
        stmt.bindLong(8, value.getErrorCount());
        stmt.bindLong(9, value.getTotalCount());
        if (value.getPassword() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPassword());
        }
        if (value.getLastUpdateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastUpdateTime());
        }
        if (value.getCourseprivid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCourseprivid());
        }
        if (value.getUid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUid());
        }
        // The WHERE key comes from the same object as the SET values, so an update always writes
        // the same key it searched by and cannot move a row to a new key. An object whose key
        // matches no stored row changes nothing, and no new row is created.
        if (value.getCourseId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCourseId());
        }
        if (value.getPptId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPptId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUid());
        }
      }
    };
    // Writes only pptState. The status bound here is the same column that getAllUnzipPptInfo
    // filters on, so rows saved with a given status can be listed again by passing that status
    // there.
    this.__preparedStmtOfUpdateCourseUnzipStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new pptState. Placeholders 2 to 4 are courseId, pptId and uid, in
        // that order.
        String _query = "UPDATE courseware SET pptState=? WHERE courseId=? AND pptId=? AND uid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCourseCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets two columns at once. Placeholders 1 and 2 are errorCount and downloaded, and
        // placeholders 3 to 5 are the key.
        String _query = "UPDATE courseware SET errorCount=?, downloaded = ? WHERE courseId=? AND pptId=? AND uid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCourseDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes only downloadState, with the same key layout as the pptState statement: the value
        // at 1 and the key at 2 to 4.
        String _query = "UPDATE courseware SET downloadState=? WHERE courseId=? AND pptId=? AND uid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePptInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows by the same three key columns as the entity delete adapter, but takes the
        // key values as plain arguments instead of a CoursewareInfo.
        String _query = "DELETE FROM courseware WHERE courseId=? AND pptId=? AND uid=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(CoursewareInfo... coursewareInfo) {
    __db.beginTransaction();
    try {
      // Inserts each object in turn with the INSERT OR REPLACE statement. Objects with the same
      // key in one call overwrite one another, and the last one wins.
      __insertionAdapterOfCoursewareInfo.insert(coursewareInfo);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran first. Otherwise, such as
      // after an exception, it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CoursewareInfo... coursewareInfo) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once for each object and returns the number of rows
      // affected, which is not used here.
      __deletionAdapterOfCoursewareInfo.handleMultiple(coursewareInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CoursewareInfo... coursewareInfo) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCoursewareInfo.handleMultiple(coursewareInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCourseUnzipStatus(String courseId, String pptId, int status, String uid) {
    // The shared statement is acquired before the transaction starts and released in the finally
    // block after it ends, so a reused statement does not keep bindings from a call that threw.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCourseUnzipStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // status goes to placeholder 1 even though it is the third parameter, because the SQL lists
      // the SET value before the WHERE key.
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      if (courseId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, courseId);
      }
      _argIndex = 3;
      if (pptId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, pptId);
      }
      _argIndex = 4;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      // Returns the number of changed rows, which is ignored. When no row matches, the call still
      // completes and commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is returned only once the write has
      // been committed or rolled back.
      __preparedStmtOfUpdateCourseUnzipStatus.release(_stmt);
    }
  }

  @Override
  public void updateCourseCount(String courseId, String pptId, int errorCount,
      int downloaded, String uid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCourseCount.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // errorCount is taken from the third parameter but goes to placeholder 1, because the SET
      // clause lists errorCount first.
      _stmt.bindLong(_argIndex, errorCount);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, downloaded);
      _argIndex = 3;
      if (courseId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, courseId);
      }
      _argIndex = 4;
      if (pptId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, pptId);
      }
      _argIndex = 5;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      // Both counters change in the same statement, so a reader never sees one new counter
      // together with the other old one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCourseCount.release(_stmt);
    }
  }

  @Override
  public void updateCourseDownloadStatus(String courseId, String pptId, int status, String uid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCourseDownloadStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // status fills placeholder 1, which is the SET value, and the key fills 2 to 4.
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      if (courseId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, courseId);
      }
      _argIndex = 3;
      if (pptId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, pptId);
      }
      _argIndex = 4;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCourseDownloadStatus.release(_stmt);
    }
  }

  @Override
  public void deletePptInfo(String courseId, String pptId, String uid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePptInfo.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (courseId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, courseId);
      }
      _argIndex = 2;
      if (pptId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, pptId);
      }
      _argIndex = 3;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      // If no row matches the key, nothing is deleted and the transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePptInfo.release(_stmt);
    }
  }

  @Override
  public List<CoursewareInfo> getPptDownLoadInfo(String courseprivid, String uid) {
    final String _sql = "SELECT * FROM courseware WHERE uid=? AND courseprivid=?";
    // The second argument is the number of placeholders in the SQL, here 2. The returned query
    // object comes from a pool and must be released once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (courseprivid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseprivid);
    }
    // Reads run without an explicit transaction, unlike every write method above.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a name is missing from the result, so these names must match
      // the table's columns.
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfPptId = _cursor.getColumnIndexOrThrow("pptId");
      final int _cursorIndexOfSourceid = _cursor.getColumnIndexOrThrow("sourceid");
      final int _cursorIndexOfResourceType = _cursor.getColumnIndexOrThrow("resourceType");
      final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
      final int _cursorIndexOfPptState = _cursor.getColumnIndexOrThrow("pptState");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfErrorCount = _cursor.getColumnIndexOrThrow("errorCount");
      final int _cursorIndexOfTotalCount = _cursor.getColumnIndexOrThrow("totalCount");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
      final int _cursorIndexOfCourseprivid = _cursor.getColumnIndexOrThrow("courseprivid");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      // getCount sizes the list up front, so no row yields an empty list, never null.
      final List<CoursewareInfo> _result = new ArrayList<CoursewareInfo>(_cursor.getCount());
      // Each step of the loop builds a fresh CoursewareInfo, so the returned objects share no
      // state with one another.
      while(_cursor.moveToNext()) {
        final CoursewareInfo _item;
        _item = new CoursewareInfo();
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpPptId;
        _tmpPptId = _cursor.getString(_cursorIndexOfPptId);
        _item.setPptId(_tmpPptId);
        final String _tmpSourceid;
        _tmpSourceid = _cursor.getString(_cursorIndexOfSourceid);
        _item.setSourceid(_tmpSourceid);
        final String _tmpResourceType;
        _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
        _item.setResourceType(_tmpResourceType);
        final int _tmpDownloadState;
        // getInt returns 0 for a NULL column value, so a NULL in any of the five int columns comes
        // back as 0. getString keeps NULL as null.
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _item.setDownloadState(_tmpDownloadState);
        final int _tmpPptState;
        _tmpPptState = _cursor.getInt(_cursorIndexOfPptState);
        _item.setPptState(_tmpPptState);
        final int _tmpDownloaded;
        _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.setDownloaded(_tmpDownloaded);
        final int _tmpErrorCount;
        _tmpErrorCount = _cursor.getInt(_cursorIndexOfErrorCount);
        _item.setErrorCount(_tmpErrorCount);
        final int _tmpTotalCount;
        _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        _item.setTotalCount(_tmpTotalCount);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _item.setPassword(_tmpPassword);
        final String _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        final String _tmpCourseprivid;
        _tmpCourseprivid = _cursor.getString(_cursorIndexOfCourseprivid);
        _item.setCourseprivid(_tmpCourseprivid);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both happen even if a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CoursewareInfo> getCoursePptDownLoadInfo(String courseId, String uid) {
    final String _sql = "SELECT * FROM courseware WHERE uid=? AND courseId=?";
    // Two placeholders, uid and courseId. A null for either one is bound as NULL and yields an
    // empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfPptId = _cursor.getColumnIndexOrThrow("pptId");
      final int _cursorIndexOfSourceid = _cursor.getColumnIndexOrThrow("sourceid");
      final int _cursorIndexOfResourceType = _cursor.getColumnIndexOrThrow("resourceType");
      final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
      final int _cursorIndexOfPptState = _cursor.getColumnIndexOrThrow("pptState");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfErrorCount = _cursor.getColumnIndexOrThrow("errorCount");
      final int _cursorIndexOfTotalCount = _cursor.getColumnIndexOrThrow("totalCount");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
      final int _cursorIndexOfCourseprivid = _cursor.getColumnIndexOrThrow("courseprivid");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final List<CoursewareInfo> _result = new ArrayList<CoursewareInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursewareInfo _item;
        _item = new CoursewareInfo();
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpPptId;
        _tmpPptId = _cursor.getString(_cursorIndexOfPptId);
        _item.setPptId(_tmpPptId);
        final String _tmpSourceid;
        _tmpSourceid = _cursor.getString(_cursorIndexOfSourceid);
        _item.setSourceid(_tmpSourceid);
        final String _tmpResourceType;
        _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
        _item.setResourceType(_tmpResourceType);
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _item.setDownloadState(_tmpDownloadState);
        final int _tmpPptState;
        _tmpPptState = _cursor.getInt(_cursorIndexOfPptState);
        _item.setPptState(_tmpPptState);
        final int _tmpDownloaded;
        _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.setDownloaded(_tmpDownloaded);
        final int _tmpErrorCount;
        _tmpErrorCount = _cursor.getInt(_cursorIndexOfErrorCount);
        _item.setErrorCount(_tmpErrorCount);
        final int _tmpTotalCount;
        _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        _item.setTotalCount(_tmpTotalCount);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _item.setPassword(_tmpPassword);
        final String _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        final String _tmpCourseprivid;
        _tmpCourseprivid = _cursor.getString(_cursorIndexOfCourseprivid);
        _item.setCourseprivid(_tmpCourseprivid);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CoursewareInfo> getAllUnzipPptInfo(String uid, int state) {
    final String _sql = "SELECT * FROM courseware WHERE uid=? AND pptState=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    // state is bound as a number, so it is compared with pptState as an integer, not as text.
    _statement.bindLong(_argIndex, state);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfPptId = _cursor.getColumnIndexOrThrow("pptId");
      final int _cursorIndexOfSourceid = _cursor.getColumnIndexOrThrow("sourceid");
      final int _cursorIndexOfResourceType = _cursor.getColumnIndexOrThrow("resourceType");
      final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
      final int _cursorIndexOfPptState = _cursor.getColumnIndexOrThrow("pptState");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfErrorCount = _cursor.getColumnIndexOrThrow("errorCount");
      final int _cursorIndexOfTotalCount = _cursor.getColumnIndexOrThrow("totalCount");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
      final int _cursorIndexOfCourseprivid = _cursor.getColumnIndexOrThrow("courseprivid");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final List<CoursewareInfo> _result = new ArrayList<CoursewareInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursewareInfo _item;
        _item = new CoursewareInfo();
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpPptId;
        _tmpPptId = _cursor.getString(_cursorIndexOfPptId);
        _item.setPptId(_tmpPptId);
        final String _tmpSourceid;
        _tmpSourceid = _cursor.getString(_cursorIndexOfSourceid);
        _item.setSourceid(_tmpSourceid);
        final String _tmpResourceType;
        _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
        _item.setResourceType(_tmpResourceType);
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _item.setDownloadState(_tmpDownloadState);
        final int _tmpPptState;
        _tmpPptState = _cursor.getInt(_cursorIndexOfPptState);
        _item.setPptState(_tmpPptState);
        final int _tmpDownloaded;
        _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.setDownloaded(_tmpDownloaded);
        final int _tmpErrorCount;
        _tmpErrorCount = _cursor.getInt(_cursorIndexOfErrorCount);
        _item.setErrorCount(_tmpErrorCount);
        final int _tmpTotalCount;
        _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        _item.setTotalCount(_tmpTotalCount);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _item.setPassword(_tmpPassword);
        final String _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        final String _tmpCourseprivid;
        _tmpCourseprivid = _cursor.getString(_cursorIndexOfCourseprivid);
        _item.setCourseprivid(_tmpCourseprivid);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CoursewareInfo> getAllPptInfo(String uid) {
    final String _sql = "SELECT * FROM courseware WHERE uid=?";
    // One placeholder, so the query is acquired with an argument count of 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfPptId = _cursor.getColumnIndexOrThrow("pptId");
      final int _cursorIndexOfSourceid = _cursor.getColumnIndexOrThrow("sourceid");
      final int _cursorIndexOfResourceType = _cursor.getColumnIndexOrThrow("resourceType");
      final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
      final int _cursorIndexOfPptState = _cursor.getColumnIndexOrThrow("pptState");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfErrorCount = _cursor.getColumnIndexOrThrow("errorCount");
      final int _cursorIndexOfTotalCount = _cursor.getColumnIndexOrThrow("totalCount");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
      final int _cursorIndexOfCourseprivid = _cursor.getColumnIndexOrThrow("courseprivid");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final List<CoursewareInfo> _result = new ArrayList<CoursewareInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursewareInfo _item;
        _item = new CoursewareInfo();
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpPptId;
        _tmpPptId = _cursor.getString(_cursorIndexOfPptId);
        _item.setPptId(_tmpPptId);
        final String _tmpSourceid;
        _tmpSourceid = _cursor.getString(_cursorIndexOfSourceid);
        _item.setSourceid(_tmpSourceid);
        final String _tmpResourceType;
        _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
        _item.setResourceType(_tmpResourceType);
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _item.setDownloadState(_tmpDownloadState);
        final int _tmpPptState;
        _tmpPptState = _cursor.getInt(_cursorIndexOfPptState);
        _item.setPptState(_tmpPptState);
        final int _tmpDownloaded;
        _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.setDownloaded(_tmpDownloaded);
        final int _tmpErrorCount;
        _tmpErrorCount = _cursor.getInt(_cursorIndexOfErrorCount);
        _item.setErrorCount(_tmpErrorCount);
        final int _tmpTotalCount;
        _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        _item.setTotalCount(_tmpTotalCount);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _item.setPassword(_tmpPassword);
        final String _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        final String _tmpCourseprivid;
        _tmpCourseprivid = _cursor.getString(_cursorIndexOfCourseprivid);
        _item.setCourseprivid(_tmpCourseprivid);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CoursewareInfo getCourseware(String pptId, String uid) {
    final String _sql = "SELECT * FROM courseware WHERE pptId=? AND uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // pptId is bound first because it comes first in the WHERE clause, matching the parameter
    // order here.
    int _argIndex = 1;
    if (pptId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pptId);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfPptId = _cursor.getColumnIndexOrThrow("pptId");
      final int _cursorIndexOfSourceid = _cursor.getColumnIndexOrThrow("sourceid");
      final int _cursorIndexOfResourceType = _cursor.getColumnIndexOrThrow("resourceType");
      final int _cursorIndexOfDownloadState = _cursor.getColumnIndexOrThrow("downloadState");
      final int _cursorIndexOfPptState = _cursor.getColumnIndexOrThrow("pptState");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfErrorCount = _cursor.getColumnIndexOrThrow("errorCount");
      final int _cursorIndexOfTotalCount = _cursor.getColumnIndexOrThrow("totalCount");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
      final int _cursorIndexOfCourseprivid = _cursor.getColumnIndexOrThrow("courseprivid");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final CoursewareInfo _result;
      // moveToFirst is false on an empty result, which leads to the null branch. Only the first
      // row is read, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new CoursewareInfo();
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _result.setCourseId(_tmpCourseId);
        final String _tmpPptId;
        _tmpPptId = _cursor.getString(_cursorIndexOfPptId);
        _result.setPptId(_tmpPptId);
        final String _tmpSourceid;
        _tmpSourceid = _cursor.getString(_cursorIndexOfSourceid);
        _result.setSourceid(_tmpSourceid);
        final String _tmpResourceType;
        _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
        _result.setResourceType(_tmpResourceType);
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _result.setDownloadState(_tmpDownloadState);
        final int _tmpPptState;
        _tmpPptState = _cursor.getInt(_cursorIndexOfPptState);
        _result.setPptState(_tmpPptState);
        final int _tmpDownloaded;
        _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded);
        _result.setDownloaded(_tmpDownloaded);
        final int _tmpErrorCount;
        _tmpErrorCount = _cursor.getInt(_cursorIndexOfErrorCount);
        _result.setErrorCount(_tmpErrorCount);
        final int _tmpTotalCount;
        _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
        _result.setTotalCount(_tmpTotalCount);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _result.setPassword(_tmpPassword);
        final String _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        _result.setLastUpdateTime(_tmpLastUpdateTime);
        final String _tmpCourseprivid;
        _tmpCourseprivid = _cursor.getString(_cursorIndexOfCourseprivid);
        _result.setCourseprivid(_tmpCourseprivid);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
      } else {
        // Callers get null, not an exception, when no row matches, including when pptId or uid is
        // null.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit path, whether the method returns an object, returns null or throws
      // during mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
