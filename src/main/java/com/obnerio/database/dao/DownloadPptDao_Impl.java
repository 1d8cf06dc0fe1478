/*
 * Stores, updates, deletes and looks up download records for presentation files in the
 * `downloadPptInfo` SQLite table through Room, implementing the DownloadPptDao interface. The
 * constructor builds one insert adapter, one delete adapter, one update adapter and one reusable
 * delete statement, all tied to the same RoomDatabase. Every write method wraps its adapter or
 * statement call in a begin / mark-successful / end transaction, so a failure part-way through
 * leaves the table as it was. The read methods bind their filters into a pooled RoomSQLiteQuery,
 * copy each cursor row column by column into a new DownloadPptInfo, and always close the cursor
 * and release the query before returning. Column order in the insert and update statements must
 * match the bind indexes 1 to 26 exactly, so any new column has to be added to the SQL and to both
 * bind methods together.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.database.entities.DownloadPptInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields are declared with raw types and their generic calls are unchecked, so the
 * warning is suppressed for the whole class rather than at each call site.
 */
@SuppressWarnings("unchecked")
public class DownloadPptDao_Impl implements DownloadPptDao {
  /**
   * Database every adapter, shared statement and query in this class runs against; it also
   * supplies the transaction calls used by the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter created once in the constructor and reused by both insert overloads, so the SQL
   * text and bind logic live in one place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDownloadPptInfo;

  /**
   * Delete adapter that matches rows by primary key only; every other field of the passed entity
   * is ignored when deleting.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadPptInfo;

  /**
   * Update adapter that rewrites all 26 columns of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDownloadPptInfo;

  /**
   * Reusable parameterised DELETE that removes rows by course, presentation and user; acquired and
   * released around each call of deletePptAllDownload.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePptAllDownload;

  /**
   * Builds all four statement holders up front from the given database; none of them run SQL here,
   * they only define the query text and how to bind an entity to it.
   */
  public DownloadPptDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter for insertion; its bind method fills the 26 placeholders in the same order as the
    // column list in the query.
    this.__insertionAdapterOfDownloadPptInfo = new EntityInsertionAdapter<DownloadPptInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides with an existing key is replaced instead of raising
        // an error, and nullif(?, 0) turns an id of 0 into NULL, so a fresh entity with the
        // default id of 0 gets a key chosen by the database rather than literally 0.
        return "INSERT OR REPLACE INTO `downloadPptInfo`(`id`,`courseId`,`pptId`,`name`,`type`,`extern`,`eisbn`,`srcid`,`downloadType`,`password`,`index`,`fileDownloadState`,`state`,`url`,`fileSavePath`,`classId`,`courseName`,`teacherName`,`groupName`,`groupId`,`className`,`classMemberCount`,`courseItemName`,`isTeacherMode`,`startTime`,`uid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadPptInfo value) {
        // The id is bound as a plain long; with the nullif in the query, an id of 5 is stored as 5
        // while an id of 0 becomes NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable string field follows the same pattern: a null value is bound as SQL NULL,
        // since bindString does not accept null, and any other value is bound as text at its fixed
        // position.
        if (value.getCourseId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCourseId());
        }
        if (value.getPptId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPptId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getExtern() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExtern());
        }
        if (value.getEisbn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEisbn());
        }
        if (value.getSrcid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSrcid());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadType());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPassword());
        }
        // index, fileDownloadState and state are primitive ints, so they are bound directly
        // without a null check.
        stmt.bindLong(11, value.getIndex());
        stmt.bindLong(12, value.getFileDownloadState());
        stmt.bindLong(13, value.getState());
        if (value.getUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUrl());
        }
        if (value.getFileSavePath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFileSavePath());
        }
        if (value.getClassId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getClassId());
        }
        if (value.getCourseName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCourseName());
        }
        if (value.getTeacherName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTeacherName());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getGroupName());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getGroupId());
        }
        if (value.getClassName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getClassName());
        }
        if (value.getClassMemberCount() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getClassMemberCount());
        }
        if (value.getCourseItemName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCourseItemName());
        }
        // SQLite has no boolean type, so the teacher-mode flag is stored as 1 for true and 0 for
        // false; the read methods turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.isTeacherMode() ? 1 : 0;
        stmt.bindLong(24, _tmp);
        if (value.getStartTime() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getStartTime());
        }
        if (value.getUid() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getUid());
        }
      }
    };
    // Deletes one row per entity, matched only by id; an entity whose id is not in the table
    // simply removes nothing.
    this.__deletionAdapterOfDownloadPptInfo = new EntityDeletionOrUpdateAdapter<DownloadPptInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key appears in the WHERE clause, so two entities with equal ids delete
        // the same row.
        return "DELETE FROM `downloadPptInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadPptInfo value) {
        // The single placeholder is the id; other fields on the entity have no effect on which row
        // is removed.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter; its bind method fills 27 placeholders: 26 for the new column values and a
    // final one for the WHERE clause.
    this.__updateAdapterOfDownloadPptInfo = new EntityDeletionOrUpdateAdapter<DownloadPptInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop the statement with an error, which then
        // propagates out of update before the transaction is marked successful, rolling back all
        // rows in that call.
        return "UPDATE OR ABORT `downloadPptInfo` SET `id` = ?,`courseId` = ?,`pptId` = ?,`name` = ?,`type` = ?,`extern` = ?,`eisbn` = ?,`srcid` = ?,`downloadType` = ?,`password` = ?,`index` = ?,`fileDownloadState` = ?,`state` = ?,`url` = ?,`fileSavePath` = ?,`classId` = ?,`courseName` = ?,`teacherName` = ?,`groupName` = ?,`groupId` = ?,`className` = ?,`classMemberCount` = ?,`courseItemName` = ?,`isTeacherMode` = ?,`startTime` = ?,`uid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadPptInfo value) {
        // Positions 1 to 26 mirror the insert binding exactly, except that the id here is bound as
        // is, so an id of 0 targets the row with key 0 instead of becoming NULL.
        stmt.bindLong(1, value.getId());
        if (value.getCourseId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCourseId());
        }
        if (value.getPptId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPptId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getExtern() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExtern());
        }
        if (value.getEisbn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEisbn());
        }
        if (value.getSrcid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSrcid());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadType());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPassword());
        }
        stmt.bindLong(11, value.getIndex());
        stmt.bindLong(12, value.getFileDownloadState());
        stmt.bindLong(13, value.getState());
        if (value.getUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUrl());
        }
        if (value.getFileSavePath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFileSavePath());
        }
        if (value.getClassId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getClassId());
        }
        if (value.getCourseName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCourseName());
        }
        if (value.getTeacherName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTeacherName());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getGroupName());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getGroupId());
        }
        if (value.getClassName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getClassName());
        }
        if (value.getClassMemberCount() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getClassMemberCount());
        }
        if (value.getCourseItemName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCourseItemName());
        }
        final int _tmp;
        _tmp = value.isTeacherMode() ? 1 : 0;
        stmt.bindLong(24, _tmp);
        if (value.getStartTime() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getStartTime());
        }
        if (value.getUid() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getUid());
        }
        // Position 27 is the WHERE `id` = ? placeholder; binding the same id at 1 and 27 keeps the
        // key unchanged while every other column is overwritten.
        stmt.bindLong(27, value.getId());
      }
    };
    // Shared statement compiled once and reused; acquire hands out the compiled statement and
    // release makes it available to the next caller.
    this.__preparedStmtOfDeletePptAllDownload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one user, course and presentation, whatever its index, so several
        // per-index rows can go in one call.
        final String _query = "DELETE FROM downloadPptInfo WHERE courseId=? AND pptId=? AND uid=?";
        return _query;
      }
    };
  }

  /**
   * Inserts a single record inside its own transaction and returns the row id the database used,
   * which for an id of 0 is the key it assigned.
   */
  @Override
  public long insert(final DownloadPptInfo bean) {
    __db.beginTransaction();
    try {
      // insertAndReturnId runs the OR REPLACE insert, so when the key already exists the old row
      // is replaced and the returned id is that of the new row.
      long _result = __insertionAdapterOfDownloadPptInfo.insertAndReturnId(bean);
      // Marking the transaction successful before ending it is what commits the insert; if the
      // insert threw, this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs whether or not the insert threw, so the transaction is never left open on the
      // database.
      __db.endTransaction();
    }
  }

  /**
   * Inserts any number of records in one transaction: either all of them are stored or, if one
   * insert throws, none are; an empty array commits without changes.
   */
  @Override
  public void insert(final DownloadPptInfo... info) {
    __db.beginTransaction();
    try {
      // Each element goes through the same OR REPLACE statement, so two elements with the same
      // non-zero id leave only the later one in the table.
      __insertionAdapterOfDownloadPptInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the given records by id inside one transaction; the count of removed rows is not
   * returned.
   */
  @Override
  public void delete(final DownloadPptInfo... info) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the delete once per element; rows that are already gone
      // count as zero and do not cause an error.
      __deletionAdapterOfDownloadPptInfo.handleMultiple(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites each given record by id inside one transaction; an entity whose id matches no row
   * changes nothing and raises no error.
   */
  @Override
  public void update(final DownloadPptInfo... info) {
    __db.beginTransaction();
    try {
      // The per-row update count from handleMultiple is discarded, so callers cannot tell from
      // this method whether any row matched.
      __updateAdapterOfDownloadPptInfo.handleMultiple(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all rows for the given course, presentation and user in one statement, inside a
   * transaction that commits only if the delete completes.
   */
  @Override
  public void deletePptAllDownload(String courseId, String pptId, String uid) {
    // Acquired before the transaction starts and released in the finally block, so the shared
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePptAllDownload.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null argument is bound as SQL NULL; because `column = NULL` is never true in SQL, a null
      // courseId, pptId or uid makes the delete match no rows at all.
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
      // Executes the delete; the number of removed rows it reports is ignored, so deleting zero
      // rows is not treated as a failure.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends so the next caller can reuse the compiled statement
      // with fresh bindings.
      __preparedStmtOfDeletePptAllDownload.release(_stmt);
    }
  }

  /**
   * Returns every record of one user whose state differs from the given value, for example all
   * rows of that user except those with state 3 when state is 3.
   */
  @Override
  public List<DownloadPptInfo> getUserPptDownloadData(String uid, int state) {
    // `<>` is SQL not-equal, so the state argument names the one value to exclude rather than the
    // value to keep.
    final String _sql = "SELECT * FROM downloadPptInfo WHERE uid=? AND state<>?";
    // Takes a pooled query object sized for two arguments; it must be released after use, which
    // the finally block below guarantees.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    // state is an int, so it is bound as a long without a null check.
    _statement.bindLong(_argIndex, state);
    // Reads run without an explicit transaction; the query sees the table as it is at the moment
    // of the call.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing from the result, so a table whose columns
      // do not match these names fails here rather than producing half-filled objects.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfPptId = _cursor.getColumnIndexOrThrow("pptId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfExtern = _cursor.getColumnIndexOrThrow("extern");
      final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
      final int _cursorIndexOfSrcid = _cursor.getColumnIndexOrThrow("srcid");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfFileDownloadState = _cursor.getColumnIndexOrThrow("fileDownloadState");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileSavePath = _cursor.getColumnIndexOrThrow("fileSavePath");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfCourseName = _cursor.getColumnIndexOrThrow("courseName");
      final int _cursorIndexOfTeacherName = _cursor.getColumnIndexOrThrow("teacherName");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
      final int _cursorIndexOfClassMemberCount = _cursor.getColumnIndexOrThrow("classMemberCount");
      final int _cursorIndexOfCourseItemName = _cursor.getColumnIndexOrThrow("courseItemName");
      final int _cursorIndexOfIsTeacherMode = _cursor.getColumnIndexOrThrow("isTeacherMode");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      // The list is pre-sized to the row count; with no matching rows the method returns an empty
      // list, never null.
      final List<DownloadPptInfo> _result = new ArrayList<DownloadPptInfo>(_cursor.getCount());
      // One new DownloadPptInfo is built per row, filling all 26 fields through setters in the
      // same order as the table columns.
      while(_cursor.moveToNext()) {
        final DownloadPptInfo _item;
        _item = new DownloadPptInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCourseId;
        // For text columns the cursor returns null when the stored value is NULL, so a field bound
        // as NULL on insert comes back as null.
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpPptId;
        _tmpPptId = _cursor.getString(_cursorIndexOfPptId);
        _item.setPptId(_tmpPptId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpExtern;
        _tmpExtern = _cursor.getString(_cursorIndexOfExtern);
        _item.setExtern(_tmpExtern);
        final String _tmpEisbn;
        _tmpEisbn = _cursor.getString(_cursorIndexOfEisbn);
        _item.setEisbn(_tmpEisbn);
        final String _tmpSrcid;
        _tmpSrcid = _cursor.getString(_cursorIndexOfSrcid);
        _item.setSrcid(_tmpSrcid);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _item.setDownloadType(_tmpDownloadType);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _item.setPassword(_tmpPassword);
        final int _tmpIndex;
        // getInt returns 0 for a NULL value, so an int column without a stored value reads back as
        // 0.
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _item.setIndex(_tmpIndex);
        final int _tmpFileDownloadState;
        _tmpFileDownloadState = _cursor.getInt(_cursorIndexOfFileDownloadState);
        _item.setFileDownloadState(_tmpFileDownloadState);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpFileSavePath;
        _tmpFileSavePath = _cursor.getString(_cursorIndexOfFileSavePath);
        _item.setFileSavePath(_tmpFileSavePath);
        final String _tmpClassId;
        _tmpClassId = _cursor.getString(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        _item.setCourseName(_tmpCourseName);
        final String _tmpTeacherName;
        _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
        _item.setTeacherName(_tmpTeacherName);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroupName(_tmpGroupName);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.setClassName(_tmpClassName);
        final String _tmpClassMemberCount;
        _tmpClassMemberCount = _cursor.getString(_cursorIndexOfClassMemberCount);
        _item.setClassMemberCount(_tmpClassMemberCount);
        final String _tmpCourseItemName;
        _tmpCourseItemName = _cursor.getString(_cursorIndexOfCourseItemName);
        _item.setCourseItemName(_tmpCourseItemName);
        final boolean _tmpIsTeacherMode;
        final int _tmp;
        // The stored 0 or 1 is read as an int and any non-zero value becomes true, matching how
        // the write adapters encoded the flag.
        _tmp = _cursor.getInt(_cursorIndexOfIsTeacherMode);
        _tmpIsTeacherMode = _tmp != 0;
        _item.setTeacherMode(_tmpIsTeacherMode);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor in finally frees it even if a column lookup or setter throws partway
      // through the rows.
      _cursor.close();
      // Returns the query object to the shared pool; it must not be used after this call.
      _statement.release();
    }
  }

  /**
   * Returns every record of one user, whatever its state, using the same row-to-object mapping as
   * the filtered overload.
   */
  @Override
  public List<DownloadPptInfo> getUserPptDownloadData(String uid) {
    // Only uid is filtered here, so a null uid binds NULL and matches no rows, giving an empty
    // list.
    final String _sql = "SELECT * FROM downloadPptInfo WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The cursor is consumed fully into the list before being closed, so the returned list stays
    // valid after this method returns.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfPptId = _cursor.getColumnIndexOrThrow("pptId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfExtern = _cursor.getColumnIndexOrThrow("extern");
      final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
      final int _cursorIndexOfSrcid = _cursor.getColumnIndexOrThrow("srcid");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfFileDownloadState = _cursor.getColumnIndexOrThrow("fileDownloadState");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileSavePath = _cursor.getColumnIndexOrThrow("fileSavePath");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfCourseName = _cursor.getColumnIndexOrThrow("courseName");
      final int _cursorIndexOfTeacherName = _cursor.getColumnIndexOrThrow("teacherName");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
      final int _cursorIndexOfClassMemberCount = _cursor.getColumnIndexOrThrow("classMemberCount");
      final int _cursorIndexOfCourseItemName = _cursor.getColumnIndexOrThrow("courseItemName");
      final int _cursorIndexOfIsTeacherMode = _cursor.getColumnIndexOrThrow("isTeacherMode");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      // Same result contract as the other list queries: an empty list when nothing matches, and
      // objects are newly built on each call so changes to them do not touch the table until
      // passed to update.
      final List<DownloadPptInfo> _result = new ArrayList<DownloadPptInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadPptInfo _item;
        _item = new DownloadPptInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpPptId;
        _tmpPptId = _cursor.getString(_cursorIndexOfPptId);
        _item.setPptId(_tmpPptId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpExtern;
        _tmpExtern = _cursor.getString(_cursorIndexOfExtern);
        _item.setExtern(_tmpExtern);
        final String _tmpEisbn;
        _tmpEisbn = _cursor.getString(_cursorIndexOfEisbn);
        _item.setEisbn(_tmpEisbn);
        final String _tmpSrcid;
        _tmpSrcid = _cursor.getString(_cursorIndexOfSrcid);
        _item.setSrcid(_tmpSrcid);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _item.setDownloadType(_tmpDownloadType);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _item.setPassword(_tmpPassword);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _item.setIndex(_tmpIndex);
        final int _tmpFileDownloadState;
        _tmpFileDownloadState = _cursor.getInt(_cursorIndexOfFileDownloadState);
        _item.setFileDownloadState(_tmpFileDownloadState);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpFileSavePath;
        _tmpFileSavePath = _cursor.getString(_cursorIndexOfFileSavePath);
        _item.setFileSavePath(_tmpFileSavePath);
        final String _tmpClassId;
        _tmpClassId = _cursor.getString(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        _item.setCourseName(_tmpCourseName);
        final String _tmpTeacherName;
        _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
        _item.setTeacherName(_tmpTeacherName);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroupName(_tmpGroupName);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.setClassName(_tmpClassName);
        final String _tmpClassMemberCount;
        _tmpClassMemberCount = _cursor.getString(_cursorIndexOfClassMemberCount);
        _item.setClassMemberCount(_tmpClassMemberCount);
        final String _tmpCourseItemName;
        _tmpCourseItemName = _cursor.getString(_cursorIndexOfCourseItemName);
        _item.setCourseItemName(_tmpCourseItemName);
        final boolean _tmpIsTeacherMode;
        final int _tmp;
        // Same boolean decoding as the other reads, so the teacher-mode flag round-trips as
        // written by insert or update.
        _tmp = _cursor.getInt(_cursorIndexOfIsTeacherMode);
        _tmpIsTeacherMode = _tmp != 0;
        _item.setTeacherMode(_tmpIsTeacherMode);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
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

  /**
   * Returns all of one user's records for one course; parameters arrive as (courseId, uid) but are
   * bound in the SQL order uid first, courseId second.
   */
  @Override
  public List<DownloadPptInfo> getCourseAllDownloadData(String courseId, String uid) {
    // The placeholder order here, uid then courseId, is what the bind indexes 1 and 2 below
    // follow, the reverse of the method's parameter order.
    final String _sql = "SELECT * FROM downloadPptInfo WHERE uid=? AND courseId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Position 1 is the user id; swapping these two bindings would silently search by the wrong
    // columns rather than fail.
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
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfPptId = _cursor.getColumnIndexOrThrow("pptId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfExtern = _cursor.getColumnIndexOrThrow("extern");
      final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
      final int _cursorIndexOfSrcid = _cursor.getColumnIndexOrThrow("srcid");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfFileDownloadState = _cursor.getColumnIndexOrThrow("fileDownloadState");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileSavePath = _cursor.getColumnIndexOrThrow("fileSavePath");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfCourseName = _cursor.getColumnIndexOrThrow("courseName");
      final int _cursorIndexOfTeacherName = _cursor.getColumnIndexOrThrow("teacherName");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
      final int _cursorIndexOfClassMemberCount = _cursor.getColumnIndexOrThrow("classMemberCount");
      final int _cursorIndexOfCourseItemName = _cursor.getColumnIndexOrThrow("courseItemName");
      final int _cursorIndexOfIsTeacherMode = _cursor.getColumnIndexOrThrow("isTeacherMode");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      // The mapping from each row into a DownloadPptInfo is identical to the two user queries
      // above, so a change to the table's columns must be applied in all three loops and in the
      // single-row lookup.
      final List<DownloadPptInfo> _result = new ArrayList<DownloadPptInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadPptInfo _item;
        _item = new DownloadPptInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpPptId;
        _tmpPptId = _cursor.getString(_cursorIndexOfPptId);
        _item.setPptId(_tmpPptId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpExtern;
        _tmpExtern = _cursor.getString(_cursorIndexOfExtern);
        _item.setExtern(_tmpExtern);
        final String _tmpEisbn;
        _tmpEisbn = _cursor.getString(_cursorIndexOfEisbn);
        _item.setEisbn(_tmpEisbn);
        final String _tmpSrcid;
        _tmpSrcid = _cursor.getString(_cursorIndexOfSrcid);
        _item.setSrcid(_tmpSrcid);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _item.setDownloadType(_tmpDownloadType);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _item.setPassword(_tmpPassword);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _item.setIndex(_tmpIndex);
        final int _tmpFileDownloadState;
        _tmpFileDownloadState = _cursor.getInt(_cursorIndexOfFileDownloadState);
        _item.setFileDownloadState(_tmpFileDownloadState);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpFileSavePath;
        _tmpFileSavePath = _cursor.getString(_cursorIndexOfFileSavePath);
        _item.setFileSavePath(_tmpFileSavePath);
        final String _tmpClassId;
        _tmpClassId = _cursor.getString(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        _item.setCourseName(_tmpCourseName);
        final String _tmpTeacherName;
        _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
        _item.setTeacherName(_tmpTeacherName);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroupName(_tmpGroupName);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.setClassName(_tmpClassName);
        final String _tmpClassMemberCount;
        _tmpClassMemberCount = _cursor.getString(_cursorIndexOfClassMemberCount);
        _item.setClassMemberCount(_tmpClassMemberCount);
        final String _tmpCourseItemName;
        _tmpCourseItemName = _cursor.getString(_cursorIndexOfCourseItemName);
        _item.setCourseItemName(_tmpCourseItemName);
        final boolean _tmpIsTeacherMode;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTeacherMode);
        _tmpIsTeacherMode = _tmp != 0;
        _item.setTeacherMode(_tmpIsTeacherMode);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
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

  /**
   * Looks up the single record for one user, course, presentation and index, returning null when
   * no row matches.
   */
  @Override
  public DownloadPptInfo getUserDownloadInfoById(String courseId, String pptId, String uid,
      int index) {
    // index is quoted with backticks because INDEX is an SQL keyword; left unquoted this WHERE
    // clause would not parse.
    final String _sql = "SELECT * FROM downloadPptInfo WHERE courseId=? AND pptId=? AND uid=? AND `index`=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    if (pptId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pptId);
    }
    _argIndex = 3;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 4;
    // The index argument is an int and is bound as a long at the last position, after the three
    // string filters.
    _statement.bindLong(_argIndex, index);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfPptId = _cursor.getColumnIndexOrThrow("pptId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfExtern = _cursor.getColumnIndexOrThrow("extern");
      final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
      final int _cursorIndexOfSrcid = _cursor.getColumnIndexOrThrow("srcid");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfFileDownloadState = _cursor.getColumnIndexOrThrow("fileDownloadState");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFileSavePath = _cursor.getColumnIndexOrThrow("fileSavePath");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfCourseName = _cursor.getColumnIndexOrThrow("courseName");
      final int _cursorIndexOfTeacherName = _cursor.getColumnIndexOrThrow("teacherName");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
      final int _cursorIndexOfClassMemberCount = _cursor.getColumnIndexOrThrow("classMemberCount");
      final int _cursorIndexOfCourseItemName = _cursor.getColumnIndexOrThrow("courseItemName");
      final int _cursorIndexOfIsTeacherMode = _cursor.getColumnIndexOrThrow("isTeacherMode");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final DownloadPptInfo _result;
      // Only the first matching row is read; if several rows share these four values, the rest are
      // ignored, and the order among them is not fixed because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new DownloadPptInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _result.setCourseId(_tmpCourseId);
        final String _tmpPptId;
        _tmpPptId = _cursor.getString(_cursorIndexOfPptId);
        _result.setPptId(_tmpPptId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpExtern;
        _tmpExtern = _cursor.getString(_cursorIndexOfExtern);
        _result.setExtern(_tmpExtern);
        final String _tmpEisbn;
        _tmpEisbn = _cursor.getString(_cursorIndexOfEisbn);
        _result.setEisbn(_tmpEisbn);
        final String _tmpSrcid;
        _tmpSrcid = _cursor.getString(_cursorIndexOfSrcid);
        _result.setSrcid(_tmpSrcid);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result.setDownloadType(_tmpDownloadType);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _result.setPassword(_tmpPassword);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _result.setIndex(_tmpIndex);
        final int _tmpFileDownloadState;
        _tmpFileDownloadState = _cursor.getInt(_cursorIndexOfFileDownloadState);
        _result.setFileDownloadState(_tmpFileDownloadState);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmpFileSavePath;
        _tmpFileSavePath = _cursor.getString(_cursorIndexOfFileSavePath);
        _result.setFileSavePath(_tmpFileSavePath);
        final String _tmpClassId;
        _tmpClassId = _cursor.getString(_cursorIndexOfClassId);
        _result.setClassId(_tmpClassId);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        _result.setCourseName(_tmpCourseName);
        final String _tmpTeacherName;
        _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
        _result.setTeacherName(_tmpTeacherName);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroupName(_tmpGroupName);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _result.setClassName(_tmpClassName);
        final String _tmpClassMemberCount;
        _tmpClassMemberCount = _cursor.getString(_cursorIndexOfClassMemberCount);
        _result.setClassMemberCount(_tmpClassMemberCount);
        final String _tmpCourseItemName;
        _tmpCourseItemName = _cursor.getString(_cursorIndexOfCourseItemName);
        _result.setCourseItemName(_tmpCourseItemName);
        final boolean _tmpIsTeacherMode;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTeacherMode);
        _tmpIsTeacherMode = _tmp != 0;
        _result.setTeacherMode(_tmpIsTeacherMode);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
      } else {
        // No matching row yields null rather than an empty object, so callers must check for null
        // before using the result.
        _result = null;
      }
      // The returned object is detached from the cursor and remains usable after the cursor is
      // closed in the finally block.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
