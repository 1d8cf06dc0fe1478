/*
 * Implements AddCourseVideoDao on a RoomDatabase by mapping each AddCourseVideoBean to the 17
 * columns of the addcoursevideobean table and back. Writes go through three entity adapters
 * (insert-or-replace, delete by id, update by id) and one shared delete statement, and each write
 * runs in its own transaction that commits only if setTransactionSuccessful is reached before
 * endTransaction. Reads take a pooled RoomSQLiteQuery, bind the uid and any other arguments, look
 * up every column index by name, and copy each row into a new bean through its setters. The
 * adapters and the shared statement are built once in the constructor and reused by every call on
 * this instance.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields are declared with raw types, so calls through them such as insert(courses)
 * give unchecked warnings, which this annotation hides.
 */
@SuppressWarnings("unchecked")
public class AddCourseVideoDao_Impl implements AddCourseVideoDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; each
   * method that begins a transaction on it also ends it in a finally block.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE and reuses it, so a row that clashes on a key is replaced
   * rather than raising an error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAddCourseVideoBean;

  /**
   * Deletes by the id column alone, so every other field of the bean passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAddCourseVideoBean;

  /**
   * Rewrites every column of the row whose id equals the bean's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAddCourseVideoBean;

  /**
   * Backs deleteBySourceid; each call acquires it and releases it in finally so the compiled
   * statement can be reused by the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySourceid;

  public AddCourseVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddCourseVideoBean = new EntityInsertionAdapter<AddCourseVideoBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a bean whose id was never set gets a new id
        // from the database. Example: a new bean with id 0 inserts with NULL and the new id comes
        // back from insert(course); a bean with id 7 keeps 7 and, through OR REPLACE, overwrites
        // any existing row 7.
        return "INSERT OR REPLACE INTO `addcoursevideobean`(`isChecked`,`desc`,`sourcetype`,`coverImg`,`title`,`sourcetypemold`,`resourcelink`,`resourceview`,`resourcetype`,`isbn`,`sourceid`,`path`,`bookname`,`id`,`fileSavePath`,`fileDownloadState`,`uid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?)";
      }

      // Placeholders 1 to 17 follow the column order in createQuery, so reordering either side
      // puts values into the wrong columns. Null strings are bound with bindNull, and isChecked is
      // stored as 1 or 0.
      @Override
      public void bind(SupportSQLiteStatement stmt, AddCourseVideoBean value) {
        stmt.bindLong(1, value.isChecked() ? 1l : 0l);
        if (value.getDesc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDesc());
        }
        if (value.getSourcetype() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSourcetype());
        }
        if (value.getCoverImg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCoverImg());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getSourcetypemold() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSourcetypemold());
        }
        if (value.getResourcelink() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getResourcelink());
        }
        if (value.getResourceview() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getResourceview());
        }
        if (value.getResourcetype() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getResourcetype());
        }
        if (value.getIsbn() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIsbn());
        }
        if (value.getSourceid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSourceid());
        }
        if (value.getPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPath());
        }
        if (value.getBookname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBookname());
        }
        // The id is bound as a plain long, so a 0 here reaches nullif in the SQL and is stored as
        // NULL.
        stmt.bindLong(14, value.getId());
        if (value.getFileSavePath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFileSavePath());
        }
        stmt.bindLong(16, value.getFileDownloadState());
        if (value.getUid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUid());
        }
      }
    };
    // A bean whose id matches no row deletes nothing and raises no error.
    this.__deletionAdapterOfAddCourseVideoBean = new EntityDeletionOrUpdateAdapter<AddCourseVideoBean>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so a bean read earlier and changed since still deletes its row.
        return "DELETE FROM `addcoursevideobean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddCourseVideoBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // UPDATE OR ABORT makes a constraint conflict fail the statement instead of replacing another
    // row; 18 values are bound, the 17 column values plus the id again for the WHERE clause.
    this.__updateAdapterOfAddCourseVideoBean = new EntityDeletionOrUpdateAdapter<AddCourseVideoBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `addcoursevideobean` SET `isChecked` = ?,`desc` = ?,`sourcetype` = ?,`coverImg` = ?,`title` = ?,`sourcetypemold` = ?,`resourcelink` = ?,`resourceview` = ?,`resourcetype` = ?,`isbn` = ?,`sourceid` = ?,`path` = ?,`bookname` = ?,`id` = ?,`fileSavePath` = ?,`fileDownloadState` = ?,`uid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddCourseVideoBean value) {
        stmt.bindLong(1, value.isChecked() ? 1l : 0l);
        if (value.getDesc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDesc());
        }
        if (value.getSourcetype() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSourcetype());
        }
        if (value.getCoverImg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCoverImg());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getSourcetypemold() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSourcetypemold());
        }
        if (value.getResourcelink() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getResourcelink());
        }
        if (value.getResourceview() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getResourceview());
        }
        if (value.getResourcetype() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getResourcetype());
        }
        if (value.getIsbn() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIsbn());
        }
        if (value.getSourceid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSourceid());
        }
        if (value.getPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPath());
        }
        if (value.getBookname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBookname());
        }
        stmt.bindLong(14, value.getId());
        if (value.getFileSavePath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFileSavePath());
        }
        stmt.bindLong(16, value.getFileDownloadState());
        if (value.getUid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUid());
        }
        // Position 18 is the WHERE id. Position 14 gets the same value, so the id column is
        // written back with itself, and the row to change is found by the bean's own id.
        stmt.bindLong(18, value.getId());
      }
    };
    // The SQL has no entity binding; deleteBySourceid binds both arguments each time it uses this
    // statement.
    this.__preparedStmtOfDeleteBySourceid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM addcoursevideobean WHERE sourceid=? AND uid=?";
        return _query;
      }
    };
  }

  /**
   * Returns the row id from insertAndReturnId; with a 0 id this is the newly assigned id. If the
   * insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  @Override
  public long insert(AddCourseVideoBean course) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAddCourseVideoBean.insertAndReturnId(course);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All beans go in one transaction, so a failure on any bean also undoes the ones written before
   * it in this call; an empty array writes nothing and commits an empty transaction.
   */
  @Override
  public void insert(AddCourseVideoBean... courses) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAddCourseVideoBean.insert(courses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple binds each bean's id in turn and runs the delete; the whole batch commits
   * together or not at all.
   */
  @Override
  public void delete(AddCourseVideoBean... course) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAddCourseVideoBean.handleMultiple(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each bean updates the row with its id; a bean whose id is missing from the table changes
   * nothing, and the others still commit.
   */
  @Override
  public void update(AddCourseVideoBean... course) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAddCourseVideoBean.handleMultiple(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction begins and released after it ends, both in
   * order, so it goes back for reuse even when the delete throws.
   */
  @Override
  public void deleteBySourceid(String sourceid, String uid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySourceid.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null argument is bound as NULL; since sourceid=NULL is never true in SQL, a null
      // sourceid or uid deletes no rows.
      if (sourceid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sourceid);
      }
      _argIndex = 2;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      // The count of deleted rows is returned here but discarded, so callers cannot tell whether
      // anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySourceid.release(_stmt);
    }
  }

  /**
   * Returns the uid's rows whose fileDownloadState differs from any. Example: with any = 2, rows
   * in states 0, 1 and 3 come back and rows in state 2 do not. The read runs without a
   * transaction.
   */
  @Override
  public List<AddCourseVideoBean> getByDownloadState(String uid, int any) {
    final String _sql = "SELECT * FROM addcoursevideobean WHERE uid=? AND fileDownloadState<>?";
    // The 2 is the placeholder count and must match the number of ? in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null uid binds NULL, which matches no row, so the result is an empty list rather than an
    // error.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, any);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if the
      // table lacks a column the bean expects.
      final int _cursorIndexOfIsChecked = _cursor.getColumnIndexOrThrow("isChecked");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfSourcetype = _cursor.getColumnIndexOrThrow("sourcetype");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSourcetypemold = _cursor.getColumnIndexOrThrow("sourcetypemold");
      final int _cursorIndexOfResourcelink = _cursor.getColumnIndexOrThrow("resourcelink");
      final int _cursorIndexOfResourceview = _cursor.getColumnIndexOrThrow("resourceview");
      final int _cursorIndexOfResourcetype = _cursor.getColumnIndexOrThrow("resourcetype");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfSourceid = _cursor.getColumnIndexOrThrow("sourceid");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfBookname = _cursor.getColumnIndexOrThrow("bookname");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFileSavePath = _cursor.getColumnIndexOrThrow("fileSavePath");
      final int _cursorIndexOfFileDownloadState = _cursor.getColumnIndexOrThrow("fileDownloadState");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      // getCount sizes the list up front; no matches give an empty list, never null.
      final List<AddCourseVideoBean> _result = new ArrayList<AddCourseVideoBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AddCourseVideoBean _item;
        _item = new AddCourseVideoBean();
        final boolean _tmpIsChecked;
        // Any nonzero stored value reads back as true, matching the 1 or 0 written by the
        // adapters.
        _tmpIsChecked = _cursor.getInt(_cursorIndexOfIsChecked) != 0;
        _item.setChecked(_tmpIsChecked);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item.setDesc(_tmpDesc);
        final String _tmpSourcetype;
        _tmpSourcetype = _cursor.getString(_cursorIndexOfSourcetype);
        _item.setSourcetype(_tmpSourcetype);
        final String _tmpCoverImg;
        _tmpCoverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _item.setCoverImg(_tmpCoverImg);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpSourcetypemold;
        _tmpSourcetypemold = _cursor.getString(_cursorIndexOfSourcetypemold);
        _item.setSourcetypemold(_tmpSourcetypemold);
        final String _tmpResourcelink;
        _tmpResourcelink = _cursor.getString(_cursorIndexOfResourcelink);
        _item.setResourcelink(_tmpResourcelink);
        final String _tmpResourceview;
        _tmpResourceview = _cursor.getString(_cursorIndexOfResourceview);
        _item.setResourceview(_tmpResourceview);
        final String _tmpResourcetype;
        _tmpResourcetype = _cursor.getString(_cursorIndexOfResourcetype);
        _item.setResourcetype(_tmpResourcetype);
        final String _tmpIsbn;
        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.setIsbn(_tmpIsbn);
        final String _tmpSourceid;
        _tmpSourceid = _cursor.getString(_cursorIndexOfSourceid);
        _item.setSourceid(_tmpSourceid);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpBookname;
        _tmpBookname = _cursor.getString(_cursorIndexOfBookname);
        _item.setBookname(_tmpBookname);
        final long _tmpId;
        // The id is read as a long, the same type the adapters bind.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFileSavePath;
        _tmpFileSavePath = _cursor.getString(_cursorIndexOfFileSavePath);
        _item.setFileSavePath(_tmpFileSavePath);
        final int _tmpFileDownloadState;
        _tmpFileDownloadState = _cursor.getInt(_cursorIndexOfFileDownloadState);
        _item.setFileDownloadState(_tmpFileDownloadState);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if mapping a row throws;
      // releasing before closing would hand a busy statement back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row for the uid; there is no ORDER BY, so the order of the list is not fixed.
   */
  @Override
  public List<AddCourseVideoBean> getAll(String uid) {
    final String _sql = "SELECT * FROM addcoursevideobean WHERE uid=?";
    // One placeholder, for uid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIsChecked = _cursor.getColumnIndexOrThrow("isChecked");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfSourcetype = _cursor.getColumnIndexOrThrow("sourcetype");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSourcetypemold = _cursor.getColumnIndexOrThrow("sourcetypemold");
      final int _cursorIndexOfResourcelink = _cursor.getColumnIndexOrThrow("resourcelink");
      final int _cursorIndexOfResourceview = _cursor.getColumnIndexOrThrow("resourceview");
      final int _cursorIndexOfResourcetype = _cursor.getColumnIndexOrThrow("resourcetype");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfSourceid = _cursor.getColumnIndexOrThrow("sourceid");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfBookname = _cursor.getColumnIndexOrThrow("bookname");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFileSavePath = _cursor.getColumnIndexOrThrow("fileSavePath");
      final int _cursorIndexOfFileDownloadState = _cursor.getColumnIndexOrThrow("fileDownloadState");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      // Same row-to-bean copy as getByDownloadState; a change to the table's columns must be made
      // in all three readers and both adapters.
      final List<AddCourseVideoBean> _result = new ArrayList<AddCourseVideoBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AddCourseVideoBean _item;
        _item = new AddCourseVideoBean();
        final boolean _tmpIsChecked;
        _tmpIsChecked = _cursor.getInt(_cursorIndexOfIsChecked) != 0;
        _item.setChecked(_tmpIsChecked);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item.setDesc(_tmpDesc);
        final String _tmpSourcetype;
        _tmpSourcetype = _cursor.getString(_cursorIndexOfSourcetype);
        _item.setSourcetype(_tmpSourcetype);
        final String _tmpCoverImg;
        _tmpCoverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _item.setCoverImg(_tmpCoverImg);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpSourcetypemold;
        _tmpSourcetypemold = _cursor.getString(_cursorIndexOfSourcetypemold);
        _item.setSourcetypemold(_tmpSourcetypemold);
        final String _tmpResourcelink;
        _tmpResourcelink = _cursor.getString(_cursorIndexOfResourcelink);
        _item.setResourcelink(_tmpResourcelink);
        final String _tmpResourceview;
        _tmpResourceview = _cursor.getString(_cursorIndexOfResourceview);
        _item.setResourceview(_tmpResourceview);
        final String _tmpResourcetype;
        _tmpResourcetype = _cursor.getString(_cursorIndexOfResourcetype);
        _item.setResourcetype(_tmpResourcetype);
        final String _tmpIsbn;
        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.setIsbn(_tmpIsbn);
        final String _tmpSourceid;
        _tmpSourceid = _cursor.getString(_cursorIndexOfSourceid);
        _item.setSourceid(_tmpSourceid);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpBookname;
        _tmpBookname = _cursor.getString(_cursorIndexOfBookname);
        _item.setBookname(_tmpBookname);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFileSavePath;
        _tmpFileSavePath = _cursor.getString(_cursorIndexOfFileSavePath);
        _item.setFileSavePath(_tmpFileSavePath);
        final int _tmpFileDownloadState;
        _tmpFileDownloadState = _cursor.getInt(_cursorIndexOfFileDownloadState);
        _item.setFileDownloadState(_tmpFileDownloadState);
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
   * The method takes resourceid first, but it is bound second because the SQL names uid before
   * sourceid; binding follows the placeholders, not the parameter order.
   */
  @Override
  public AddCourseVideoBean getBySourceId(String resourceid, String uid) {
    final String _sql = "SELECT * FROM addcoursevideobean WHERE uid=? AND sourceid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (resourceid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIsChecked = _cursor.getColumnIndexOrThrow("isChecked");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfSourcetype = _cursor.getColumnIndexOrThrow("sourcetype");
      final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSourcetypemold = _cursor.getColumnIndexOrThrow("sourcetypemold");
      final int _cursorIndexOfResourcelink = _cursor.getColumnIndexOrThrow("resourcelink");
      final int _cursorIndexOfResourceview = _cursor.getColumnIndexOrThrow("resourceview");
      final int _cursorIndexOfResourcetype = _cursor.getColumnIndexOrThrow("resourcetype");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfSourceid = _cursor.getColumnIndexOrThrow("sourceid");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfBookname = _cursor.getColumnIndexOrThrow("bookname");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFileSavePath = _cursor.getColumnIndexOrThrow("fileSavePath");
      final int _cursorIndexOfFileDownloadState = _cursor.getColumnIndexOrThrow("fileDownloadState");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final AddCourseVideoBean _result;
      // Only the first row is read; if several rows share the uid and sourceid, which one is
      // returned is not fixed, since the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new AddCourseVideoBean();
        final boolean _tmpIsChecked;
        _tmpIsChecked = _cursor.getInt(_cursorIndexOfIsChecked) != 0;
        _result.setChecked(_tmpIsChecked);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _result.setDesc(_tmpDesc);
        final String _tmpSourcetype;
        _tmpSourcetype = _cursor.getString(_cursorIndexOfSourcetype);
        _result.setSourcetype(_tmpSourcetype);
        final String _tmpCoverImg;
        _tmpCoverImg = _cursor.getString(_cursorIndexOfCoverImg);
        _result.setCoverImg(_tmpCoverImg);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpSourcetypemold;
        _tmpSourcetypemold = _cursor.getString(_cursorIndexOfSourcetypemold);
        _result.setSourcetypemold(_tmpSourcetypemold);
        final String _tmpResourcelink;
        _tmpResourcelink = _cursor.getString(_cursorIndexOfResourcelink);
        _result.setResourcelink(_tmpResourcelink);
        final String _tmpResourceview;
        _tmpResourceview = _cursor.getString(_cursorIndexOfResourceview);
        _result.setResourceview(_tmpResourceview);
        final String _tmpResourcetype;
        _tmpResourcetype = _cursor.getString(_cursorIndexOfResourcetype);
        _result.setResourcetype(_tmpResourcetype);
        final String _tmpIsbn;
        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        _result.setIsbn(_tmpIsbn);
        final String _tmpSourceid;
        _tmpSourceid = _cursor.getString(_cursorIndexOfSourceid);
        _result.setSourceid(_tmpSourceid);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final String _tmpBookname;
        _tmpBookname = _cursor.getString(_cursorIndexOfBookname);
        _result.setBookname(_tmpBookname);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFileSavePath;
        _tmpFileSavePath = _cursor.getString(_cursorIndexOfFileSavePath);
        _result.setFileSavePath(_tmpFileSavePath);
        final int _tmpFileDownloadState;
        _tmpFileDownloadState = _cursor.getInt(_cursorIndexOfFileDownloadState);
        _result.setFileDownloadState(_tmpFileDownloadState);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
      } else {
        // No match returns null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
