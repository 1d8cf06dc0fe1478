/*
 * Stores CatalogModelInfo objects as rows of the `model` table of a RoomDatabase and reads them
 * back, implementing CatalogModelDao. Writes go through three entity adapters (insert, delete by
 * priId, full-row update by priId) and four pooled SQL statements that change or delete rows
 * chosen by serviceBookId, path and userId. Each write runs in its own transaction, which commits
 * only if no exception escapes before setTransactionSuccessful. Reads bind their arguments into a
 * pooled RoomSQLiteQuery, run it and copy each cursor row, column by column and by name, into a
 * new CatalogModelInfo. getModel and the two Flowable methods are lazy: they bind now and query
 * only when subscribed, and the Flowables re-query after each change to the table.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.database.entities.CatalogModelInfo;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One RoomDatabase and seven reusable statement holders, all built in the constructor, are shared
 * by every public method; the class keeps no other state between calls.
 */
public class CatalogModelDao_Impl implements CatalogModelDao {
  /**
   * Every adapter, shared statement, query and transaction in this class is bound to this one
   * database; Room checks that its queries and shared statements are not used on the main thread
   * unless the database allows it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole CatalogModelInfo rows with the 21-column INSERT below; its bind order must match
   * that column list exactly.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCatalogModelInfo;

  /**
   * Deletes rows by priId alone; no other field of the passed object is read.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCatalogModelInfo;

  /**
   * Overwrites all 21 columns of the row whose priId equals the object's priId.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCatalogModelInfo;

  /**
   * Pooled statement for updateById: acquire hands out the cached compiled statement when it is
   * free, and release hands it back, so each acquire needs a matching release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateById;

  /**
   * Pooled statement for updateDownloadStatus, used with the same acquire and release pairing.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadStatus;

  /**
   * Pooled statement for deleteById, which removes all paths of one book for one user.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Pooled statement for deleteByIdAndPath, which removes the rows of one book, path and user.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndPath;

  /**
   * Only builds the adapter and statement holders; no SQL runs here, and each holder takes its SQL
   * text from its createQuery override.
   */
  public CatalogModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCatalogModelInfo = new EntityInsertionAdapter<CatalogModelInfo>(__db) {

      @Override
      public String createQuery() {
        // priId is bound through nullif(?, 0), so a priId of 0 reaches the table as NULL and any
        // other value as given. OR ABORT makes a constraint violation fail the statement with an
        // exception rather than replace the stored row.
        return "INSERT OR ABORT INTO `model`(`priId`,`serviceBookId`,`userId`,`isbn`,`bookName`,`parentId`,`id`,`catalogName`,`name`,`path`,`type`,`src`,`sn`,`isAr`,`targetImage`,`bookImagePath`,`Size`,`completeSize`,`downLoadStatus`,`catalogType`,`articleType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CatalogModelInfo value) {
        // Positions 1 to 21 follow the column list in createQuery one for one; adding or
        // reordering a column means shifting every later index here, in the update adapter and in
        // every cursor mapping below.
        stmt.bindLong(1, value.getPriId());
        // Each nullable String is bound as SQL NULL when null, because
        // SupportSQLiteStatement.bindString does not take a null value.
        if (value.getServiceBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServiceBookId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getIsbn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIsbn());
        }
        if (value.getBookName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBookName());
        }
        if (value.getParentId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getParentId());
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
        if (value.getCatalogName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCatalogName());
        }
        if (value.getName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPath());
        }
        if (value.getType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getType());
        }
        if (value.getSrc() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSrc());
        }
        // The remaining String columns, through bookImagePath at position 16, use the same
        // null-or-string pattern.
        if (value.getSn() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSn());
        }
        if (value.getIsAr() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIsAr());
        }
        if (value.getTargetImage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTargetImage());
        }
        if (value.getBookImagePath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBookImagePath());
        }
        // The five numeric fields are bound with bindLong and have no null branch; an int value
        // such as a downLoadStatus of 2 widens to the integer 2 in the table.
        stmt.bindLong(17, value.getSize());
        stmt.bindLong(18, value.getCompleteSize());
        stmt.bindLong(19, value.getDownLoadStatus());
        stmt.bindLong(20, value.getCatalogType());
        stmt.bindLong(21, value.getArticleType());
      }
    };
    this.__deletionAdapterOfCatalogModelInfo = new EntityDeletionOrUpdateAdapter<CatalogModelInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is used, so an object whose other fields differ from the stored row
        // still deletes that row, and one whose priId is not stored deletes nothing.
        return "DELETE FROM `model` WHERE `priId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CatalogModelInfo value) {
        stmt.bindLong(1, value.getPriId());
      }
    };
    this.__updateAdapterOfCatalogModelInfo = new EntityDeletionOrUpdateAdapter<CatalogModelInfo>(__db) {
      @Override
      public String createQuery() {
        // Every column, priId included, is set, and the row is chosen by placeholder 22. Both take
        // the same getPriId value, so the key is written back unchanged. OR ABORT turns a
        // constraint violation into an exception.
        return "UPDATE OR ABORT `model` SET `priId` = ?,`serviceBookId` = ?,`userId` = ?,`isbn` = ?,`bookName` = ?,`parentId` = ?,`id` = ?,`catalogName` = ?,`name` = ?,`path` = ?,`type` = ?,`src` = ?,`sn` = ?,`isAr` = ?,`targetImage` = ?,`bookImagePath` = ?,`Size` = ?,`completeSize` = ?,`downLoadStatus` = ?,`catalogType` = ?,`articleType` = ? WHERE `priId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CatalogModelInfo value) {
        // Positions 1 to 21 match the insert binding except that priId is bound directly here,
        // without nullif, so a priId of 0 selects only a row stored with key 0.
        stmt.bindLong(1, value.getPriId());
        if (value.getServiceBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServiceBookId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getIsbn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIsbn());
        }
        if (value.getBookName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBookName());
        }
        if (value.getParentId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getParentId());
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
        if (value.getCatalogName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCatalogName());
        }
        if (value.getName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPath());
        }
        if (value.getType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getType());
        }
        if (value.getSrc() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSrc());
        }
        if (value.getSn() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSn());
        }
        if (value.getIsAr() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIsAr());
        }
        if (value.getTargetImage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTargetImage());
        }
        if (value.getBookImagePath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBookImagePath());
        }
        // Numeric fields again take positions 17 to 21, in the same order as the column list.
        stmt.bindLong(17, value.getSize());
        stmt.bindLong(18, value.getCompleteSize());
        stmt.bindLong(19, value.getDownLoadStatus());
        stmt.bindLong(20, value.getCatalogType());
        stmt.bindLong(21, value.getArticleType());
        // Placeholder 22 feeds the WHERE clause and must stay last, after all 21 SET placeholders.
        stmt.bindLong(22, value.getPriId());
      }
    };
    this.__preparedStmtOfUpdateById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders come as completeSize, then Size, the reverse of updateById's parameter
        // order (size, completeSize); updateById binds them in SQL order. Rows are matched on
        // serviceBookId, path and userId together, so every row sharing that triple changes.
        return "UPDATE model SET completeSize=?, Size=?  WHERE serviceBookId = ? AND path = ? AND userId = ?";
      }
    };
    this.__preparedStmtOfUpdateDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only downLoadStatus; rows are chosen by the same serviceBookId, path and userId
        // triple that updateById and getModelData use.
        return "UPDATE model SET downLoadStatus=? WHERE serviceBookId = ? AND path = ? AND userId = ?";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one serviceBookId for one userId, whatever its path.
        return "DELETE FROM model WHERE serviceBookId = ? AND userId = ?";
      }
    };
    this.__preparedStmtOfDeleteByIdAndPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the rows of one serviceBookId, path and userId triple; other paths of the
        // same book remain.
        return "DELETE FROM model WHERE serviceBookId = ? AND path = ? AND userId = ?";
      }
    };
  }

  /**
   * Inserts the whole varargs batch in one transaction. If any element fails, for example on an OR
   * ABORT conflict, the exception skips setTransactionSuccessful, and endTransaction rolls back
   * the rows already inserted in this call. An empty array opens and commits an empty transaction.
   */
  @Override
  public void insert(CatalogModelInfo... modelInfo) {
    __db.beginTransaction();
    try {
      // The adapter binds and executes its INSERT once for each element of the array, in array
      // order.
      __insertionAdapterOfCatalogModelInfo.insert(modelInfo);
      // Marking success must come after all inserts; endTransaction commits only when this line
      // was reached.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every exit, so the transaction is never left open on this thread after an
      // exception.
      __db.endTransaction();
    }
  }

  /**
   * Deletes each object's row by priId in one transaction. Objects with no matching row are passed
   * over without error, and handleMultiple's count of deleted rows is discarded, so the caller
   * cannot tell how many rows went.
   */
  @Override
  public void delete(CatalogModelInfo... modelInfo) {
    __db.beginTransaction();
    try {
      // All objects share the one transaction; an exception part way through rolls back the
      // deletes already done in this call.
      __deletionAdapterOfCatalogModelInfo.handleMultiple(modelInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites each object's row, matched by priId, in one transaction. An object whose priId is
   * not stored changes nothing and raises no error, so this cannot add rows; insert is needed for
   * that.
   */
  @Override
  public void update(CatalogModelInfo... modelInfo) {
    __db.beginTransaction();
    try {
      // The affected-row count from handleMultiple is dropped here as well.
      __updateAdapterOfCatalogModelInfo.handleMultiple(modelInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets the two size counters on the rows matching bookId, path and userId. Example:
   * updateById("b1", "a/1", "u1", 100, 40) binds 40 to placeholder 1 and 100 to placeholder 2,
   * leaving completeSize = 40 and Size = 100. A null key binds SQL NULL, and because `= NULL` is
   * never true in SQL, such a call matches no row.
   */
  @Override
  public void updateById(String bookId, String path, String userId, long size, long completeSize) {
    // The statement is acquired before the transaction and released last in finally, after
    // endTransaction, so the pooled statement goes back even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // completeSize is bound first because it is the first placeholder in the SQL, not because of
      // the parameter order.
      _stmt.bindLong(_argIndex, completeSize);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, size);
      _argIndex = 3;
      // bookId, path and userId take positions 3 to 5, in the order of the WHERE clause.
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 4;
      if (path == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, path);
      }
      _argIndex = 5;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // The number of changed rows is dropped, so a call that matches nothing looks the same to
      // the caller as one that matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement lets the next call reuse the compiled statement; without this,
      // every later acquire would compile a fresh one.
      __preparedStmtOfUpdateById.release(_stmt);
    }
  }

  /**
   * Sets downLoadStatus on the rows matching bookId, path and userId. Here the numeric argument
   * leads in both the signature and the SQL, so status takes placeholder 1 and the keys take 2 to
   * 4. Example: updateDownloadStatus("b1", "a/1", "u1", 3) leaves downLoadStatus = 3 on the
   * matching rows and touches no other column.
   */
  @Override
  public void updateDownloadStatus(String bookId, String path, String userId, int status) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // status is an int widened to long for bindLong.
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 3;
      if (path == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, path);
      }
      _argIndex = 4;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // Runs inside the transaction begun above; the changed-row count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, on every path, as in updateById.
      __preparedStmtOfUpdateDownloadStatus.release(_stmt);
    }
  }

  /**
   * Deletes every path of one book for one user in one transaction. Rows are chosen by
   * serviceBookId and userId, not priId, so rows never loaded into memory are removed too. A null
   * bookId or userId binds NULL, which matches nothing.
   */
  @Override
  public void deleteById(String bookId, String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // executeUpdateDelete runs the DELETE; how many rows went is not reported back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement returns to the holder only after the transaction has ended.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Deletes the rows of one book, path and user in one transaction, leaving that book's other
   * paths in place. Example: with rows (b1, p1, u1) and (b1, p2, u1), deleteByIdAndPath("b1",
   * "p1", "u1") removes only the first.
   */
  @Override
  public void deleteByIdAndPath(String bookId, String path, String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdAndPath.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 2;
      if (path == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, path);
      }
      _argIndex = 3;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // A null in any of the three keys makes this DELETE match no row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released last, after endTransaction, so the pooled statement returns even on failure.
      __preparedStmtOfDeleteByIdAndPath.release(_stmt);
    }
  }

  /**
   * Synchronous single-row lookup by serviceBookId, path and userId on the calling thread. It
   * returns null when no row matches; when several rows share the triple it returns whichever the
   * cursor gives first, since the SQL has no ORDER BY.
   */
  @Override
  public CatalogModelInfo getModelData(String bookId, String path, String userId) {
    final String _sql = "SELECT * FROM model WHERE serviceBookId = ? AND path = ? AND userId = ?";
    // The pooled query object is acquired for exactly three arguments, matching the three
    // placeholders; changing the SQL means changing this count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The query runs now; the cursor and the pooled query are both given back in finally, even if
    // mapping throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per query, so the column order of SELECT *
      // does not matter, but a renamed column makes getColumnIndexOrThrow throw
      // IllegalArgumentException.
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfIsAr = _cursor.getColumnIndexOrThrow("isAr");
      final int _cursorIndexOfTargetImage = _cursor.getColumnIndexOrThrow("targetImage");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      // The `Size` column is capitalised in the table and must be looked up with that exact
      // spelling here and in every other read.
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("Size");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final CatalogModelInfo _result;
      // moveToFirst is false on an empty result, which yields null; rows after the first are never
      // read.
      if(_cursor.moveToFirst()) {
        _result = new CatalogModelInfo();
        final long _tmpPriId;
        _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
        _result.setPriId(_tmpPriId);
        final String _tmpServiceBookId;
        _tmpServiceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _result.setServiceBookId(_tmpServiceBookId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpIsbn;
        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        _result.setIsbn(_tmpIsbn);
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        _result.setBookName(_tmpBookName);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _result.setParentId(_tmpParentId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCatalogName;
        _tmpCatalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _result.setCatalogName(_tmpCatalogName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpSrc;
        _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
        _result.setSrc(_tmpSrc);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _result.setSn(_tmpSn);
        final String _tmpIsAr;
        _tmpIsAr = _cursor.getString(_cursorIndexOfIsAr);
        _result.setIsAr(_tmpIsAr);
        final String _tmpTargetImage;
        _tmpTargetImage = _cursor.getString(_cursorIndexOfTargetImage);
        _result.setTargetImage(_tmpTargetImage);
        final String _tmpBookImagePath;
        _tmpBookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _result.setBookImagePath(_tmpBookImagePath);
        final long _tmpSize;
        // Size and completeSize are read as long and the last three columns as int, the same types
        // the insert and update adapters bound.
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final long _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _result.setCompleteSize(_tmpCompleteSize);
        final int _tmpDownLoadStatus;
        _tmpDownLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _result.setDownLoadStatus(_tmpDownLoadStatus);
        final int _tmpCatalogType;
        _tmpCatalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _result.setCatalogType(_tmpCatalogType);
        final int _tmpArticleType;
        _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
        _result.setArticleType(_tmpArticleType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both run on every exit path; after release the pool may hand this query object to another
      // caller, so it must not be touched here again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lazy form of getModelData. The arguments are bound now, but the SELECT runs only when the
   * Single is subscribed, on the subscriber's thread, and again for each new subscription. An
   * empty result becomes an EmptyResultSetException delivered through onError rather than a null
   * value, because a Single cannot emit null.
   */
  @Override
  public Single<CatalogModelInfo> getModel(String bookId, String path, String userId) {
    final String _sql = "SELECT * FROM model WHERE serviceBookId = ? AND path = ? AND userId = ?";
    // The query object is bound once here and kept by the callable below for every later
    // subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // fromCallable turns the returned row into onSuccess and any thrown exception, including the
    // empty-result one, into onError.
    return Single.fromCallable(new Callable<CatalogModelInfo>() {
      @Override
      public CatalogModelInfo call() throws Exception {
        // Because the same bound statement is reused on each call, a subscription sees the table
        // as it stands when it subscribes, not as it stood when getModel was called.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
          final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
          final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
          final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
          final int _cursorIndexOfIsAr = _cursor.getColumnIndexOrThrow("isAr");
          final int _cursorIndexOfTargetImage = _cursor.getColumnIndexOrThrow("targetImage");
          final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("Size");
          final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
          final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
          final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
          final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
          final CatalogModelInfo _result;
          // Only the first row is mapped; further rows with the same triple are ignored.
          if(_cursor.moveToFirst()) {
            _result = new CatalogModelInfo();
            final long _tmpPriId;
            _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
            _result.setPriId(_tmpPriId);
            final String _tmpServiceBookId;
            _tmpServiceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
            _result.setServiceBookId(_tmpServiceBookId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final String _tmpIsbn;
            _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
            _result.setIsbn(_tmpIsbn);
            final String _tmpBookName;
            _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
            _result.setBookName(_tmpBookName);
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _result.setParentId(_tmpParentId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpCatalogName;
            _tmpCatalogName = _cursor.getString(_cursorIndexOfCatalogName);
            _result.setCatalogName(_tmpCatalogName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _result.setPath(_tmpPath);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            final String _tmpSrc;
            _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
            _result.setSrc(_tmpSrc);
            final String _tmpSn;
            _tmpSn = _cursor.getString(_cursorIndexOfSn);
            _result.setSn(_tmpSn);
            final String _tmpIsAr;
            _tmpIsAr = _cursor.getString(_cursorIndexOfIsAr);
            _result.setIsAr(_tmpIsAr);
            final String _tmpTargetImage;
            _tmpTargetImage = _cursor.getString(_cursorIndexOfTargetImage);
            _result.setTargetImage(_tmpTargetImage);
            final String _tmpBookImagePath;
            _tmpBookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
            _result.setBookImagePath(_tmpBookImagePath);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _result.setSize(_tmpSize);
            final long _tmpCompleteSize;
            _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
            _result.setCompleteSize(_tmpCompleteSize);
            final int _tmpDownLoadStatus;
            _tmpDownLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
            _result.setDownLoadStatus(_tmpDownLoadStatus);
            final int _tmpCatalogType;
            _tmpCatalogType = _cursor.getInt(_cursorIndexOfCatalogType);
            _result.setCatalogType(_tmpCatalogType);
            final int _tmpArticleType;
            _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
            _result.setArticleType(_tmpArticleType);
          } else {
            _result = null;
          }
          // This check is what separates getModel from getModelData and getLocalModel, which
          // return null for the same empty result.
          if (_result == null) {
            // The message carries the SQL text from getSql, without the bound argument values.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object stays bound so a later subscription
          // can run it again.
          _cursor.close();
        }
      }

      // The pooled query object is released only when the callable is garbage-collected, so its
      // release follows the lifetime of the Single, not any one query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row of one book for one user as a new list, in cursor order, since the SQL has
   * no ORDER BY. No match gives an empty list, never null.
   */
  @Override
  public List<CatalogModelInfo> getModelList(String bookId, String userId) {
    final String _sql = "SELECT * FROM model WHERE serviceBookId = ? AND userId = ?";
    // Two placeholders, so the pooled query is acquired for two arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Runs at once on the calling thread, like getModelData.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfIsAr = _cursor.getColumnIndexOrThrow("isAr");
      final int _cursorIndexOfTargetImage = _cursor.getColumnIndexOrThrow("targetImage");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("Size");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      // getCount only sets the list's initial capacity; rows are added one at a time below.
      final List<CatalogModelInfo> _result = new ArrayList<CatalogModelInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and the loop
      // body never runs on an empty result.
      while(_cursor.moveToNext()) {
        final CatalogModelInfo _item;
        _item = new CatalogModelInfo();
        final long _tmpPriId;
        _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
        _item.setPriId(_tmpPriId);
        final String _tmpServiceBookId;
        _tmpServiceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _item.setServiceBookId(_tmpServiceBookId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpIsbn;
        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.setIsbn(_tmpIsbn);
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        _item.setBookName(_tmpBookName);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCatalogName;
        _tmpCatalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.setCatalogName(_tmpCatalogName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpSrc;
        _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
        _item.setSrc(_tmpSrc);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _item.setSn(_tmpSn);
        final String _tmpIsAr;
        _tmpIsAr = _cursor.getString(_cursorIndexOfIsAr);
        _item.setIsAr(_tmpIsAr);
        final String _tmpTargetImage;
        _tmpTargetImage = _cursor.getString(_cursorIndexOfTargetImage);
        _item.setTargetImage(_tmpTargetImage);
        final String _tmpBookImagePath;
        _tmpBookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _item.setBookImagePath(_tmpBookImagePath);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.setCompleteSize(_tmpCompleteSize);
        final int _tmpDownLoadStatus;
        _tmpDownLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _item.setDownLoadStatus(_tmpDownLoadStatus);
        final int _tmpCatalogType;
        _tmpCatalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _item.setCatalogType(_tmpCatalogType);
        final int _tmpArticleType;
        _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.setArticleType(_tmpArticleType);
        // Each row gets its own new object; no instance is shared between list entries.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The list is fully built before the cursor closes, so the returned objects do not depend on
      // the cursor.
      _statement.release();
    }
  }

  /**
   * Runs the same SQL with the same bindings and mapping as getModelList(bookId, userId), so for
   * the same arguments and table contents both return the same rows.
   */
  @Override
  public List<CatalogModelInfo> getLocalModelList(String bookId, String userId) {
    final String _sql = "SELECT * FROM model WHERE serviceBookId = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Executed immediately; nothing here observes later changes to the table.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfIsAr = _cursor.getColumnIndexOrThrow("isAr");
      final int _cursorIndexOfTargetImage = _cursor.getColumnIndexOrThrow("targetImage");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("Size");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      // Capacity hint only; an empty cursor gives an empty list.
      final List<CatalogModelInfo> _result = new ArrayList<CatalogModelInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CatalogModelInfo _item;
        _item = new CatalogModelInfo();
        final long _tmpPriId;
        _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
        _item.setPriId(_tmpPriId);
        final String _tmpServiceBookId;
        _tmpServiceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _item.setServiceBookId(_tmpServiceBookId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpIsbn;
        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.setIsbn(_tmpIsbn);
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        _item.setBookName(_tmpBookName);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCatalogName;
        _tmpCatalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.setCatalogName(_tmpCatalogName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpSrc;
        _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
        _item.setSrc(_tmpSrc);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _item.setSn(_tmpSn);
        final String _tmpIsAr;
        _tmpIsAr = _cursor.getString(_cursorIndexOfIsAr);
        _item.setIsAr(_tmpIsAr);
        final String _tmpTargetImage;
        _tmpTargetImage = _cursor.getString(_cursorIndexOfTargetImage);
        _item.setTargetImage(_tmpTargetImage);
        final String _tmpBookImagePath;
        _tmpBookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _item.setBookImagePath(_tmpBookImagePath);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.setCompleteSize(_tmpCompleteSize);
        final int _tmpDownLoadStatus;
        _tmpDownLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _item.setDownLoadStatus(_tmpDownLoadStatus);
        final int _tmpCatalogType;
        _tmpCatalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _item.setCatalogType(_tmpCatalogType);
        final int _tmpArticleType;
        _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.setArticleType(_tmpArticleType);
        _result.add(_item);
      }
      // An empty list, not null, when the book has no rows for this user.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a Flowable of the user's rows whose downLoadStatus differs from downStatus, across all
   * books. RxRoom watches the `model` table, so the query runs on subscription and again after
   * each committed write to that table, including writes from this class. Example: with downStatus
   * 2, rows with status 0 or 1 are emitted and rows with status 2 are left out.
   */
  @Override
  public Flowable<List<CatalogModelInfo>> getModelList(String userId, int downStatus) {
    // `<>` excludes one status; getDownloadedModelList uses `=` with the same placeholders to
    // select it.
    final String _sql = "SELECT * FROM model WHERE userId = ? AND downLoadStatus <> ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // downStatus goes to placeholder 2, after userId.
    _statement.bindLong(_argIndex, downStatus);
    // The table-name array names which table's changes trigger a re-query; a query reading another
    // table would need that table listed here too.
    return RxRoom.createFlowable(__db, new String[]{"model"}, new Callable<List<CatalogModelInfo>>() {
      @Override
      public List<CatalogModelInfo> call() throws Exception {
        // Each emission runs this callable again with the same bound arguments and returns a new
        // list object.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
          final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
          final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
          final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
          final int _cursorIndexOfIsAr = _cursor.getColumnIndexOrThrow("isAr");
          final int _cursorIndexOfTargetImage = _cursor.getColumnIndexOrThrow("targetImage");
          final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("Size");
          final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
          final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
          final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
          final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
          // Capacity hint only; the list grows as rows are read.
          final List<CatalogModelInfo> _result = new ArrayList<CatalogModelInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CatalogModelInfo _item;
            _item = new CatalogModelInfo();
            final long _tmpPriId;
            _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
            _item.setPriId(_tmpPriId);
            final String _tmpServiceBookId;
            _tmpServiceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
            _item.setServiceBookId(_tmpServiceBookId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpIsbn;
            _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
            _item.setIsbn(_tmpIsbn);
            final String _tmpBookName;
            _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
            _item.setBookName(_tmpBookName);
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCatalogName;
            _tmpCatalogName = _cursor.getString(_cursorIndexOfCatalogName);
            _item.setCatalogName(_tmpCatalogName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _item.setPath(_tmpPath);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpSrc;
            _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
            _item.setSrc(_tmpSrc);
            final String _tmpSn;
            _tmpSn = _cursor.getString(_cursorIndexOfSn);
            _item.setSn(_tmpSn);
            final String _tmpIsAr;
            _tmpIsAr = _cursor.getString(_cursorIndexOfIsAr);
            _item.setIsAr(_tmpIsAr);
            final String _tmpTargetImage;
            _tmpTargetImage = _cursor.getString(_cursorIndexOfTargetImage);
            _item.setTargetImage(_tmpTargetImage);
            final String _tmpBookImagePath;
            _tmpBookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
            _item.setBookImagePath(_tmpBookImagePath);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final long _tmpCompleteSize;
            _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
            _item.setCompleteSize(_tmpCompleteSize);
            final int _tmpDownLoadStatus;
            _tmpDownLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
            _item.setDownLoadStatus(_tmpDownLoadStatus);
            final int _tmpCatalogType;
            _tmpCatalogType = _cursor.getInt(_cursorIndexOfCatalogType);
            _item.setCatalogType(_tmpCatalogType);
            final int _tmpArticleType;
            _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
            _item.setArticleType(_tmpArticleType);
            _result.add(_item);
          }
          // The whole list is emitted at once; later changes produce a new emission rather than
          // altering this list.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getModel, the query object is returned to the pool only when this callable is
      // finalized, since every re-query reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns one row per distinct serviceBookId among the user's rows. SELECT * lists columns that
   * are neither grouped nor aggregated, and SQLite fills them from one row of each group without a
   * defined choice. Example: rows (b1, p1), (b1, p2) and (b2, p1) for the user give two items, one
   * for b1 and one for b2, with the b1 item's path being p1 or p2.
   */
  @Override
  public List<CatalogModelInfo> getBookNameList(String userId) {
    // Only serviceBookId, and userId through the filter, are fixed for each result row; path,
    // priId and the other columns come from whichever row SQLite picked.
    final String _sql = "SELECT * FROM model WHERE userId = ? group by serviceBookId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Runs at once; the number of results equals the number of distinct serviceBookId values the
    // user has.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfIsAr = _cursor.getColumnIndexOrThrow("isAr");
      final int _cursorIndexOfTargetImage = _cursor.getColumnIndexOrThrow("targetImage");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("Size");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final List<CatalogModelInfo> _result = new ArrayList<CatalogModelInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CatalogModelInfo _item;
        _item = new CatalogModelInfo();
        final long _tmpPriId;
        _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
        _item.setPriId(_tmpPriId);
        final String _tmpServiceBookId;
        _tmpServiceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _item.setServiceBookId(_tmpServiceBookId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpIsbn;
        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.setIsbn(_tmpIsbn);
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        _item.setBookName(_tmpBookName);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCatalogName;
        _tmpCatalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.setCatalogName(_tmpCatalogName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpSrc;
        _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
        _item.setSrc(_tmpSrc);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _item.setSn(_tmpSn);
        final String _tmpIsAr;
        _tmpIsAr = _cursor.getString(_cursorIndexOfIsAr);
        _item.setIsAr(_tmpIsAr);
        final String _tmpTargetImage;
        _tmpTargetImage = _cursor.getString(_cursorIndexOfTargetImage);
        _item.setTargetImage(_tmpTargetImage);
        final String _tmpBookImagePath;
        _tmpBookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _item.setBookImagePath(_tmpBookImagePath);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.setCompleteSize(_tmpCompleteSize);
        final int _tmpDownLoadStatus;
        _tmpDownLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _item.setDownLoadStatus(_tmpDownLoadStatus);
        final int _tmpCatalogType;
        _tmpCatalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _item.setCatalogType(_tmpCatalogType);
        final int _tmpArticleType;
        _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.setArticleType(_tmpArticleType);
        _result.add(_item);
      }
      // An empty list when the user has no rows.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The `type` argument is compared with downLoadStatus, not with the `type` column. The filter
   * applies before grouping, so a book appears only if at least one of its rows has that status,
   * and the row chosen to stand for it comes from those rows.
   */
  @Override
  public List<CatalogModelInfo> getBookNameList(String userId, int type) {
    // WHERE narrows the rows first; group by then keeps one row per serviceBookId.
    final String _sql = "SELECT * FROM model WHERE userId = ? AND downLoadStatus = ? group by serviceBookId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // type widens from int to long for the downLoadStatus comparison.
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfIsAr = _cursor.getColumnIndexOrThrow("isAr");
      final int _cursorIndexOfTargetImage = _cursor.getColumnIndexOrThrow("targetImage");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("Size");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final List<CatalogModelInfo> _result = new ArrayList<CatalogModelInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CatalogModelInfo _item;
        _item = new CatalogModelInfo();
        final long _tmpPriId;
        _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
        _item.setPriId(_tmpPriId);
        final String _tmpServiceBookId;
        _tmpServiceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _item.setServiceBookId(_tmpServiceBookId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpIsbn;
        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.setIsbn(_tmpIsbn);
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        _item.setBookName(_tmpBookName);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCatalogName;
        _tmpCatalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.setCatalogName(_tmpCatalogName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpSrc;
        _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
        _item.setSrc(_tmpSrc);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _item.setSn(_tmpSn);
        final String _tmpIsAr;
        _tmpIsAr = _cursor.getString(_cursorIndexOfIsAr);
        _item.setIsAr(_tmpIsAr);
        final String _tmpTargetImage;
        _tmpTargetImage = _cursor.getString(_cursorIndexOfTargetImage);
        _item.setTargetImage(_tmpTargetImage);
        final String _tmpBookImagePath;
        _tmpBookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _item.setBookImagePath(_tmpBookImagePath);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.setCompleteSize(_tmpCompleteSize);
        final int _tmpDownLoadStatus;
        _tmpDownLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _item.setDownLoadStatus(_tmpDownLoadStatus);
        final int _tmpCatalogType;
        _tmpCatalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _item.setCatalogType(_tmpCatalogType);
        final int _tmpArticleType;
        _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.setArticleType(_tmpArticleType);
        _result.add(_item);
      }
      // Books whose rows all have other statuses are absent from this list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Status filter by equality, unlike the two-argument Flowable overload, which excludes the
   * status. Example: getModelList("b1", "u1", 2) returns only b1's rows for u1 whose
   * downLoadStatus is exactly 2, once, with no change tracking.
   */
  @Override
  public List<CatalogModelInfo> getModelList(String bookId, String userId, int downStatus) {
    final String _sql = "SELECT * FROM model WHERE serviceBookId = ? AND userId = ? AND downLoadStatus = ?";
    // Three placeholders: two strings and one number.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    // downStatus binds to the third placeholder, the downLoadStatus comparison.
    _statement.bindLong(_argIndex, downStatus);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfIsAr = _cursor.getColumnIndexOrThrow("isAr");
      final int _cursorIndexOfTargetImage = _cursor.getColumnIndexOrThrow("targetImage");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("Size");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final List<CatalogModelInfo> _result = new ArrayList<CatalogModelInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CatalogModelInfo _item;
        _item = new CatalogModelInfo();
        final long _tmpPriId;
        _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
        _item.setPriId(_tmpPriId);
        final String _tmpServiceBookId;
        _tmpServiceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _item.setServiceBookId(_tmpServiceBookId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpIsbn;
        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.setIsbn(_tmpIsbn);
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        _item.setBookName(_tmpBookName);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCatalogName;
        _tmpCatalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.setCatalogName(_tmpCatalogName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpSrc;
        _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
        _item.setSrc(_tmpSrc);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _item.setSn(_tmpSn);
        final String _tmpIsAr;
        _tmpIsAr = _cursor.getString(_cursorIndexOfIsAr);
        _item.setIsAr(_tmpIsAr);
        final String _tmpTargetImage;
        _tmpTargetImage = _cursor.getString(_cursorIndexOfTargetImage);
        _item.setTargetImage(_tmpTargetImage);
        final String _tmpBookImagePath;
        _tmpBookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _item.setBookImagePath(_tmpBookImagePath);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.setCompleteSize(_tmpCompleteSize);
        final int _tmpDownLoadStatus;
        _tmpDownLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _item.setDownLoadStatus(_tmpDownLoadStatus);
        final int _tmpCatalogType;
        _tmpCatalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _item.setCatalogType(_tmpCatalogType);
        final int _tmpArticleType;
        _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.setArticleType(_tmpArticleType);
        _result.add(_item);
      }
      // A new list for each call; empty when nothing matches all three conditions.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Live list of the user's rows whose downLoadStatus equals type, across all books, emitted on
   * subscription and again after each write to `model`. It is the `=` counterpart of the Flowable
   * getModelList, which uses `<>`; for rows written through this class, whose status is never
   * NULL, the two called with the same number split the user's rows between them.
   */
  @Override
  public Flowable<List<CatalogModelInfo>> getDownloadedModelList(String userId, int type) {
    final String _sql = "SELECT * FROM model WHERE userId = ? AND downLoadStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // type is the status value the rows must equal.
    _statement.bindLong(_argIndex, type);
    // Watches the same single table as the other Flowable, so any write to `model` re-runs this
    // query.
    return RxRoom.createFlowable(__db, new String[]{"model"}, new Callable<List<CatalogModelInfo>>() {
      @Override
      public List<CatalogModelInfo> call() throws Exception {
        // Reuses the statement bound above on every re-query, so the filter cannot change after
        // the Flowable is created.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
          final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
          final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
          final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
          final int _cursorIndexOfIsAr = _cursor.getColumnIndexOrThrow("isAr");
          final int _cursorIndexOfTargetImage = _cursor.getColumnIndexOrThrow("targetImage");
          final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("Size");
          final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
          final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
          final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
          final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
          final List<CatalogModelInfo> _result = new ArrayList<CatalogModelInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CatalogModelInfo _item;
            _item = new CatalogModelInfo();
            final long _tmpPriId;
            _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
            _item.setPriId(_tmpPriId);
            final String _tmpServiceBookId;
            _tmpServiceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
            _item.setServiceBookId(_tmpServiceBookId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpIsbn;
            _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
            _item.setIsbn(_tmpIsbn);
            final String _tmpBookName;
            _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
            _item.setBookName(_tmpBookName);
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCatalogName;
            _tmpCatalogName = _cursor.getString(_cursorIndexOfCatalogName);
            _item.setCatalogName(_tmpCatalogName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _item.setPath(_tmpPath);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpSrc;
            _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
            _item.setSrc(_tmpSrc);
            final String _tmpSn;
            _tmpSn = _cursor.getString(_cursorIndexOfSn);
            _item.setSn(_tmpSn);
            final String _tmpIsAr;
            _tmpIsAr = _cursor.getString(_cursorIndexOfIsAr);
            _item.setIsAr(_tmpIsAr);
            final String _tmpTargetImage;
            _tmpTargetImage = _cursor.getString(_cursorIndexOfTargetImage);
            _item.setTargetImage(_tmpTargetImage);
            final String _tmpBookImagePath;
            _tmpBookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
            _item.setBookImagePath(_tmpBookImagePath);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final long _tmpCompleteSize;
            _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
            _item.setCompleteSize(_tmpCompleteSize);
            final int _tmpDownLoadStatus;
            _tmpDownLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
            _item.setDownLoadStatus(_tmpDownLoadStatus);
            final int _tmpCatalogType;
            _tmpCatalogType = _cursor.getInt(_cursorIndexOfCatalogType);
            _item.setCatalogType(_tmpCatalogType);
            final int _tmpArticleType;
            _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
            _item.setArticleType(_tmpArticleType);
            _result.add(_item);
          }
          // Each emission is a new list built from a fresh cursor.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, after which the
      // Flowable must not re-query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot, synchronous form of the Flowable getModelList(userId, downStatus): the same SQL and
   * bindings, but it reads the table once on the calling thread and does not track later changes.
   */
  @Override
  public List<CatalogModelInfo> getDownloadingModelList(String userId, int downStatus) {
    final String _sql = "SELECT * FROM model WHERE userId = ? AND downLoadStatus <> ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // downStatus is the one status to exclude.
    _statement.bindLong(_argIndex, downStatus);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfIsAr = _cursor.getColumnIndexOrThrow("isAr");
      final int _cursorIndexOfTargetImage = _cursor.getColumnIndexOrThrow("targetImage");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("Size");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      // Capacity hint; the result holds every row of the user with a different status, across
      // books.
      final List<CatalogModelInfo> _result = new ArrayList<CatalogModelInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CatalogModelInfo _item;
        _item = new CatalogModelInfo();
        final long _tmpPriId;
        _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
        _item.setPriId(_tmpPriId);
        final String _tmpServiceBookId;
        _tmpServiceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _item.setServiceBookId(_tmpServiceBookId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpIsbn;
        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.setIsbn(_tmpIsbn);
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        _item.setBookName(_tmpBookName);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCatalogName;
        _tmpCatalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.setCatalogName(_tmpCatalogName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpSrc;
        _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
        _item.setSrc(_tmpSrc);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _item.setSn(_tmpSn);
        final String _tmpIsAr;
        _tmpIsAr = _cursor.getString(_cursorIndexOfIsAr);
        _item.setIsAr(_tmpIsAr);
        final String _tmpTargetImage;
        _tmpTargetImage = _cursor.getString(_cursorIndexOfTargetImage);
        _item.setTargetImage(_tmpTargetImage);
        final String _tmpBookImagePath;
        _tmpBookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _item.setBookImagePath(_tmpBookImagePath);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.setCompleteSize(_tmpCompleteSize);
        final int _tmpDownLoadStatus;
        _tmpDownLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _item.setDownLoadStatus(_tmpDownLoadStatus);
        final int _tmpCatalogType;
        _tmpCatalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _item.setCatalogType(_tmpCatalogType);
        final int _tmpArticleType;
        _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.setArticleType(_tmpArticleType);
        _result.add(_item);
      }
      // Empty list, not null, when every row of the user has the excluded status.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The same query and mapping as getModelData, returning null when nothing matches; unlike
   * getModel it runs at once and does not throw on an empty result.
   */
  @Override
  public CatalogModelInfo getLocalModel(String bookId, String path, String userId) {
    final String _sql = "SELECT * FROM model WHERE serviceBookId = ? AND path = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Queried on the calling thread; the first matching row, if any, is mapped.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfIsAr = _cursor.getColumnIndexOrThrow("isAr");
      final int _cursorIndexOfTargetImage = _cursor.getColumnIndexOrThrow("targetImage");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("Size");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final CatalogModelInfo _result;
      // Only the first row is read when several share the triple.
      if(_cursor.moveToFirst()) {
        _result = new CatalogModelInfo();
        final long _tmpPriId;
        _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
        _result.setPriId(_tmpPriId);
        final String _tmpServiceBookId;
        _tmpServiceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _result.setServiceBookId(_tmpServiceBookId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpIsbn;
        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        _result.setIsbn(_tmpIsbn);
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        _result.setBookName(_tmpBookName);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _result.setParentId(_tmpParentId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCatalogName;
        _tmpCatalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _result.setCatalogName(_tmpCatalogName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpSrc;
        _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
        _result.setSrc(_tmpSrc);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _result.setSn(_tmpSn);
        final String _tmpIsAr;
        _tmpIsAr = _cursor.getString(_cursorIndexOfIsAr);
        _result.setIsAr(_tmpIsAr);
        final String _tmpTargetImage;
        _tmpTargetImage = _cursor.getString(_cursorIndexOfTargetImage);
        _result.setTargetImage(_tmpTargetImage);
        final String _tmpBookImagePath;
        _tmpBookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _result.setBookImagePath(_tmpBookImagePath);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final long _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _result.setCompleteSize(_tmpCompleteSize);
        final int _tmpDownLoadStatus;
        _tmpDownLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _result.setDownLoadStatus(_tmpDownLoadStatus);
        final int _tmpCatalogType;
        _tmpCatalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _result.setCatalogType(_tmpCatalogType);
        final int _tmpArticleType;
        _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
        _result.setArticleType(_tmpArticleType);
      } else {
        _result = null;
      }
      // null signals no matching row; callers must check for it before use.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * downloadStatus comes first in the signature, but userId is bound to placeholder 1 because it
   * comes first in the SQL. Example: getUnzipModels(4, "u1") runs WHERE userId = 'u1' AND
   * downLoadStatus = 4 and returns all of u1's rows with that status, across books.
   */
  @Override
  public List<CatalogModelInfo> getUnzipModels(int downloadStatus, String userId) {
    // Same filter as getDownloadedModelList, read once rather than observed.
    final String _sql = "SELECT * FROM model  WHERE userId =? AND downLoadStatus=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // The status argument goes to placeholder 2 despite being the first parameter.
    _statement.bindLong(_argIndex, downloadStatus);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSrc = _cursor.getColumnIndexOrThrow("src");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfIsAr = _cursor.getColumnIndexOrThrow("isAr");
      final int _cursorIndexOfTargetImage = _cursor.getColumnIndexOrThrow("targetImage");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("Size");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      // Capacity hint from the cursor's row count.
      final List<CatalogModelInfo> _result = new ArrayList<CatalogModelInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CatalogModelInfo _item;
        _item = new CatalogModelInfo();
        final long _tmpPriId;
        _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
        _item.setPriId(_tmpPriId);
        final String _tmpServiceBookId;
        _tmpServiceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _item.setServiceBookId(_tmpServiceBookId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpIsbn;
        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.setIsbn(_tmpIsbn);
        final String _tmpBookName;
        _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        _item.setBookName(_tmpBookName);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCatalogName;
        _tmpCatalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.setCatalogName(_tmpCatalogName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpSrc;
        _tmpSrc = _cursor.getString(_cursorIndexOfSrc);
        _item.setSrc(_tmpSrc);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _item.setSn(_tmpSn);
        final String _tmpIsAr;
        _tmpIsAr = _cursor.getString(_cursorIndexOfIsAr);
        _item.setIsAr(_tmpIsAr);
        final String _tmpTargetImage;
        _tmpTargetImage = _cursor.getString(_cursorIndexOfTargetImage);
        _item.setTargetImage(_tmpTargetImage);
        final String _tmpBookImagePath;
        _tmpBookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _item.setBookImagePath(_tmpBookImagePath);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.setCompleteSize(_tmpCompleteSize);
        final int _tmpDownLoadStatus;
        _tmpDownLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _item.setDownLoadStatus(_tmpDownLoadStatus);
        final int _tmpCatalogType;
        _tmpCatalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _item.setCatalogType(_tmpCatalogType);
        final int _tmpArticleType;
        _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.setArticleType(_tmpArticleType);
        // Every matching row is added, with no grouping by book.
        _result.add(_item);
      }
      // An empty list when no row of the user has that status.
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes, on every exit path.
      _statement.release();
    }
  }
}
