/*
 * Implements GroupExpandDao on a Room database, storing GroupExpandBean objects in the
 * t_user_group_expand_state table, where every field except id is bound as a nullable string.
 * Insert, delete and update go through entity adapters built in the constructor, and each call
 * runs in one transaction that commits only after the whole batch is handled. Lookups bind their
 * string filters by position, then either map the first matching row into a new bean or collect
 * the groupId column of all rows whose state is 1. Each read closes its cursor and frees its
 * pooled query in a finally block.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.obnerio.database.entities.GroupExpandBean;

import java.util.ArrayList;
import java.util.List;

public class GroupExpandDao_Impl implements GroupExpandDao {
  /**
   * Database used for all adapters, transactions and queries; the adapters hold prepared
   * statements against it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfGroupExpandBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGroupExpandBean;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGroupExpandBean;

  public GroupExpandDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupExpandBean = new EntityInsertionAdapter<GroupExpandBean>(__db) {
      @Override
      public String createQuery() {
        // nullif makes an id of 0 go in as NULL so the database chooses the key; a constraint
        // conflict aborts the statement and throws.
        return "INSERT OR ABORT INTO `t_user_group_expand_state`(`id`,`groupId`,`courseId`,`coursePrivId`,`state`,`uid`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupExpandBean value) {
        // Positions follow the column list: id, groupId, courseId, coursePrivId, state, uid; each
        // null string binds NULL.
        stmt.bindLong(1, value.getId());
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseId());
        }
        if (value.getCoursePrivId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCoursePrivId());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        if (value.getUid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUid());
        }
      }
    };
    this.__deletionAdapterOfGroupExpandBean = new EntityDeletionOrUpdateAdapter<GroupExpandBean>(__db) {
      @Override
      public String createQuery() {
        // Matches by id alone, so a bean must carry the id of its stored row to be deleted; its
        // other fields are not read.
        return "DELETE FROM `t_user_group_expand_state` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupExpandBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfGroupExpandBean = new EntityDeletionOrUpdateAdapter<GroupExpandBean>(__db) {
      @Override
      public String createQuery() {
        // The WHERE uses position 7, the bean's own id, so the row is found by key and id is
        // rewritten with the same value.
        return "UPDATE OR ABORT `t_user_group_expand_state` SET `id` = ?,`groupId` = ?,`courseId` = ?,`coursePrivId` = ?,`state` = ?,`uid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupExpandBean value) {
        stmt.bindLong(1, value.getId());
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseId());
        }
        if (value.getCoursePrivId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCoursePrivId());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        if (value.getUid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUid());
        }
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public void insert(GroupExpandBean... bean) {
    // If the adapter throws on any bean, setTransactionSuccessful is skipped and endTransaction
    // rolls back the beans already inserted in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupExpandBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(GroupExpandBean... bean) {
    __db.beginTransaction();
    try {
      // Each bean is deleted by its id; a bean whose id matches no row changes nothing.
      __deletionAdapterOfGroupExpandBean.handleMultiple(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(GroupExpandBean... bean) {
    __db.beginTransaction();
    try {
      // Same all-or-nothing transaction as insert; each bean overwrites every column of the row
      // with its id.
      __updateAdapterOfGroupExpandBean.handleMultiple(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public GroupExpandBean getGroupState(String uid, String courseId, String groupId) {
    // Placeholders run courseId, groupId, uid, which differs from the parameter order; the
    // bindings below follow the SQL, not the method signature.
    final String _sql = "SELECT * FROM t_user_group_expand_state WHERE courseId=? AND groupId=? AND uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 3;
    // Any null argument binds NULL, and column = NULL is never true in SQL, so the lookup then
    // returns null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCoursePrivId = _cursor.getColumnIndexOrThrow("coursePrivId");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final GroupExpandBean _result;
      // Only the first matching row is read; if several rows match, the rest are ignored. With no
      // match the result is null.
      if(_cursor.moveToFirst()) {
        _result = new GroupExpandBean();
        // id is read as a long and the other columns as strings, so a NULL column yields a null
        // field.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _result.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
        _result.setCoursePrivId(_cursor.getString(_cursorIndexOfCoursePrivId));
        _result.setState(_cursor.getString(_cursorIndexOfState));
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

  @Override
  public GroupExpandBean getStudentGroupState(String uid, String courseId, String coursePrivId,
      String groupId) {
    // Like getGroupState but also narrowed by coursePrivId; placeholder order is courseId,
    // coursePrivId, groupId, uid, while the method takes uid first.
    final String _sql = "SELECT * FROM t_user_group_expand_state WHERE courseId=? AND coursePrivId=? AND groupId=? AND uid=?";
    // 4 is the number of bind arguments and must equal the number of placeholders in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    if (coursePrivId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, coursePrivId);
    }
    _argIndex = 3;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 4;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfCoursePrivId = _cursor.getColumnIndexOrThrow("coursePrivId");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final GroupExpandBean _result;
      // Same first-row-or-null rule as getGroupState.
      if(_cursor.moveToFirst()) {
        _result = new GroupExpandBean();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _result.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
        _result.setCoursePrivId(_cursor.getString(_cursorIndexOfCoursePrivId));
        _result.setState(_cursor.getString(_cursorIndexOfState));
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

  @Override
  public List<String> getExpandedGroupState(String uid, String courseId) {
    // Selects only groupId, so each row is read from column 0. Rows whose state is anything other
    // than 1, including NULL, are left out.
    final String _sql = "SELECT groupId FROM t_user_group_expand_state WHERE courseId=? AND state= 1 AND uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Presized to the row count; an empty list, never null, is returned when nothing matches. A
      // row whose groupId is NULL adds a null entry.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getStudentExpandedGroupState(String uid, String courseId,
      String coursePrivId) {
    // Adds the coursePrivId filter to getExpandedGroupState; binding order is courseId,
    // coursePrivId, uid.
    final String _sql = "SELECT groupId FROM t_user_group_expand_state WHERE courseId=? AND coursePrivId=? AND state = 1 AND uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    if (coursePrivId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, coursePrivId);
    }
    _argIndex = 3;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is groupId, the only selected column.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in finally, so a failure while reading rows still closes the cursor and returns
      // the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
