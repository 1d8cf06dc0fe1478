/*
 * Maps NoteBean objects to and from rows of the note table through Room. An insertion adapter and
 * an update adapter bind each bean field to a numbered statement parameter, and two shared delete
 * statements are compiled once and reused. The query methods bind their filters to a pooled
 * RoomSQLiteQuery, walk the resulting Cursor and copy each column into a fresh NoteBean. Every
 * write runs inside a database transaction that commits only if the statement finishes without
 * throwing. Reads either run at once on the calling thread, or are wrapped in a Maybe that runs
 * the query each time it is subscribed.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.database.entities.NoteBean;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements NoteDao against the RoomDatabase given to the constructor. The unchecked warnings
 * come from calling insert and handleMultiple on the raw-typed adapter fields below with a
 * NoteBean array.
 */
@SuppressWarnings("unchecked")
public class NoteDao_Impl implements NoteDao {
  /**
   * The database that every adapter, shared statement and query in this class runs against; the
   * write methods also use it for beginTransaction, setTransactionSuccessful and endTransaction.
   */
  private final RoomDatabase __db;

  /**
   * Set once in the constructor; pairs the INSERT text with a binder that turns one NoteBean into
   * 22 statement parameters.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNoteBean;

  /**
   * Pairs the UPDATE text with a binder for 23 parameters: the 22 column values followed by the id
   * that the WHERE clause matches on.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNoteBean;

  /**
   * Compiled once and handed out by acquire. Each use must be paired with release, done in a
   * finally block, so the statement can be taken again by the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteNoteById;

  /**
   * Follows the same acquire and release rule as the statement above, for the delete that matches
   * on userName alone.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteNoteByUserName;

  /**
   * Only builds the adapters and shared statements. No SQL runs here; each createQuery text is
   * asked for when its statement is first acquired.
   */
  public NoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert binder below is applied to each element of the array passed to insert, one after
    // another on the same compiled statement.
    this.__insertionAdapterOfNoteBean = new EntityInsertionAdapter<NoteBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. Where id is the table's integer primary key,
        // this lets the database pick the key for a bean whose id was left at 0: id 0 binds NULL,
        // id 7 binds 7. OR ABORT makes a constraint clash throw and undoes the current statement.
        return "INSERT OR ABORT INTO `note`(`id`,`uuid`,`mBookId`,`userName`,`noteId`,`selectedText`,`pageIndex`,`articleType`,`userId`,`createdAt`,`noteContent`,`isHighLight`,`serializeSelection`,`currentScreenY`,`eisbn`,`title`,`belongTitle`,`identifier`,`color`,`audioTime`,`picTime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteBean value) {
        // Parameter numbers follow the column list in the INSERT text, from 1 for id to 22 for
        // status. id is a primitive long, so it is bound with no null check.
        stmt.bindLong(1, value.id);
        // A null String field is bound as SQL NULL and not skipped; every String column below
        // repeats this check with its own parameter number.
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.mBookId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mBookId);
        }
        if (value.userName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userName);
        }
        if (value.noteId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.noteId);
        }
        if (value.selectedText == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.selectedText);
        }
        if (value.pageIndex == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.pageIndex);
        }
        // articleType, like status, is a primitive, so it is always bound as a number and never
        // stored as NULL.
        stmt.bindLong(8, value.articleType);
        if (value.userId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.userId);
        }
        if (value.createdAt == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.createdAt);
        }
        if (value.noteContent == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.noteContent);
        }
        // The boolean is stored as 1 or 0, because SQLite has no boolean type; the readers below
        // turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.isHighLight ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.serializeSelection == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.serializeSelection);
        }
        if (value.currentScreenY == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.currentScreenY);
        }
        if (value.eisbn == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.eisbn);
        }
        if (value.title == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.title);
        }
        if (value.belongTitle == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.belongTitle);
        }
        if (value.identifier == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.identifier);
        }
        if (value.color == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.color);
        }
        if (value.audioTime == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.audioTime);
        }
        if (value.picTime == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.picTime);
        }
        // status is bound last, as parameter 22, to match the final column in the INSERT list;
        // adding a column means changing both the text and these numbers.
        stmt.bindLong(22, value.status);
      }
    };
    // Used by update; handleMultiple runs this statement once per bean in the array.
    this.__updateAdapterOfNoteBean = new EntityDeletionOrUpdateAdapter<NoteBean>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, id included, on the row whose id equals the bean's id. If no row has
        // that id, the statement changes nothing and raises no error.
        return "UPDATE OR ABORT `note` SET `id` = ?,`uuid` = ?,`mBookId` = ?,`userName` = ?,`noteId` = ?,`selectedText` = ?,`pageIndex` = ?,`articleType` = ?,`userId` = ?,`createdAt` = ?,`noteContent` = ?,`isHighLight` = ?,`serializeSelection` = ?,`currentScreenY` = ?,`eisbn` = ?,`title` = ?,`belongTitle` = ?,`identifier` = ?,`color` = ?,`audioTime` = ?,`picTime` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteBean value) {
        // Parameters 1 to 22 are bound in the same order and with the same null and boolean rules
        // as in the insert binder.
        stmt.bindLong(1, value.id);
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.mBookId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mBookId);
        }
        if (value.userName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userName);
        }
        if (value.noteId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.noteId);
        }
        if (value.selectedText == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.selectedText);
        }
        if (value.pageIndex == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.pageIndex);
        }
        stmt.bindLong(8, value.articleType);
        if (value.userId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.userId);
        }
        if (value.createdAt == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.createdAt);
        }
        if (value.noteContent == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.noteContent);
        }
        final int _tmp;
        _tmp = value.isHighLight ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.serializeSelection == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.serializeSelection);
        }
        if (value.currentScreenY == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.currentScreenY);
        }
        if (value.eisbn == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.eisbn);
        }
        if (value.title == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.title);
        }
        if (value.belongTitle == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.belongTitle);
        }
        if (value.identifier == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.identifier);
        }
        if (value.color == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.color);
        }
        if (value.audioTime == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.audioTime);
        }
        if (value.picTime == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.picTime);
        }
        stmt.bindLong(22, value.status);
        // Parameter 23 feeds WHERE id = ? with the bean's own id. Because parameter 1 writes that
        // same id back, this path never changes a row's key.
        stmt.bindLong(23, value.id);
      }
    };
    // Backs the three-argument deleteNoteById. The delete ignores status, so it also removes rows
    // that the status filters of the reads would hide.
    this.__preparedStmtOfDeleteNoteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Any null argument is bound as NULL, and column = NULL is never true in SQL, so a null
        // userName, bookId or uuid deletes nothing.
        final String _query = "DELETE FROM note WHERE userName = ? AND mBookId = ? AND uuid = ?";
        return _query;
      }
    };
    // Backs the one-argument deleteNoteById.
    this.__preparedStmtOfDeleteNoteByUserName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every note of one user, whatever its book, uuid or status; a null userName
        // matches no rows.
        final String _query = "DELETE FROM note WHERE userName = ?";
        return _query;
      }
    };
  }

  /**
   * All beans of one call share a single transaction. If any insert aborts,
   * setTransactionSuccessful is skipped and endTransaction rolls back the beans already written in
   * this call, while the exception still reaches the caller.
   */
  @Override
  public void insert(NoteBean... obj) {
    __db.beginTransaction();
    try {
      // Binds and runs the INSERT once per element; an empty array writes nothing and commits an
      // empty transaction.
      __insertionAdapterOfNoteBean.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure so the transaction is always closed; if the success flag
      // was not set, the transaction rolls back.
      __db.endTransaction();
    }
  }

  /**
   * Updates every bean in one transaction, so a failure on any bean rolls back the earlier updates
   * of the same call.
   */
  @Override
  public void update(NoteBean... obj) {
    __db.beginTransaction();
    try {
      // handleMultiple returns the number of rows changed, and that count is not passed on; a bean
      // whose id is not in the table is skipped silently.
      __updateAdapterOfNoteBean.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The shared statement is acquired before the transaction begins and released after it ends,
   * both in the finally block, so it goes back for reuse even when the delete throws.
   */
  @Override
  public void deleteNoteById(String userName, String bookId, String uuid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNoteById.acquire();
    __db.beginTransaction();
    try {
      // Arguments 1 to 3 are userName, bookId and uuid, in the order the WHERE clause names them;
      // bookId is compared with the mBookId column.
      int _argIndex = 1;
      if (userName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userName);
      }
      _argIndex = 2;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 3;
      if (uuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uuid);
      }
      // The count of deleted rows is not returned, and deleting zero rows is not treated as an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is never handed to another caller while
      // this transaction still uses it.
      __preparedStmtOfDeleteNoteById.release(_stmt);
    }
  }

  /**
   * Follows the same acquire, transaction and release sequence as the three-argument overload,
   * with one bound parameter.
   */
  @Override
  public void deleteNoteById(String userName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNoteByUserName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (userName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userName);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // As above, the statement goes back for reuse only after the transaction has closed.
      __preparedStmtOfDeleteNoteByUserName.release(_stmt);
    }
  }

  /**
   * Binds all five arguments at once but reads the database only when the returned Maybe is
   * subscribed; each subscription reruns the same bound query and yields a new list.
   */
  @Override
  public Maybe<List<NoteBean>> getNoteList(String userName, String bookId, String pageIndex,
      String oddPageIndex, int type) {
    // A row matches when its pageIndex equals either page string. For example, pageIndex "12" with
    // oddPageIndex "13" returns notes on both pages, and passing the same string twice returns one
    // page. Rows with status 0 are excluded.
    final String _sql = "SELECT * FROM note WHERE userName = ? AND mBookId = ? AND (pageIndex = ? OR pageIndex = ?) AND articleType = ? AND status <> 0";
    // Takes a pooled query sized for five arguments; the count must match the number of ? markers
    // in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 2;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 3;
    if (pageIndex == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pageIndex);
    }
    _argIndex = 4;
    if (oddPageIndex == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, oddPageIndex);
    }
    _argIndex = 5;
    // type is compared with the articleType column and bound as a number, so it needs no null
    // check.
    _statement.bindLong(_argIndex, type);
    // Maybe.fromCallable completes empty only when the callable returns null. This callable always
    // returns a list, so a subscriber gets a list, possibly empty, or an error.
    return Maybe.fromCallable(new Callable<List<NoteBean>>() {
      @Override
      public List<NoteBean> call() throws Exception {
        // The cursor is opened and closed inside one call, so no cursor is held between
        // subscriptions.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Each column index is looked up by name once per run. A missing column makes
          // getColumnIndexOrThrow throw, and the Maybe reports that error.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
          final int _cursorIndexOfMBookId = _cursor.getColumnIndexOrThrow("mBookId");
          final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
          final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("noteId");
          final int _cursorIndexOfSelectedText = _cursor.getColumnIndexOrThrow("selectedText");
          final int _cursorIndexOfPageIndex = _cursor.getColumnIndexOrThrow("pageIndex");
          final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfNoteContent = _cursor.getColumnIndexOrThrow("noteContent");
          final int _cursorIndexOfIsHighLight = _cursor.getColumnIndexOrThrow("isHighLight");
          final int _cursorIndexOfSerializeSelection = _cursor.getColumnIndexOrThrow("serializeSelection");
          final int _cursorIndexOfCurrentScreenY = _cursor.getColumnIndexOrThrow("currentScreenY");
          final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfBelongTitle = _cursor.getColumnIndexOrThrow("belongTitle");
          final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfAudioTime = _cursor.getColumnIndexOrThrow("audioTime");
          final int _cursorIndexOfPicTime = _cursor.getColumnIndexOrThrow("picTime");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          // getCount only presizes the list; the rows are still read one by one by moveToNext,
          // which starts before the first row.
          final List<NoteBean> _result = new ArrayList<NoteBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NoteBean _item;
            _item = new NoteBean();
            // Every column is copied into a new bean for each row; a SQL NULL in a String column
            // comes back as null.
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.uuid = _cursor.getString(_cursorIndexOfUuid);
            _item.mBookId = _cursor.getString(_cursorIndexOfMBookId);
            _item.userName = _cursor.getString(_cursorIndexOfUserName);
            _item.noteId = _cursor.getString(_cursorIndexOfNoteId);
            _item.selectedText = _cursor.getString(_cursorIndexOfSelectedText);
            _item.pageIndex = _cursor.getString(_cursorIndexOfPageIndex);
            _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
            _item.userId = _cursor.getString(_cursorIndexOfUserId);
            _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsHighLight);
            // Any nonzero stored value reads as true; for example, 1 gives true and 0 gives false.
            _item.isHighLight = _tmp != 0;
            _item.serializeSelection = _cursor.getString(_cursorIndexOfSerializeSelection);
            _item.currentScreenY = _cursor.getString(_cursorIndexOfCurrentScreenY);
            _item.eisbn = _cursor.getString(_cursorIndexOfEisbn);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.belongTitle = _cursor.getString(_cursorIndexOfBelongTitle);
            _item.identifier = _cursor.getString(_cursorIndexOfIdentifier);
            _item.color = _cursor.getString(_cursorIndexOfColor);
            _item.audioTime = _cursor.getString(_cursorIndexOfAudioTime);
            _item.picTime = _cursor.getString(_cursorIndexOfPicTime);
            _item.status = _cursor.getInt(_cursorIndexOfStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or read throws part way
          // through.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized by the garbage
      // collector, not after each call, because a later subscription may run the same bound query
      // again.
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<NoteBean> getNoteList(String userName, String bookId) {
    // Uses the same filter as getMaybeNoteList(userName, bookId) but runs at once on the calling
    // thread: every note of one user in one book, except those with status 0.
    final String _sql = "SELECT * FROM note WHERE userName = ? AND mBookId = ? AND status <> 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 2;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    // Runs immediately; no later call reuses this query, so it is released together with the
    // cursor in the finally block.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMBookId = _cursor.getColumnIndexOrThrow("mBookId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("noteId");
      final int _cursorIndexOfSelectedText = _cursor.getColumnIndexOrThrow("selectedText");
      final int _cursorIndexOfPageIndex = _cursor.getColumnIndexOrThrow("pageIndex");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfNoteContent = _cursor.getColumnIndexOrThrow("noteContent");
      final int _cursorIndexOfIsHighLight = _cursor.getColumnIndexOrThrow("isHighLight");
      final int _cursorIndexOfSerializeSelection = _cursor.getColumnIndexOrThrow("serializeSelection");
      final int _cursorIndexOfCurrentScreenY = _cursor.getColumnIndexOrThrow("currentScreenY");
      final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfBelongTitle = _cursor.getColumnIndexOrThrow("belongTitle");
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfAudioTime = _cursor.getColumnIndexOrThrow("audioTime");
      final int _cursorIndexOfPicTime = _cursor.getColumnIndexOrThrow("picTime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final List<NoteBean> _result = new ArrayList<NoteBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NoteBean _item;
        _item = new NoteBean();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.mBookId = _cursor.getString(_cursorIndexOfMBookId);
        _item.userName = _cursor.getString(_cursorIndexOfUserName);
        _item.noteId = _cursor.getString(_cursorIndexOfNoteId);
        _item.selectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _item.pageIndex = _cursor.getString(_cursorIndexOfPageIndex);
        _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsHighLight);
        _item.isHighLight = _tmp != 0;
        _item.serializeSelection = _cursor.getString(_cursorIndexOfSerializeSelection);
        _item.currentScreenY = _cursor.getString(_cursorIndexOfCurrentScreenY);
        _item.eisbn = _cursor.getString(_cursorIndexOfEisbn);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.belongTitle = _cursor.getString(_cursorIndexOfBelongTitle);
        _item.identifier = _cursor.getString(_cursorIndexOfIdentifier);
        _item.color = _cursor.getString(_cursorIndexOfColor);
        _item.audioTime = _cursor.getString(_cursorIndexOfAudioTime);
        _item.picTime = _cursor.getString(_cursorIndexOfPicTime);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      // An empty result returns an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed, which returns the query object to the pool for the
      // next acquire.
      _statement.release();
    }
  }

  /**
   * Deferred counterpart of getNoteList(userName, bookId): binding happens at call time, and the
   * query runs on each subscription.
   */
  @Override
  public Maybe<List<NoteBean>> getMaybeNoteList(String userName, String bookId) {
    final String _sql = "SELECT * FROM note WHERE userName = ? AND mBookId = ? AND status <> 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 2;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    // The callable captures the already bound query, so the arguments cannot change between
    // subscriptions.
    return Maybe.fromCallable(new Callable<List<NoteBean>>() {
      @Override
      public List<NoteBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
          final int _cursorIndexOfMBookId = _cursor.getColumnIndexOrThrow("mBookId");
          final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
          final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("noteId");
          final int _cursorIndexOfSelectedText = _cursor.getColumnIndexOrThrow("selectedText");
          final int _cursorIndexOfPageIndex = _cursor.getColumnIndexOrThrow("pageIndex");
          final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfNoteContent = _cursor.getColumnIndexOrThrow("noteContent");
          final int _cursorIndexOfIsHighLight = _cursor.getColumnIndexOrThrow("isHighLight");
          final int _cursorIndexOfSerializeSelection = _cursor.getColumnIndexOrThrow("serializeSelection");
          final int _cursorIndexOfCurrentScreenY = _cursor.getColumnIndexOrThrow("currentScreenY");
          final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfBelongTitle = _cursor.getColumnIndexOrThrow("belongTitle");
          final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfAudioTime = _cursor.getColumnIndexOrThrow("audioTime");
          final int _cursorIndexOfPicTime = _cursor.getColumnIndexOrThrow("picTime");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final List<NoteBean> _result = new ArrayList<NoteBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NoteBean _item;
            _item = new NoteBean();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.uuid = _cursor.getString(_cursorIndexOfUuid);
            _item.mBookId = _cursor.getString(_cursorIndexOfMBookId);
            _item.userName = _cursor.getString(_cursorIndexOfUserName);
            _item.noteId = _cursor.getString(_cursorIndexOfNoteId);
            _item.selectedText = _cursor.getString(_cursorIndexOfSelectedText);
            _item.pageIndex = _cursor.getString(_cursorIndexOfPageIndex);
            _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
            _item.userId = _cursor.getString(_cursorIndexOfUserId);
            _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsHighLight);
            _item.isHighLight = _tmp != 0;
            _item.serializeSelection = _cursor.getString(_cursorIndexOfSerializeSelection);
            _item.currentScreenY = _cursor.getString(_cursorIndexOfCurrentScreenY);
            _item.eisbn = _cursor.getString(_cursorIndexOfEisbn);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.belongTitle = _cursor.getString(_cursorIndexOfBelongTitle);
            _item.identifier = _cursor.getString(_cursorIndexOfIdentifier);
            _item.color = _cursor.getString(_cursorIndexOfColor);
            _item.audioTime = _cursor.getString(_cursorIndexOfAudioTime);
            _item.picTime = _cursor.getString(_cursorIndexOfPicTime);
            _item.status = _cursor.getInt(_cursorIndexOfStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Until this callable is garbage collected, the bound query stays out of the pool.
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<NoteBean> getNoteList(String userName) {
    // This read excludes status 3 instead of status 0, so a row with status 0 appears here but is
    // hidden by the other reads, and a row with status 3 is hidden here but shown by them.
    final String _sql = "SELECT * FROM note WHERE userName = ? AND status <> 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    // Runs on the calling thread across all books of the user, since there is no mBookId filter.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMBookId = _cursor.getColumnIndexOrThrow("mBookId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("noteId");
      final int _cursorIndexOfSelectedText = _cursor.getColumnIndexOrThrow("selectedText");
      final int _cursorIndexOfPageIndex = _cursor.getColumnIndexOrThrow("pageIndex");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfNoteContent = _cursor.getColumnIndexOrThrow("noteContent");
      final int _cursorIndexOfIsHighLight = _cursor.getColumnIndexOrThrow("isHighLight");
      final int _cursorIndexOfSerializeSelection = _cursor.getColumnIndexOrThrow("serializeSelection");
      final int _cursorIndexOfCurrentScreenY = _cursor.getColumnIndexOrThrow("currentScreenY");
      final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfBelongTitle = _cursor.getColumnIndexOrThrow("belongTitle");
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfAudioTime = _cursor.getColumnIndexOrThrow("audioTime");
      final int _cursorIndexOfPicTime = _cursor.getColumnIndexOrThrow("picTime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final List<NoteBean> _result = new ArrayList<NoteBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NoteBean _item;
        _item = new NoteBean();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.mBookId = _cursor.getString(_cursorIndexOfMBookId);
        _item.userName = _cursor.getString(_cursorIndexOfUserName);
        _item.noteId = _cursor.getString(_cursorIndexOfNoteId);
        _item.selectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _item.pageIndex = _cursor.getString(_cursorIndexOfPageIndex);
        _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsHighLight);
        _item.isHighLight = _tmp != 0;
        _item.serializeSelection = _cursor.getString(_cursorIndexOfSerializeSelection);
        _item.currentScreenY = _cursor.getString(_cursorIndexOfCurrentScreenY);
        _item.eisbn = _cursor.getString(_cursorIndexOfEisbn);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.belongTitle = _cursor.getString(_cursorIndexOfBelongTitle);
        _item.identifier = _cursor.getString(_cursorIndexOfIdentifier);
        _item.color = _cursor.getString(_cursorIndexOfColor);
        _item.audioTime = _cursor.getString(_cursorIndexOfAudioTime);
        _item.picTime = _cursor.getString(_cursorIndexOfPicTime);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released only after the cursor is closed, in the same finally block.
      _statement.release();
    }
  }

  /**
   * Returns every note of one user across all books, except those with status 0; it differs from
   * getNoteList(userName) only in which status value it excludes.
   */
  @Override
  public List<NoteBean> getLocalNoteList(String userName) {
    final String _sql = "SELECT * FROM note WHERE userName = ? AND status <> 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    // A null userName binds NULL, matches no rows and yields an empty list.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMBookId = _cursor.getColumnIndexOrThrow("mBookId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("noteId");
      final int _cursorIndexOfSelectedText = _cursor.getColumnIndexOrThrow("selectedText");
      final int _cursorIndexOfPageIndex = _cursor.getColumnIndexOrThrow("pageIndex");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfNoteContent = _cursor.getColumnIndexOrThrow("noteContent");
      final int _cursorIndexOfIsHighLight = _cursor.getColumnIndexOrThrow("isHighLight");
      final int _cursorIndexOfSerializeSelection = _cursor.getColumnIndexOrThrow("serializeSelection");
      final int _cursorIndexOfCurrentScreenY = _cursor.getColumnIndexOrThrow("currentScreenY");
      final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfBelongTitle = _cursor.getColumnIndexOrThrow("belongTitle");
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfAudioTime = _cursor.getColumnIndexOrThrow("audioTime");
      final int _cursorIndexOfPicTime = _cursor.getColumnIndexOrThrow("picTime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final List<NoteBean> _result = new ArrayList<NoteBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NoteBean _item;
        _item = new NoteBean();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.mBookId = _cursor.getString(_cursorIndexOfMBookId);
        _item.userName = _cursor.getString(_cursorIndexOfUserName);
        _item.noteId = _cursor.getString(_cursorIndexOfNoteId);
        _item.selectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _item.pageIndex = _cursor.getString(_cursorIndexOfPageIndex);
        _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsHighLight);
        _item.isHighLight = _tmp != 0;
        _item.serializeSelection = _cursor.getString(_cursorIndexOfSerializeSelection);
        _item.currentScreenY = _cursor.getString(_cursorIndexOfCurrentScreenY);
        _item.eisbn = _cursor.getString(_cursorIndexOfEisbn);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.belongTitle = _cursor.getString(_cursorIndexOfBelongTitle);
        _item.identifier = _cursor.getString(_cursorIndexOfIdentifier);
        _item.color = _cursor.getString(_cursorIndexOfColor);
        _item.audioTime = _cursor.getString(_cursorIndexOfAudioTime);
        _item.picTime = _cursor.getString(_cursorIndexOfPicTime);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one note by user and uuid, skipping rows with status 0.
   */
  @Override
  public NoteBean getNoteByUUID(String userName, String uuid) {
    // There is no ORDER BY, so if several rows share userName and uuid, the row returned is
    // whichever SQLite yields first.
    final String _sql = "SELECT * FROM note WHERE userName = ? AND uuid = ? AND status <> 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 2;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMBookId = _cursor.getColumnIndexOrThrow("mBookId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("noteId");
      final int _cursorIndexOfSelectedText = _cursor.getColumnIndexOrThrow("selectedText");
      final int _cursorIndexOfPageIndex = _cursor.getColumnIndexOrThrow("pageIndex");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfNoteContent = _cursor.getColumnIndexOrThrow("noteContent");
      final int _cursorIndexOfIsHighLight = _cursor.getColumnIndexOrThrow("isHighLight");
      final int _cursorIndexOfSerializeSelection = _cursor.getColumnIndexOrThrow("serializeSelection");
      final int _cursorIndexOfCurrentScreenY = _cursor.getColumnIndexOrThrow("currentScreenY");
      final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfBelongTitle = _cursor.getColumnIndexOrThrow("belongTitle");
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfAudioTime = _cursor.getColumnIndexOrThrow("audioTime");
      final int _cursorIndexOfPicTime = _cursor.getColumnIndexOrThrow("picTime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final NoteBean _result;
      // Only the first row is read. An empty result returns null instead of throwing, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        _result = new NoteBean();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        _result.mBookId = _cursor.getString(_cursorIndexOfMBookId);
        _result.userName = _cursor.getString(_cursorIndexOfUserName);
        _result.noteId = _cursor.getString(_cursorIndexOfNoteId);
        _result.selectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _result.pageIndex = _cursor.getString(_cursorIndexOfPageIndex);
        _result.articleType = _cursor.getInt(_cursorIndexOfArticleType);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsHighLight);
        _result.isHighLight = _tmp != 0;
        _result.serializeSelection = _cursor.getString(_cursorIndexOfSerializeSelection);
        _result.currentScreenY = _cursor.getString(_cursorIndexOfCurrentScreenY);
        _result.eisbn = _cursor.getString(_cursorIndexOfEisbn);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.belongTitle = _cursor.getString(_cursorIndexOfBelongTitle);
        _result.identifier = _cursor.getString(_cursorIndexOfIdentifier);
        _result.color = _cursor.getString(_cursorIndexOfColor);
        _result.audioTime = _cursor.getString(_cursorIndexOfAudioTime);
        _result.picTime = _cursor.getString(_cursorIndexOfPicTime);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The single-row read still releases the pooled query and closes the cursor in finally,
      // whether it returns a bean or null.
      _statement.release();
    }
  }

  /**
   * Deferred form of getNoteList(userName): same status 3 filter, with binding done now and the
   * query run on each subscription.
   */
  @Override
  public Maybe<List<NoteBean>> getMaybeNoteList(String userName) {
    final String _sql = "SELECT * FROM note WHERE userName = ? AND status <> 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    return Maybe.fromCallable(new Callable<List<NoteBean>>() {
      @Override
      public List<NoteBean> call() throws Exception {
        // Each subscription opens a fresh cursor on the same bound query, so later subscriptions
        // see rows written since earlier ones.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
          final int _cursorIndexOfMBookId = _cursor.getColumnIndexOrThrow("mBookId");
          final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
          final int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("noteId");
          final int _cursorIndexOfSelectedText = _cursor.getColumnIndexOrThrow("selectedText");
          final int _cursorIndexOfPageIndex = _cursor.getColumnIndexOrThrow("pageIndex");
          final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfNoteContent = _cursor.getColumnIndexOrThrow("noteContent");
          final int _cursorIndexOfIsHighLight = _cursor.getColumnIndexOrThrow("isHighLight");
          final int _cursorIndexOfSerializeSelection = _cursor.getColumnIndexOrThrow("serializeSelection");
          final int _cursorIndexOfCurrentScreenY = _cursor.getColumnIndexOrThrow("currentScreenY");
          final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfBelongTitle = _cursor.getColumnIndexOrThrow("belongTitle");
          final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfAudioTime = _cursor.getColumnIndexOrThrow("audioTime");
          final int _cursorIndexOfPicTime = _cursor.getColumnIndexOrThrow("picTime");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final List<NoteBean> _result = new ArrayList<NoteBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NoteBean _item;
            _item = new NoteBean();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.uuid = _cursor.getString(_cursorIndexOfUuid);
            _item.mBookId = _cursor.getString(_cursorIndexOfMBookId);
            _item.userName = _cursor.getString(_cursorIndexOfUserName);
            _item.noteId = _cursor.getString(_cursorIndexOfNoteId);
            _item.selectedText = _cursor.getString(_cursorIndexOfSelectedText);
            _item.pageIndex = _cursor.getString(_cursorIndexOfPageIndex);
            _item.articleType = _cursor.getInt(_cursorIndexOfArticleType);
            _item.userId = _cursor.getString(_cursorIndexOfUserId);
            _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.noteContent = _cursor.getString(_cursorIndexOfNoteContent);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsHighLight);
            _item.isHighLight = _tmp != 0;
            _item.serializeSelection = _cursor.getString(_cursorIndexOfSerializeSelection);
            _item.currentScreenY = _cursor.getString(_cursorIndexOfCurrentScreenY);
            _item.eisbn = _cursor.getString(_cursorIndexOfEisbn);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.belongTitle = _cursor.getString(_cursorIndexOfBelongTitle);
            _item.identifier = _cursor.getString(_cursorIndexOfIdentifier);
            _item.color = _cursor.getString(_cursorIndexOfColor);
            _item.audioTime = _cursor.getString(_cursorIndexOfAudioTime);
            _item.picTime = _cursor.getString(_cursorIndexOfPicTime);
            _item.status = _cursor.getInt(_cursorIndexOfStatus);
            _result.add(_item);
          }
          // The list is returned even when empty, so this Maybe emits a value and does not
          // complete empty.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the other deferred reads, the query returns to the pool only when the garbage
      // collector finalizes this callable.
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
