/*
 * Stores and reads VideoBean rows in the `video` table of a RoomDatabase. Writes go either through
 * entity adapters keyed by priId or through four shared prepared statements keyed by
 * serviceBookId, path and userId, and each write runs in its own transaction that commits only if
 * every statement in it succeeds. Reads bind their arguments into a pooled RoomSQLiteQuery, run
 * it, and copy all 21 columns into new VideoBean objects by column name. Blocking reads return at
 * once, the Single runs its query on subscription, and the two Flowables run theirs again whenever
 * the `video` table changes.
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

import com.obnerio.database.entities.VideoBean;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each method maps between VideoBean and `video`. Nullable string fields are bound as SQL NULL,
 * while priId, downLoadStatus, videoSize, completeSize, catalogType and articleType are always
 * bound as integers. Write paths bind by position, so their bind order must follow the column
 * order in their SQL text. Read paths look columns up by name, so the order in which they read
 * columns does not matter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class VideoDao_Impl implements VideoDao {
  // The single database behind every adapter, prepared statement and query here. It also opens and
  // closes the transaction around each write and tracks the table changes that the Flowable
  // queries react to.
  private final RoomDatabase __db;

  // Binds and runs the INSERT used by insert(). For an array the library acquires one compiled
  // statement, rebinds it for each bean and runs it once per bean.
  private final EntityInsertionAdapter __insertionAdapterOfVideoBean;

  // Deletes by primary key only: none of the bean's fields other than priId affects which row is
  // removed.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideoBean;

  // Overwrites every column of the row whose priId equals the bean's priId, using the bean's
  // current field values.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVideoBean;

  // Shared statement for updateById. acquire() hands out the compiled statement and release()
  // gives it back so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateById;

  // Shared statement for updateDownloadStatus, acquired and released the same way around each
  // call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadStatus;

  // Shared statement for deleteById, reused across calls through acquire() and release().
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Shared statement for deleteByIdAndPath, reused across calls through acquire() and release().
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndPath;

  // Creates the three entity adapters and four shared statements once per DAO instance. Each
  // supplies its SQL text through createQuery, and the adapters also supply a bind routine that
  // maps a VideoBean onto the ? positions.
  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoBean = new EntityInsertionAdapter<VideoBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a priId of 0 into NULL, so if priId is the table's integer primary
        // key, SQLite assigns the key; a bean with priId 7 is stored under key 7. OR ABORT makes a
        // clash on a unique or primary key throw instead of replacing the existing row. The 21
        // column names here set the order of the bind positions below.
        return "INSERT OR ABORT INTO `video`(`priId`,`_id`,`id`,`isbn`,`bookName`,`catalogName`,`name`,`path`,`sn`,`poster`,`videoType`,`downLoadStatus`,`videoSize`,`completeSize`,`speed`,`parentId`,`catalogType`,`articleType`,`serviceBookId`,`bookImagePath`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoBean value) {
        // Position 1 feeds the nullif, and priId is read through getPriId() while every other
        // column comes from a public field. Positions 1 to 21 must follow the column list in
        // createQuery exactly. Shifting one position would write values into the wrong columns,
        // and SQLite's loose typing may let that pass without an error.
        stmt.bindLong(1, value.getPriId());
        // A null string is bound with bindNull because the platform's bindString does not accept
        // null. The same branch repeats for each string column.
        if (value._id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value._id);
        }
        if (value.id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.id);
        }
        if (value.isbn == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.isbn);
        }
        if (value.bookName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.bookName);
        }
        if (value.catalogName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.catalogName);
        }
        if (value.name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.name);
        }
        if (value.path == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.path);
        }
        if (value.sn == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sn);
        }
        if (value.poster == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.poster);
        }
        if (value.videoType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.videoType);
        }
        // These three numeric columns are bound straight with bindLong, with no null branch, so
        // the bean's current values are always written.
        stmt.bindLong(12, value.downLoadStatus);
        stmt.bindLong(13, value.videoSize);
        stmt.bindLong(14, value.completeSize);
        if (value.speed == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.speed);
        }
        if (value.parentId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.parentId);
        }
        // catalogType and articleType are also bound unconditionally as integers, at positions 17
        // and 18.
        stmt.bindLong(17, value.catalogType);
        stmt.bindLong(18, value.articleType);
        if (value.serviceBookId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.serviceBookId);
        }
        if (value.bookImagePath == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.bookImagePath);
        }
        if (value.userId == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.userId);
        }
      }
    };
    this.__deletionAdapterOfVideoBean = new EntityDeletionOrUpdateAdapter<VideoBean>(__db) {
      @Override
      public String createQuery() {
        // Only priId decides the match, so a bean whose priId has no stored row deletes nothing
        // and raises no error.
        return "DELETE FROM `video` WHERE `priId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoBean value) {
        stmt.bindLong(1, value.getPriId());
      }
    };
    this.__updateAdapterOfVideoBean = new EntityDeletionOrUpdateAdapter<VideoBean>(__db) {
      @Override
      public String createQuery() {
        // Every column, priId included, is rewritten from the bean, and the WHERE clause matches
        // on priId. OR ABORT makes a clash on a unique key throw, which in update() rolls back the
        // whole batch.
        return "UPDATE OR ABORT `video` SET `priId` = ?,`_id` = ?,`id` = ?,`isbn` = ?,`bookName` = ?,`catalogName` = ?,`name` = ?,`path` = ?,`sn` = ?,`poster` = ?,`videoType` = ?,`downLoadStatus` = ?,`videoSize` = ?,`completeSize` = ?,`speed` = ?,`parentId` = ?,`catalogType` = ?,`articleType` = ?,`serviceBookId` = ?,`bookImagePath` = ?,`userId` = ? WHERE `priId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoBean value) {
        // Positions 1 to 21 mirror the insert binding one for one. The only differences are that
        // priId is bound as a plain value with no nullif, and that there is a trailing WHERE
        // position.
        stmt.bindLong(1, value.getPriId());
        if (value._id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value._id);
        }
        if (value.id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.id);
        }
        if (value.isbn == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.isbn);
        }
        if (value.bookName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.bookName);
        }
        if (value.catalogName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.catalogName);
        }
        if (value.name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.name);
        }
        if (value.path == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.path);
        }
        if (value.sn == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sn);
        }
        if (value.poster == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.poster);
        }
        if (value.videoType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.videoType);
        }
        stmt.bindLong(12, value.downLoadStatus);
        stmt.bindLong(13, value.videoSize);
        stmt.bindLong(14, value.completeSize);
        if (value.speed == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.speed);
        }
        if (value.parentId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.parentId);
        }
        stmt.bindLong(17, value.catalogType);
        stmt.bindLong(18, value.articleType);
        if (value.serviceBookId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.serviceBookId);
        }
        if (value.bookImagePath == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.bookImagePath);
        }
        if (value.userId == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.userId);
        }
        // Position 22 is the WHERE priId. It is bound from the same getPriId() value as position
        // 1, so the key column is rewritten to the value it already holds. A bean whose priId
        // matches no row changes nothing.
        stmt.bindLong(22, value.getPriId());
      }
    };
    this.__preparedStmtOfUpdateById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The ? positions run completeSize, videoSize, then the three keys. updateById binds in
        // this order, not in the order of its own parameters.
        String _query = "UPDATE video SET completeSize=?, videoSize=?  WHERE serviceBookId = ? AND path = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only downLoadStatus on rows that match all three keys; sizes and every other
        // column keep their stored values.
        String _query = "UPDATE video SET downLoadStatus=? WHERE serviceBookId = ? AND path = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one serviceBookId for one user, whatever its path.
        String _query = "DELETE FROM video WHERE serviceBookId = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdAndPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the rows where serviceBookId, path and userId all match; rows with other
        // paths in the same book stay.
        String _query = "DELETE FROM video WHERE serviceBookId = ? AND path = ? AND userId = ?";
        return _query;
      }
    };
  }

  // Inserts the given beans in one transaction, one INSERT per bean in array order. If any insert
  // throws, for example on an OR ABORT key clash, setTransactionSuccessful is skipped and
  // endTransaction rolls back the beans already inserted in this call. An empty array opens and
  // commits a transaction that writes nothing.
  @Override
  public void insert(VideoBean... videos) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoBean.insert(videos);
      // Marks the transaction for commit. It is reached only when every statement before it
      // returned normally.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on exception alike: it commits if the transaction was marked and rolls
      // back otherwise, so this method does not leave a transaction open.
      __db.endTransaction();
    }
  }

  // Deletes each bean's row by priId in one transaction. handleMultiple runs the DELETE once per
  // bean, and its total count of removed rows is not returned. A throw on any bean rolls back the
  // deletions made earlier in the same call.
  @Override
  public void delete(VideoBean... videos) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfVideoBean.handleMultiple(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites each bean's row by priId in one transaction, one UPDATE per bean. A throw on any bean
  // rolls back the whole batch, while beans whose priId matches no row simply change nothing.
  @Override
  public void update(VideoBean... videos) {
    __db.beginTransaction();
    try {
      __updateAdapterOfVideoBean.handleMultiple(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets the stored sizes on rows matching serviceBookId, path and userId. The parameters arrive
  // as totalSize then downloadSize, but the SQL wants completeSize first. For example,
  // updateById("b1", "a.mp4", "u1", 1000, 250) leaves the row with completeSize 250 and videoSize
  // 1000.
  @Override
  public void updateById(String serviceBookId, String path, String userId, long totalSize,
      long downloadSize) {
    // The shared statement is taken before the transaction starts and handed back in the finally
    // block after the transaction ends. That keeps it reserved for this call the whole time, even
    // if binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // downloadSize fills position 1 (completeSize) and totalSize fills position 2 (videoSize).
      // Swapping these two bindings would swap the stored sizes.
      _stmt.bindLong(_argIndex, downloadSize);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, totalSize);
      _argIndex = 3;
      // A null key is bound as SQL NULL, and a comparison with NULL is never true. So a null
      // serviceBookId, path or userId makes the statement match no row, rather than matching rows
      // whose column is NULL. The same holds for every keyed statement and query below.
      if (serviceBookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, serviceBookId);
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
      // executeUpdateDelete returns the number of changed rows, which is not used. Keys that match
      // nothing therefore end quietly with an empty commit.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement goes back to the holder only once the
      // transaction is closed, on both the normal path and the exception path.
      __preparedStmtOfUpdateById.release(_stmt);
    }
  }

  // Sets downLoadStatus on rows matching all three keys, in its own transaction. The status is
  // bound first because it is the first ? in the SQL, ahead of the keys. Any int is accepted,
  // since nothing here checks it against a set of states.
  @Override
  public void updateDownloadStatus(String serviceBookId, String path, String userId,
      int downloadStatus) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, downloadStatus);
      _argIndex = 2;
      if (serviceBookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, serviceBookId);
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
      // As in updateById, the changed-row count is not used, so a status written for missing keys
      // has no effect and raises nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadStatus.release(_stmt);
    }
  }

  // Deletes every row of one book for one user with a single statement in its own transaction. If
  // either argument is null nothing is deleted. Rows with the same serviceBookId under other users
  // stay.
  @Override
  public void deleteById(String serviceBookId, String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (serviceBookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, serviceBookId);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // Rows removed here are not reported back; a later read for the same book and user returns
      // an empty list.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Deletes the rows for one path of one book for one user. If several rows share those three
  // keys, all of them are removed, since the WHERE clause does not use priId.
  @Override
  public void deleteByIdAndPath(String serviceBookId, String path, String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdAndPath.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (serviceBookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, serviceBookId);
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
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIdAndPath.release(_stmt);
    }
  }

  // Looks up one row by serviceBookId, path and userId on the calling thread. It returns the row
  // as a new VideoBean, or null when no row matches. Changing the returned bean does not touch the
  // database until it is passed to update().
  @Override
  public VideoBean getVideoBeanData(String serviceBookId, String path, String userId) {
    final String _sql = "SELECT * FROM video WHERE serviceBookId = ? AND path = ? AND userId = ?";
    // Takes a query object sized for three arguments from Room's shared pool. release() in the
    // finally block returns it once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (serviceBookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceBookId);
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
    // Runs synchronously on the caller's thread. Without an ORDER BY, the row order is whatever
    // SQLite produces.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column's position is found by name once, before any row is read.
      // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
      // result, so a renamed column fails here instead of yielding empty fields.
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOf_Id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("poster");
      final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("videoType");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("videoSize");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final VideoBean _result;
      // Only the first row is mapped. If several rows share the three keys, the rest are dropped,
      // and which one comes first is not fixed because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new VideoBean();
        // priId goes through setPriId while the other 20 columns are assigned straight to fields.
        // downLoadStatus, catalogType and articleType are read with getInt, and the two sizes with
        // getLong.
        _result.setPriId(_cursor.getLong(_cursorIndexOfPriId));
        _result._id = _cursor.getString(_cursorIndexOf_Id);
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.isbn = _cursor.getString(_cursorIndexOfIsbn);
        _result.bookName = _cursor.getString(_cursorIndexOfBookName);
        _result.catalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.path = _cursor.getString(_cursorIndexOfPath);
        _result.sn = _cursor.getString(_cursorIndexOfSn);
        _result.poster = _cursor.getString(_cursorIndexOfPoster);
        _result.videoType = _cursor.getString(_cursorIndexOfVideoType);
        _result.downLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _result.videoSize = _cursor.getLong(_cursorIndexOfVideoSize);
        _result.completeSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _result.speed = _cursor.getString(_cursorIndexOfSpeed);
        _result.parentId = _cursor.getString(_cursorIndexOfParentId);
        _result.catalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _result.articleType = _cursor.getInt(_cursorIndexOfArticleType);
        _result.serviceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _result.bookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
      } else {
        // An empty result yields null rather than an exception, so callers have to check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, both on a normal
      // return and when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Does the same keyed lookup as getVideoBeanData, but deferred. The arguments are bound now, and
  // the query runs only when the returned Single is subscribed, on the subscribing thread unless a
  // scheduler is set. It runs again on each new subscription.
  @Override
  public Single<VideoBean> getVideoBean(String serviceBookId, String path, String userId) {
    final String _sql = "SELECT * FROM video WHERE serviceBookId = ? AND path = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (serviceBookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceBookId);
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
    // fromCallable invokes call() once per subscription and reuses the one bound _statement each
    // time. That is why the statement is not released at the end of a run.
    return Single.fromCallable(new Callable<VideoBean>() {
      @Override
      public VideoBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
          final int _cursorIndexOf_Id = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
          final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
          final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
          final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("poster");
          final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("videoType");
          final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
          final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("videoSize");
          final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
          final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
          final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
          final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
          final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
          final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final VideoBean _result;
          if(_cursor.moveToFirst()) {
            _result = new VideoBean();
            _result.setPriId(_cursor.getLong(_cursorIndexOfPriId));
            _result._id = _cursor.getString(_cursorIndexOf_Id);
            _result.id = _cursor.getString(_cursorIndexOfId);
            _result.isbn = _cursor.getString(_cursorIndexOfIsbn);
            _result.bookName = _cursor.getString(_cursorIndexOfBookName);
            _result.catalogName = _cursor.getString(_cursorIndexOfCatalogName);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.path = _cursor.getString(_cursorIndexOfPath);
            _result.sn = _cursor.getString(_cursorIndexOfSn);
            _result.poster = _cursor.getString(_cursorIndexOfPoster);
            _result.videoType = _cursor.getString(_cursorIndexOfVideoType);
            _result.downLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
            _result.videoSize = _cursor.getLong(_cursorIndexOfVideoSize);
            _result.completeSize = _cursor.getLong(_cursorIndexOfCompleteSize);
            _result.speed = _cursor.getString(_cursorIndexOfSpeed);
            _result.parentId = _cursor.getString(_cursorIndexOfParentId);
            _result.catalogType = _cursor.getInt(_cursorIndexOfCatalogType);
            _result.articleType = _cursor.getInt(_cursorIndexOfArticleType);
            _result.serviceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
            _result.bookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
            _result.userId = _cursor.getString(_cursorIndexOfUserId);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result becomes an EmptyResultSetException
          // carrying the SQL text, which reaches the subscriber through onError.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object goes back to Room's pool only when this Callable is garbage-collected,
      // because no single run can tell whether another subscription will follow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every row of one book for one user, across all paths and download states, as a list
  // built on the calling thread. No match gives an empty list, never null.
  @Override
  public List<VideoBean> getVideoList(String serviceBookId, String userId) {
    final String _sql = "SELECT * FROM video WHERE serviceBookId = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (serviceBookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceBookId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOf_Id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("poster");
      final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("videoType");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("videoSize");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      // The list's capacity is preset to the cursor's row count, so adding the rows never grows
      // the backing array.
      final List<VideoBean> _result = new ArrayList<VideoBean>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once and an empty
      // cursor skips the loop entirely.
      while(_cursor.moveToNext()) {
        final VideoBean _item;
        _item = new VideoBean();
        _item.setPriId(_cursor.getLong(_cursorIndexOfPriId));
        _item._id = _cursor.getString(_cursorIndexOf_Id);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.isbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.bookName = _cursor.getString(_cursorIndexOfBookName);
        _item.catalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.sn = _cursor.getString(_cursorIndexOfSn);
        _item.poster = _cursor.getString(_cursorIndexOfPoster);
        _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
        _item.downLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _item.videoSize = _cursor.getLong(_cursorIndexOfVideoSize);
        _item.completeSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.speed = _cursor.getString(_cursorIndexOfSpeed);
        _item.parentId = _cursor.getString(_cursorIndexOfParentId);
        _item.catalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.serviceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _item.bookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        // Each row becomes its own VideoBean, so items in the list share no state with each other.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs exactly the same SQL, bindings and mapping as getVideoList(serviceBookId, userId), so
  // both methods return the same rows; no match gives an empty list.
  @Override
  public List<VideoBean> getLocalVideoList(String serviceBookId, String userId) {
    final String _sql = "SELECT * FROM video WHERE serviceBookId = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (serviceBookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceBookId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOf_Id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("poster");
      final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("videoType");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("videoSize");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final List<VideoBean> _result = new ArrayList<VideoBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoBean _item;
        _item = new VideoBean();
        _item.setPriId(_cursor.getLong(_cursorIndexOfPriId));
        _item._id = _cursor.getString(_cursorIndexOf_Id);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.isbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.bookName = _cursor.getString(_cursorIndexOfBookName);
        _item.catalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.sn = _cursor.getString(_cursorIndexOfSn);
        _item.poster = _cursor.getString(_cursorIndexOfPoster);
        _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
        _item.downLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _item.videoSize = _cursor.getLong(_cursorIndexOfVideoSize);
        _item.completeSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.speed = _cursor.getString(_cursorIndexOfSpeed);
        _item.parentId = _cursor.getString(_cursorIndexOfParentId);
        _item.catalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.serviceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _item.bookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Streams one user's rows whose downLoadStatus differs from the given value, and queries again
  // whenever the `video` table changes. For downLoadStatus 3, rows with status 0, 1 or 2 are
  // emitted and rows with status 3 are left out.
  @Override
  public Flowable<List<VideoBean>> getVideoList(String userId, int downLoadStatus) {
    final String _sql = "SELECT * FROM video WHERE userId = ? AND downLoadStatus <> ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, downLoadStatus);
    // createFlowable watches the `video` table. It calls call() once on subscription and again
    // after each write that touches the table, emitting the whole list each time. Any write to the
    // table, even to another user's row, triggers a new query.
    return RxRoom.createFlowable(__db, new String[] {"video"}, new Callable<List<VideoBean>>() {
      @Override
      public List<VideoBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
          final int _cursorIndexOf_Id = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
          final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
          final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
          final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("poster");
          final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("videoType");
          final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
          final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("videoSize");
          final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
          final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
          final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
          final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
          final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
          final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          // The list is rebuilt from scratch on every emission, so subscribers get a fresh list
          // and never a changed earlier one.
          final List<VideoBean> _result = new ArrayList<VideoBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoBean _item;
            _item = new VideoBean();
            _item.setPriId(_cursor.getLong(_cursorIndexOfPriId));
            _item._id = _cursor.getString(_cursorIndexOf_Id);
            _item.id = _cursor.getString(_cursorIndexOfId);
            _item.isbn = _cursor.getString(_cursorIndexOfIsbn);
            _item.bookName = _cursor.getString(_cursorIndexOfBookName);
            _item.catalogName = _cursor.getString(_cursorIndexOfCatalogName);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.path = _cursor.getString(_cursorIndexOfPath);
            _item.sn = _cursor.getString(_cursorIndexOfSn);
            _item.poster = _cursor.getString(_cursorIndexOfPoster);
            _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
            _item.downLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
            _item.videoSize = _cursor.getLong(_cursorIndexOfVideoSize);
            _item.completeSize = _cursor.getLong(_cursorIndexOfCompleteSize);
            _item.speed = _cursor.getString(_cursorIndexOfSpeed);
            _item.parentId = _cursor.getString(_cursorIndexOfParentId);
            _item.catalogType = _cursor.getInt(_cursorIndexOfCatalogType);
            _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
            _item.serviceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
            _item.bookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
            _item.userId = _cursor.getString(_cursorIndexOfUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getVideoBean, the bound query stays live across every re-query and is returned to
      // the pool only when this Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns one row per distinct serviceBookId for the user. With SELECT * and GROUP BY, SQLite
  // fills the non-grouped columns from some row of each group, so path, name and sizes come from
  // an arbitrary item of that book. All rows with a NULL serviceBookId fall into a single group.
  @Override
  public List<VideoBean> getBookNameList(String userId) {
    // No aggregate function is used, so the grouping serves only to remove duplicate books, not to
    // count or sum anything.
    final String _sql = "SELECT * FROM video WHERE userId = ? group by serviceBookId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOf_Id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("poster");
      final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("videoType");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("videoSize");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final List<VideoBean> _result = new ArrayList<VideoBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoBean _item;
        _item = new VideoBean();
        _item.setPriId(_cursor.getLong(_cursorIndexOfPriId));
        _item._id = _cursor.getString(_cursorIndexOf_Id);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.isbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.bookName = _cursor.getString(_cursorIndexOfBookName);
        _item.catalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.sn = _cursor.getString(_cursorIndexOfSn);
        _item.poster = _cursor.getString(_cursorIndexOfPoster);
        _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
        _item.downLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _item.videoSize = _cursor.getLong(_cursorIndexOfVideoSize);
        _item.completeSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.speed = _cursor.getString(_cursorIndexOfSpeed);
        _item.parentId = _cursor.getString(_cursorIndexOfParentId);
        _item.catalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.serviceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _item.bookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Groups the same way as getBookNameList(userId), but only rows with exactly the given
  // downLoadStatus are grouped, because WHERE filters before GROUP BY. A book with rows in
  // statuses 1 and 3 appears for status 3, represented by one of its status-3 rows.
  @Override
  public List<VideoBean> getBookNameList(String userId, int downLoadStatus) {
    final String _sql = "SELECT * FROM video WHERE userId = ? AND downLoadStatus = ? group by serviceBookId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, downLoadStatus);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOf_Id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("poster");
      final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("videoType");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("videoSize");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final List<VideoBean> _result = new ArrayList<VideoBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoBean _item;
        _item = new VideoBean();
        _item.setPriId(_cursor.getLong(_cursorIndexOfPriId));
        _item._id = _cursor.getString(_cursorIndexOf_Id);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.isbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.bookName = _cursor.getString(_cursorIndexOfBookName);
        _item.catalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.sn = _cursor.getString(_cursorIndexOfSn);
        _item.poster = _cursor.getString(_cursorIndexOfPoster);
        _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
        _item.downLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _item.videoSize = _cursor.getLong(_cursorIndexOfVideoSize);
        _item.completeSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.speed = _cursor.getString(_cursorIndexOfSpeed);
        _item.parentId = _cursor.getString(_cursorIndexOfParentId);
        _item.catalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.serviceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _item.bookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one user's rows of one book whose downLoadStatus equals the given value, read once on
  // the calling thread. A null serviceBookId or userId gives an empty list.
  @Override
  public List<VideoBean> getVideoList(String serviceBookId, String userId, int downLoadStatus) {
    final String _sql = "SELECT * FROM video WHERE serviceBookId = ? AND userId = ? AND downLoadStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (serviceBookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceBookId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, downLoadStatus);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOf_Id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("poster");
      final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("videoType");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("videoSize");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final List<VideoBean> _result = new ArrayList<VideoBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoBean _item;
        _item = new VideoBean();
        _item.setPriId(_cursor.getLong(_cursorIndexOfPriId));
        _item._id = _cursor.getString(_cursorIndexOf_Id);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.isbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.bookName = _cursor.getString(_cursorIndexOfBookName);
        _item.catalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.sn = _cursor.getString(_cursorIndexOfSn);
        _item.poster = _cursor.getString(_cursorIndexOfPoster);
        _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
        _item.downLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _item.videoSize = _cursor.getLong(_cursorIndexOfVideoSize);
        _item.completeSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.speed = _cursor.getString(_cursorIndexOfSpeed);
        _item.parentId = _cursor.getString(_cursorIndexOfParentId);
        _item.catalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.serviceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _item.bookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the user's rows whose downLoadStatus equals neither of the two given values, read once
  // on the calling thread. For arguments 3 and 2, rows with status 0, 1 or 4 are returned and rows
  // with 2 or 3 are not. Passing the same value twice excludes just that one status.
  @Override
  public List<VideoBean> getDownloadingVideo(String userId, int downLoadStatus,
      int downLoadPause) {
    final String _sql = "SELECT * FROM video WHERE userId = ? AND downLoadStatus <> ? AND downLoadStatus <> ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // The two excluded statuses are bound to positions 2 and 3 in argument order. Since both tests
    // are <>, swapping the two arguments gives the same rows.
    _statement.bindLong(_argIndex, downLoadStatus);
    _argIndex = 3;
    _statement.bindLong(_argIndex, downLoadPause);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOf_Id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("poster");
      final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("videoType");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("videoSize");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final List<VideoBean> _result = new ArrayList<VideoBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoBean _item;
        _item = new VideoBean();
        _item.setPriId(_cursor.getLong(_cursorIndexOfPriId));
        _item._id = _cursor.getString(_cursorIndexOf_Id);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.isbn = _cursor.getString(_cursorIndexOfIsbn);
        _item.bookName = _cursor.getString(_cursorIndexOfBookName);
        _item.catalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.sn = _cursor.getString(_cursorIndexOfSn);
        _item.poster = _cursor.getString(_cursorIndexOfPoster);
        _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
        _item.downLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _item.videoSize = _cursor.getLong(_cursorIndexOfVideoSize);
        _item.completeSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.speed = _cursor.getString(_cursorIndexOfSpeed);
        _item.parentId = _cursor.getString(_cursorIndexOfParentId);
        _item.catalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.serviceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _item.bookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Streams the user's rows whose downLoadStatus equals the given value, re-emitting the full list
  // after each change to the `video` table. For the same user and status value, this stream and
  // getVideoList(userId, downLoadStatus) split the rows written by this class between them, since
  // one tests = and the other <>.
  @Override
  public Flowable<List<VideoBean>> getDownloadedVideoList(String userId, int downLoadStatus) {
    final String _sql = "SELECT * FROM video WHERE userId = ? AND downLoadStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, downLoadStatus);
    // As in the other Flowable, the callable holds the bound query and reruns it on every table
    // change.
    return RxRoom.createFlowable(__db, new String[] {"video"}, new Callable<List<VideoBean>>() {
      @Override
      public List<VideoBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
          final int _cursorIndexOf_Id = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
          final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
          final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
          final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("poster");
          final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("videoType");
          final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
          final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("videoSize");
          final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
          final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
          final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
          final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
          final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
          final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final List<VideoBean> _result = new ArrayList<VideoBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoBean _item;
            _item = new VideoBean();
            _item.setPriId(_cursor.getLong(_cursorIndexOfPriId));
            _item._id = _cursor.getString(_cursorIndexOf_Id);
            _item.id = _cursor.getString(_cursorIndexOfId);
            _item.isbn = _cursor.getString(_cursorIndexOfIsbn);
            _item.bookName = _cursor.getString(_cursorIndexOfBookName);
            _item.catalogName = _cursor.getString(_cursorIndexOfCatalogName);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.path = _cursor.getString(_cursorIndexOfPath);
            _item.sn = _cursor.getString(_cursorIndexOfSn);
            _item.poster = _cursor.getString(_cursorIndexOfPoster);
            _item.videoType = _cursor.getString(_cursorIndexOfVideoType);
            _item.downLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
            _item.videoSize = _cursor.getLong(_cursorIndexOfVideoSize);
            _item.completeSize = _cursor.getLong(_cursorIndexOfCompleteSize);
            _item.speed = _cursor.getString(_cursorIndexOfSpeed);
            _item.parentId = _cursor.getString(_cursorIndexOfParentId);
            _item.catalogType = _cursor.getInt(_cursorIndexOfCatalogType);
            _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
            _item.serviceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
            _item.bookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
            _item.userId = _cursor.getString(_cursorIndexOfUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query is returned to Room's pool only when this Callable is garbage-collected,
      // so every re-query can reuse it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the same keyed lookup as getVideoBeanData, with identical binding and mapping. It returns
  // the first matching row as a new VideoBean, or null when nothing matches.
  @Override
  public VideoBean getLocalVideoBean(String serviceBookId, String path, String userId) {
    final String _sql = "SELECT * FROM video WHERE serviceBookId = ? AND path = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (serviceBookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceBookId);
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
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
      final int _cursorIndexOf_Id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("bookName");
      final int _cursorIndexOfCatalogName = _cursor.getColumnIndexOrThrow("catalogName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
      final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("poster");
      final int _cursorIndexOfVideoType = _cursor.getColumnIndexOrThrow("videoType");
      final int _cursorIndexOfDownLoadStatus = _cursor.getColumnIndexOrThrow("downLoadStatus");
      final int _cursorIndexOfVideoSize = _cursor.getColumnIndexOrThrow("videoSize");
      final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfCatalogType = _cursor.getColumnIndexOrThrow("catalogType");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfServiceBookId = _cursor.getColumnIndexOrThrow("serviceBookId");
      final int _cursorIndexOfBookImagePath = _cursor.getColumnIndexOrThrow("bookImagePath");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final VideoBean _result;
      // As in getVideoBeanData, only the first row is mapped, so extra rows with the same three
      // keys are dropped.
      if(_cursor.moveToFirst()) {
        _result = new VideoBean();
        _result.setPriId(_cursor.getLong(_cursorIndexOfPriId));
        _result._id = _cursor.getString(_cursorIndexOf_Id);
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.isbn = _cursor.getString(_cursorIndexOfIsbn);
        _result.bookName = _cursor.getString(_cursorIndexOfBookName);
        _result.catalogName = _cursor.getString(_cursorIndexOfCatalogName);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.path = _cursor.getString(_cursorIndexOfPath);
        _result.sn = _cursor.getString(_cursorIndexOfSn);
        _result.poster = _cursor.getString(_cursorIndexOfPoster);
        _result.videoType = _cursor.getString(_cursorIndexOfVideoType);
        _result.downLoadStatus = _cursor.getInt(_cursorIndexOfDownLoadStatus);
        _result.videoSize = _cursor.getLong(_cursorIndexOfVideoSize);
        _result.completeSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _result.speed = _cursor.getString(_cursorIndexOfSpeed);
        _result.parentId = _cursor.getString(_cursorIndexOfParentId);
        _result.catalogType = _cursor.getInt(_cursorIndexOfCatalogType);
        _result.articleType = _cursor.getInt(_cursorIndexOfArticleType);
        _result.serviceBookId = _cursor.getString(_cursorIndexOfServiceBookId);
        _result.bookImagePath = _cursor.getString(_cursorIndexOfBookImagePath);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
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
