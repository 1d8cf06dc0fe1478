/*
 * Implements StatisticsDao over Room. An insertion adapter with REPLACE and a deletion adapter by
 * id are made once in the constructor. Each write runs inside its own transaction. getList maps
 * every stored row into a bean.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.obnerio.database.entities.StatisticsBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class StatisticsDao_Impl implements StatisticsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfStatisticsBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStatisticsBean;

  public StatisticsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatisticsBean = new EntityInsertionAdapter<StatisticsBean>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 makes a new row. An existing id deletes that row and writes the new content
        // under the same id, so inserting a stored bean again overwrites it.
        return "INSERT OR REPLACE INTO `statistics`(`id`,`content`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsBean value) {
        stmt.bindLong(1, value.getId());
        // A null content is stored as SQL NULL.
        SearchHistoryDao_Impl.bindText(stmt, 2, value.getContent());
      }
    };
    this.__deletionAdapterOfStatisticsBean = new EntityDeletionOrUpdateAdapter<StatisticsBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `statistics` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insert(StatisticsBean bean) {
    __db.beginTransaction();
    try {
      // Gives the rowid of the written row. For example, a bean carrying id 12 that replaced row
      // 12 gives 12, and a bean with id 0 gives the new key.
      long _result = __insertionAdapterOfStatisticsBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(StatisticsBean... beans) {
    __db.beginTransaction();
    try {
      // Each bean is deleted by id in one transaction. Ids with no row are skipped without error.
      __deletionAdapterOfStatisticsBean.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StatisticsBean> getList() {
    // The query takes no arguments, so it is acquired with 0 slots and returns the whole table.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM statistics", 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      // Presized to the row count, so the list ends up the same size as the cursor.
      final List<StatisticsBean> _result = new ArrayList<StatisticsBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final StatisticsBean _item = new StatisticsBean();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
