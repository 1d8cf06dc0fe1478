/*
 * Implements UserDao against a RoomDatabase by building reusable SQL helpers once in the
 * constructor and routing each method through them. Insert, update and delete-by-entity go through
 * adapters that bind a UserBean's fields to numbered parameters, each call running all given beans
 * in one transaction that rolls back entirely if one fails. deleteAllUser reuses a shared compiled
 * statement, getLoginUser reads the first row of the user table into a UserBean or returns null,
 * and getLoginUserInfo wraps the same read in a Flowable that re-runs it when the user table
 * changes.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.database.entities.UserBean;

import io.reactivex.Flowable;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
  /**
   * Database shared by all helpers and methods; its beginTransaction and endTransaction calls wrap
   * every write below.
   */
  private final RoomDatabase __db;

  /**
   * Compiled INSERT bound once per UserBean and reused across calls.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserBean;

  /**
   * Deletes a user row matched on the id column only.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserBean;

  /**
   * UPDATE helper that rewrites every column of the row whose id matches the bean's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserBean;

  /**
   * Pre-compiled statement for clearing the table, acquired and released around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserBean = new EntityInsertionAdapter<UserBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, which lets SQLite assign a new rowid if id is an
        // integer primary key; for example a bean with id 0 gets a fresh id, while id 5 is
        // inserted as 5. OR ABORT makes a conflicting row throw and undo that statement.
        return "INSERT OR ABORT INTO `user`(`id`,`UID`,`UserName`,`RealName`,`Mobile`,`Tel`,`Email`,`Address`,`LogoFile`,`ShareStatus`,`Role`,`Password`,`BranchName`,`BranchId`,`PermitCreateClass`,`UserID`,`VerifyType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        // The id is bound straight with bindLong and no null check; each String field after it
        // gets bindNull when null.
        stmt.bindLong(1, value.getId());
        // Positions 2 to 17 follow the column list in the INSERT text exactly; adding or
        // reordering a column means changing both the query string and these indices.
        if (value.getUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUID());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserName());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRealName());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobile());
        }
        if (value.getTel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTel());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAddress());
        }
        if (value.getLogoFile() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLogoFile());
        }
        if (value.getShareStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getShareStatus());
        }
        if (value.getRole() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRole());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPassword());
        }
        if (value.getBranchName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBranchName());
        }
        if (value.getBranchId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBranchId());
        }
        if (value.getPermitCreateClass() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPermitCreateClass());
        }
        if (value.getUserID() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserID());
        }
        if (value.getVerifyType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVerifyType());
        }
      }
    };
    this.__deletionAdapterOfUserBean = new EntityDeletionOrUpdateAdapter<UserBean>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a bean with the right id deletes its row even if its other
        // fields differ from what is stored; an id matching no row deletes nothing without error.
        return "DELETE FROM `user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUserBean = new EntityDeletionOrUpdateAdapter<UserBean>(__db) {
      @Override
      public String createQuery() {
        // The bean's id both selects the row through the WHERE parameter and is written back into
        // id, so the key stays the same; an id that matches no row updates nothing.
        return "UPDATE OR ABORT `user` SET `id` = ?,`UID` = ?,`UserName` = ?,`RealName` = ?,`Mobile` = ?,`Tel` = ?,`Email` = ?,`Address` = ?,`LogoFile` = ?,`ShareStatus` = ?,`Role` = ?,`Password` = ?,`BranchName` = ?,`BranchId` = ?,`PermitCreateClass` = ?,`UserID` = ?,`VerifyType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        // Parameters 1 to 17 set the columns in the same order in which the insert adapter binds
        // them.
        stmt.bindLong(1, value.getId());
        if (value.getUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUID());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserName());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRealName());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobile());
        }
        if (value.getTel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTel());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEmail());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAddress());
        }
        if (value.getLogoFile() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLogoFile());
        }
        if (value.getShareStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getShareStatus());
        }
        if (value.getRole() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRole());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPassword());
        }
        if (value.getBranchName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBranchName());
        }
        if (value.getBranchId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBranchId());
        }
        if (value.getPermitCreateClass() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPermitCreateClass());
        }
        if (value.getUserID() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserID());
        }
        if (value.getVerifyType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVerifyType());
        }
        // Parameter 18 is the WHERE id = ? key, the same value bound at position 1.
        stmt.bindLong(18, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no parameters, so callers only acquire, execute and release it.
        String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  @Override
  public void insert(UserBean... user) {
    // The whole array shares one transaction: if the third of three beans aborts on a conflict,
    // the first two inserts are rolled back because endTransaction runs without
    // setTransactionSuccessful.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserBean.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(UserBean... user) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the DELETE once per bean inside this transaction.
      __deletionAdapterOfUserBean.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UserBean... user) {
    __db.beginTransaction();
    try {
      // Each bean is bound and executed in turn; a conflict on any of them aborts and rolls back
      // every update of this call.
      __updateAdapterOfUserBean.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllUser() {
    // Acquired outside the try so the finally block always holds a statement to release, after the
    // transaction has ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUser.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is not used here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUser.release(_stmt);
    }
  }

  @Override
  public UserBean getLoginUser() {
    final String _sql = "SELECT * FROM user LIMIT 1";
    // Zero bind arguments; the query object comes from a pool and is handed back by the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name rather than assumed from SELECT *, and
      // getColumnIndexOrThrow fails at once if a column is missing from the table.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("UserName");
      final int _cursorIndexOfRealName = _cursor.getColumnIndexOrThrow("RealName");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("Mobile");
      final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("Tel");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("Email");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("Address");
      final int _cursorIndexOfLogoFile = _cursor.getColumnIndexOrThrow("LogoFile");
      final int _cursorIndexOfShareStatus = _cursor.getColumnIndexOrThrow("ShareStatus");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("Role");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("Password");
      final int _cursorIndexOfBranchName = _cursor.getColumnIndexOrThrow("BranchName");
      final int _cursorIndexOfBranchId = _cursor.getColumnIndexOrThrow("BranchId");
      final int _cursorIndexOfPermitCreateClass = _cursor.getColumnIndexOrThrow("PermitCreateClass");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("UserID");
      final int _cursorIndexOfVerifyType = _cursor.getColumnIndexOrThrow("VerifyType");
      final UserBean _result;
      // moveToFirst is false on an empty table, which gives null; with several rows LIMIT 1 lets
      // one through, and no ORDER BY decides which.
      if(_cursor.moveToFirst()) {
        final UserBean _tmp;
        _tmp = new UserBean();
        final long _tmpId;
        // Each column is read with the getter for its Java type and passed to the matching setter;
        // the String columns go through getString, so a NULL column yields null.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _tmp.setId(_tmpId);
        final String _tmpUID;
        _tmpUID = _cursor.getString(_cursorIndexOfUID);
        _tmp.setUID(_tmpUID);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _tmp.setUserName(_tmpUserName);
        final String _tmpRealName;
        _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
        _tmp.setRealName(_tmpRealName);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _tmp.setMobile(_tmpMobile);
        final String _tmpTel;
        _tmpTel = _cursor.getString(_cursorIndexOfTel);
        _tmp.setTel(_tmpTel);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _tmp.setEmail(_tmpEmail);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _tmp.setAddress(_tmpAddress);
        final String _tmpLogoFile;
        _tmpLogoFile = _cursor.getString(_cursorIndexOfLogoFile);
        _tmp.setLogoFile(_tmpLogoFile);
        final String _tmpShareStatus;
        _tmpShareStatus = _cursor.getString(_cursorIndexOfShareStatus);
        _tmp.setShareStatus(_tmpShareStatus);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _tmp.setRole(_tmpRole);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _tmp.setPassword(_tmpPassword);
        final String _tmpBranchName;
        _tmpBranchName = _cursor.getString(_cursorIndexOfBranchName);
        _tmp.setBranchName(_tmpBranchName);
        final String _tmpBranchId;
        _tmpBranchId = _cursor.getString(_cursorIndexOfBranchId);
        _tmp.setBranchId(_tmpBranchId);
        final String _tmpPermitCreateClass;
        _tmpPermitCreateClass = _cursor.getString(_cursorIndexOfPermitCreateClass);
        _tmp.setPermitCreateClass(_tmpPermitCreateClass);
        final String _tmpUserID;
        _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
        _tmp.setUserID(_tmpUserID);
        final String _tmpVerifyType;
        _tmpVerifyType = _cursor.getString(_cursorIndexOfVerifyType);
        _tmp.setVerifyType(_tmpVerifyType);
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released in finally so a failing column lookup still frees the cursor and the
      // pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<UserBean> getLoginUserInfo() {
    final String _sql = "SELECT * FROM user LIMIT 1";
    // Unlike getLoginUser, the query is acquired once here and shared by every run of the
    // Callable, so it cannot be released after a single read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flowable runs the Callable on subscription and again each time Room reports the user
    // table as changed, reading the first row afresh.
    return RxRoom.createFlowable(__db, new String[]{"user"}, new Callable<UserBean>() {
      @Override
      public UserBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUID = _cursor.getColumnIndexOrThrow("UID");
          final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("UserName");
          final int _cursorIndexOfRealName = _cursor.getColumnIndexOrThrow("RealName");
          final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("Mobile");
          final int _cursorIndexOfTel = _cursor.getColumnIndexOrThrow("Tel");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("Email");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("Address");
          final int _cursorIndexOfLogoFile = _cursor.getColumnIndexOrThrow("LogoFile");
          final int _cursorIndexOfShareStatus = _cursor.getColumnIndexOrThrow("ShareStatus");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("Role");
          final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("Password");
          final int _cursorIndexOfBranchName = _cursor.getColumnIndexOrThrow("BranchName");
          final int _cursorIndexOfBranchId = _cursor.getColumnIndexOrThrow("BranchId");
          final int _cursorIndexOfPermitCreateClass = _cursor.getColumnIndexOrThrow("PermitCreateClass");
          final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("UserID");
          final int _cursorIndexOfVerifyType = _cursor.getColumnIndexOrThrow("VerifyType");
          final UserBean _result;
          // An empty table makes call return null instead of a bean.
          if(_cursor.moveToFirst()) {
            _result = new UserBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUID;
            _tmpUID = _cursor.getString(_cursorIndexOfUID);
            _result.setUID(_tmpUID);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            _result.setUserName(_tmpUserName);
            final String _tmpRealName;
            _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
            _result.setRealName(_tmpRealName);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            _result.setMobile(_tmpMobile);
            final String _tmpTel;
            _tmpTel = _cursor.getString(_cursorIndexOfTel);
            _result.setTel(_tmpTel);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _result.setEmail(_tmpEmail);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _result.setAddress(_tmpAddress);
            final String _tmpLogoFile;
            _tmpLogoFile = _cursor.getString(_cursorIndexOfLogoFile);
            _result.setLogoFile(_tmpLogoFile);
            final String _tmpShareStatus;
            _tmpShareStatus = _cursor.getString(_cursorIndexOfShareStatus);
            _result.setShareStatus(_tmpShareStatus);
            final String _tmpRole;
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
            _result.setRole(_tmpRole);
            final String _tmpPassword;
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            _result.setPassword(_tmpPassword);
            final String _tmpBranchName;
            _tmpBranchName = _cursor.getString(_cursorIndexOfBranchName);
            _result.setBranchName(_tmpBranchName);
            final String _tmpBranchId;
            _tmpBranchId = _cursor.getString(_cursorIndexOfBranchId);
            _result.setBranchId(_tmpBranchId);
            final String _tmpPermitCreateClass;
            _tmpPermitCreateClass = _cursor.getString(_cursorIndexOfPermitCreateClass);
            _result.setPermitCreateClass(_tmpPermitCreateClass);
            final String _tmpUserID;
            _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
            _result.setUserID(_tmpUserID);
            final String _tmpVerifyType;
            _tmpVerifyType = _cursor.getString(_cursorIndexOfVerifyType);
            _result.setVerifyType(_tmpVerifyType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the shared query stays acquired for the next
          // emission.
          _cursor.close();
        }
      }

      // Returns the shared query to the pool only when the garbage collector finalizes this
      // Callable, since no single call knows it is the last.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
