/*
 * Stores and reads bookmark rows in the book_mark table through Room. The constructor builds one
 * reusable insert adapter and one shared delete statement over the given database. Each query
 * method binds its arguments in SQL order, runs a cursor and maps each row column by column into a
 * new BookMarkBean. Writes run inside a database transaction, so a failure rolls back the whole
 * call. Reads come in three shapes: a Maybe that queries when subscribed, a Flowable that
 * re-queries whenever book_mark changes, and blocking lists that query on the caller's thread.
 * Null string arguments are bound as SQL NULL, and because a comparison with NULL is never true,
 * such a filter matches no rows.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.database.entities.BookMarkBean;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class BookMarkDao_Impl implements BookMarkDao {
  // Database used by every statement here; all queries, transactions and statement acquisitions go
  // through it.
  private final RoomDatabase db;

  // Built once and reused for every insert; it binds one bean per execution of its INSERT
  // statement.
  private final EntityInsertionAdapter insertionAdapterOfBookMarkBean;

  // A single compiled DELETE shared between calls; each use must acquire it and release it
  // afterwards so later calls can reuse it.
  private final SharedSQLiteStatement preparedStmtOfDeleteById;

  public BookMarkDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfBookMarkBean = new EntityInsertionAdapter<BookMarkBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL instead of an id of 0, so a bean whose id was never set lets
        // SQLite choose the key when id is an integer primary key, rather than inserting 0. OR
        // ABORT makes a constraint clash raise an error instead of overwriting the existing row.
        return "INSERT OR ABORT INTO `book_mark`(`id`,`articleId`,`articleType`,`bookId`,`title`,`createAt`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookMarkBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getArticleId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArticleId());
        }
        stmt.bindLong(3, value.getArticleType());
        if (value.getBookId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBookId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getCreateAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreateAt());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserId());
        }
      }
    };
    this.preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM book_mark where articleId = ? AND articleType = ? AND userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(BookMarkBean... info) {
    // All beans of one call share this transaction. If the second of three beans hits a
    // constraint, the exception skips setTransactionSuccessful, endTransaction rolls back, and
    // none of the three is kept.
    db.beginTransaction();
    try {
      insertionAdapterOfBookMarkBean.insert(info);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // Deletes every bookmark matching the three values. The parameters arrive as userId, articleId,
  // articleType, but the statement takes them as articleId, articleType, userId, so the bind slots
  // below do not follow parameter order.
  @Override
  public void deleteById(String userId, String articleId, int articleType) {
    // Acquired before the transaction begins and released in the finally block after it ends, so
    // the shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteById.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      if (articleId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, articleId);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, articleType);
      _argIndex = 3;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // Zero matching rows is not an error; the call then simply removes nothing.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Returns the shared statement so later deleteById calls can reuse it; being in finally, it
      // also runs on the failing path.
      preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Looks up bookmarks matching book, article, type and user. The arguments are bound now, at call
  // time, but the query only runs when the returned Maybe is subscribed.
  @Override
  public Maybe<List<BookMarkBean>> getBookMark(String bookId, String articleId, int articleType,
      String userId) {
    final String _sql = "SELECT * FROM book_mark WHERE bookId = ? AND articleId = ? AND articleType = ? AND userId = ?";
    // Sized for the four placeholders; the callable below holds it, so it is not released at the
    // end of this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (articleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, articleId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, articleType);
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // call never returns null, so the Maybe succeeds with the list even when the list is empty. A
    // thrown exception, such as a missing column, reaches the subscriber as an error.
    return Maybe.fromCallable(new Callable<List<BookMarkBean>>() {
      @Override
      public List<BookMarkBean> call() throws Exception {
        // Runs on the subscribing thread, and each subscription executes the same bound statement
        // again.
        final Cursor _cursor = db.query(_statement);
        try {
          // Column positions are looked up once per query; getColumnIndexOrThrow fails if the
          // result lacks a column the bean expects.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("articleId");
          final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
          final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          // Pre-sized to the row count so the loop adds without regrowing; with no rows the loop
          // is skipped and an empty list is returned.
          final List<BookMarkBean> _result = new ArrayList<BookMarkBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BookMarkBean _item1;
            _item1 = new BookMarkBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item1.setId(_tmpId);
            final String _tmpArticleId;
            _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId);
            _item1.setArticleId(_tmpArticleId);
            final int _tmpArticleType;
            _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
            _item1.setArticleType(_tmpArticleType);
            final String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item1.setBookId(_tmpBookId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item1.setTitle(_tmpTitle);
            final String _tmpCreateAt;
            _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
            _item1.setCreateAt(_tmpCreateAt);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item1.setUserId(_tmpUserId);
            _result.add(_item1);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement must outlive call because each subscription reuses it, so it is
        // released only when the callable itself is garbage collected.
        _statement.release();
      }
    });
  }

  // Returns a stream of bookmarks for one book and user. It emits a fresh list on subscription and
  // again each time the book_mark table is reported changed.
  @Override
  public Flowable<List<BookMarkBean>> getBookMarkList(String bookId, String userId) {
    final String _sql = "SELECT * FROM book_mark WHERE bookId = ? AND userId = ?";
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
    // RxRoom watches the listed table and re-invokes call after each invalidation, so the
    // statement bound above runs many times. For example, an insert for another book still causes
    // one more emission, carrying an unchanged list.
    return RxRoom.createFlowable(db, new String[]{"book_mark"}, new Callable<List<BookMarkBean>>() {
      @Override
      public List<BookMarkBean> call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("articleId");
          final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
          final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final List<BookMarkBean> _result = new ArrayList<BookMarkBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BookMarkBean _item1;
            _item1 = new BookMarkBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item1.setId(_tmpId);
            final String _tmpArticleId;
            _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId);
            _item1.setArticleId(_tmpArticleId);
            final int _tmpArticleType;
            _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
            _item1.setArticleType(_tmpArticleType);
            final String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            _item1.setBookId(_tmpBookId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item1.setTitle(_tmpTitle);
            final String _tmpCreateAt;
            _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
            _item1.setCreateAt(_tmpCreateAt);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item1.setUserId(_tmpUserId);
            _result.add(_item1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same query as getBookMarkList, but it runs on the caller's thread and returns the list
  // directly instead of a stream.
  @Override
  public List<BookMarkBean> getBookMarkLists(String bookId, String userId) {
    final String _sql = "SELECT * FROM book_mark WHERE bookId = ? AND userId = ?";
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
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("articleId");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final List<BookMarkBean> _result = new ArrayList<BookMarkBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookMarkBean _item1;
        _item1 = new BookMarkBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item1.setId(_tmpId);
        final String _tmpArticleId;
        _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId);
        _item1.setArticleId(_tmpArticleId);
        final int _tmpArticleType;
        _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item1.setArticleType(_tmpArticleType);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _item1.setBookId(_tmpBookId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item1.setTitle(_tmpTitle);
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        _item1.setCreateAt(_tmpCreateAt);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item1.setUserId(_tmpUserId);
        _result.add(_item1);
      }
      return _result;
    } finally {
      // Both cursor and statement are freed here because nothing holds them after the method
      // returns, unlike in the Rx variants.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking counterpart of getBookMark; an empty list, not null, means no bookmark matches.
  @Override
  public List<BookMarkBean> getBookMarkList(String bookId, String articleId, int articleType,
      String userId) {
    final String _sql = "SELECT * FROM book_mark WHERE bookId = ? AND articleId = ? AND articleType = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (articleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, articleId);
    }
    _argIndex = 3;
    // articleType is an int, so it is bound as a long with no null case.
    _statement.bindLong(_argIndex, articleType);
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("articleId");
      final int _cursorIndexOfArticleType = _cursor.getColumnIndexOrThrow("articleType");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCreateAt = _cursor.getColumnIndexOrThrow("createAt");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final List<BookMarkBean> _result = new ArrayList<BookMarkBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookMarkBean _item1;
        _item1 = new BookMarkBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item1.setId(_tmpId);
        final String _tmpArticleId;
        _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId);
        _item1.setArticleId(_tmpArticleId);
        final int _tmpArticleType;
        _tmpArticleType = _cursor.getInt(_cursorIndexOfArticleType);
        _item1.setArticleType(_tmpArticleType);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _item1.setBookId(_tmpBookId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item1.setTitle(_tmpTitle);
        final String _tmpCreateAt;
        _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
        _item1.setCreateAt(_tmpCreateAt);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item1.setUserId(_tmpUserId);
        _result.add(_item1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
