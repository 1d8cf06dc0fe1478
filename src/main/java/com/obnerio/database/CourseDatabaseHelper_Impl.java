/*
 * Implements a Room database at schema version 3 over six tables: downloadPptInfo, courseware,
 * t_user_group_expand_state, statistics, user_book_package_suject and addcoursevideobean.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and validates those
 * tables, and whose onOpen stores the connection and starts the invalidation tracker. Every SQL
 * statement runs through one of two paths: NBSSQLiteInstrumentation.execSQL when the connection
 * object is also an android SQLiteDatabase, and plain execSQL otherwise. The DAO getters each
 * build their DAO once and pass it this database, so all DAOs share one open helper, one
 * transaction state and one invalidation tracker. clearAllTables empties all six tables in a
 * single transaction, then checkpoints and compacts the file.
 */
package com.obnerio.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.obnerio.database.dao.AddCourseVideoDao;
import com.obnerio.database.dao.AddCourseVideoDao_Impl;
import com.obnerio.database.dao.CoursewareDao;
import com.obnerio.database.dao.CoursewareDao_Impl;
import com.obnerio.database.dao.DownloadPptDao;
import com.obnerio.database.dao.DownloadPptDao_Impl;
import com.obnerio.database.dao.GroupExpandDao;
import com.obnerio.database.dao.GroupExpandDao_Impl;
import com.obnerio.database.dao.StatisticsDao;
import com.obnerio.database.dao.StatisticsDao_Impl;
import com.obnerio.database.dao.UserBooksPackageSubjectDao;
import com.obnerio.database.dao.UserBooksPackageSubjectDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database for CourseDatabaseHelper; each abstract DAO accessor of the base class is
 * answered here by a cached *_Impl instance constructed with this database object.
 */
@SuppressWarnings("unchecked")
public class CourseDatabaseHelper_Impl extends CourseDatabaseHelper {
  /**
   * Null until downloadPptDao() first runs; volatile so a thread reading it on the unlocked fast
   * path sees a fully built instance, not a stale null or a partly constructed object.
   */
  private volatile DownloadPptDao _downloadPptDao;

  /**
   * Filled once by coursewareDao(), with the same volatile, lazy rules as _downloadPptDao.
   */
  private volatile CoursewareDao _coursewareDao;

  /**
   * Filled once by groupExpandDao(), read without locking after that.
   */
  private volatile GroupExpandDao _groupExpandDao;

  /**
   * Filled once by statisticsDao(), read without locking after that.
   */
  private volatile StatisticsDao _statisticsDao;

  /**
   * Filled once by userBooksPackageSubjectDao(), read without locking after that.
   */
  private volatile UserBooksPackageSubjectDao _userBooksPackageSubjectDao;

  /**
   * Filled once by addCourseVideoDao(), read without locking after that.
   */
  private volatile AddCourseVideoDao _addCourseVideoDao;

  /**
   * Room calls this while initializing the database to get the SQLite open helper; the helper's
   * callback is the RoomOpenHelper built below, so table creation, migration checks and open
   * handling all pass through that delegate.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(3) fixes the schema version at 3. The first trailing string must stay equal to the
    // value createAllTables writes into room_master_table, because RoomOpenHelper compares the
    // stored value with it on open; a schema change therefore has to update both literals
    // together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs on a brand-new database file to create the six entity tables plus room_master_table.
      // IF NOT EXISTS turns a repeat call on an existing file into a no-op instead of an error.
      // Both sides of every branch carry identical SQL, so any schema edit has to be made in both
      // strings.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The Object cast lets the instanceof test compile even though SupportSQLiteDatabase and
        // SQLiteDatabase are unrelated types; the result only chooses which call runs the
        // statement.
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // AUTOINCREMENT means SQLite never reuses the id of a deleted row. `index` is backquoted
          // because INDEX is an SQL keyword. The INTEGER NOT NULL columns here are exactly the
          // ones validateMigration marks notNull.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `downloadPptInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `courseId` TEXT, `pptId` TEXT, `name` TEXT, `type` TEXT, `extern` TEXT, `eisbn` TEXT, `srcid` TEXT, `downloadType` TEXT, `password` TEXT, `index` INTEGER NOT NULL, `fileDownloadState` INTEGER NOT NULL, `state` INTEGER NOT NULL, `url` TEXT, `fileSavePath` TEXT, `classId` TEXT, `courseName` TEXT, `teacherName` TEXT, `groupName` TEXT, `groupId` TEXT, `className` TEXT, `classMemberCount` TEXT, `courseItemName` TEXT, `isTeacherMode` INTEGER NOT NULL, `startTime` TEXT, `uid` TEXT)");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `downloadPptInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `courseId` TEXT, `pptId` TEXT, `name` TEXT, `type` TEXT, `extern` TEXT, `eisbn` TEXT, `srcid` TEXT, `downloadType` TEXT, `password` TEXT, `index` INTEGER NOT NULL, `fileDownloadState` INTEGER NOT NULL, `state` INTEGER NOT NULL, `url` TEXT, `fileSavePath` TEXT, `classId` TEXT, `courseName` TEXT, `teacherName` TEXT, `groupName` TEXT, `groupId` TEXT, `className` TEXT, `classMemberCount` TEXT, `courseItemName` TEXT, `isTeacherMode` INTEGER NOT NULL, `startTime` TEXT, `uid` TEXT)");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // The primary key is composite over courseId, pptId and uid, in that order. The same
          // courseId and pptId pair can therefore appear once for each uid. All three columns are
          // NOT NULL.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `courseware` (`courseId` TEXT NOT NULL, `pptId` TEXT NOT NULL, `sourceid` TEXT, `resourceType` TEXT, `downloadState` INTEGER NOT NULL, `pptState` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `errorCount` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `password` TEXT, `lastUpdateTime` TEXT, `courseprivid` TEXT, `uid` TEXT NOT NULL, PRIMARY KEY(`courseId`, `pptId`, `uid`))");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `courseware` (`courseId` TEXT NOT NULL, `pptId` TEXT NOT NULL, `sourceid` TEXT, `resourceType` TEXT, `downloadState` INTEGER NOT NULL, `pptState` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `errorCount` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `password` TEXT, `lastUpdateTime` TEXT, `courseprivid` TEXT, `uid` TEXT NOT NULL, PRIMARY KEY(`courseId`, `pptId`, `uid`))");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // Rows are unique only by the autoincrement id, so the schema allows two rows with the
          // same groupId, courseId and uid.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `t_user_group_expand_state` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` TEXT, `courseId` TEXT, `coursePrivId` TEXT, `state` TEXT, `uid` TEXT)");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `t_user_group_expand_state` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` TEXT, `courseId` TEXT, `coursePrivId` TEXT, `state` TEXT, `uid` TEXT)");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // Holds only an autoincrement id and one nullable text column.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `statistics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT)");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `statistics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT)");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // As in t_user_group_expand_state, uniqueness comes only from id, not from eisbn,
          // courseId or uid.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `user_book_package_suject` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eisbn` TEXT, `courseId` TEXT, `uid` TEXT)");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `user_book_package_suject` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eisbn` TEXT, `courseId` TEXT, `uid` TEXT)");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // The id primary key sits in the middle of the column list. validateMigration compares
          // columns by name, so this position has no effect on that check.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `addcoursevideobean` (`isChecked` INTEGER NOT NULL, `desc` TEXT, `sourcetype` TEXT, `coverImg` TEXT, `title` TEXT, `sourcetypemold` TEXT, `resourcelink` TEXT, `resourceview` TEXT, `resourcetype` TEXT, `isbn` TEXT, `sourceid` TEXT, `path` TEXT, `bookname` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileSavePath` TEXT, `fileDownloadState` INTEGER NOT NULL, `uid` TEXT)");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `addcoursevideobean` (`isChecked` INTEGER NOT NULL, `desc` TEXT, `sourcetype` TEXT, `coverImg` TEXT, `title` TEXT, `sourcetypemold` TEXT, `resourcelink` TEXT, `resourceview` TEXT, `resourcetype` TEXT, `isbn` TEXT, `sourceid` TEXT, `path` TEXT, `bookname` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileSavePath` TEXT, `fileDownloadState` INTEGER NOT NULL, `uid` TEXT)");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // room_master_table is left out of dropAllTables, clearAllTables and the invalidation
          // tracker; it only holds the row Room reads to match the schema identity.
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // INSERT OR REPLACE keeps exactly one row with id 42, overwriting it whenever
          // createAllTables runs again. The quoted value must equal the first string passed to
          // RoomOpenHelper after this delegate.
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b2f7d3ecd94184c7f95dbd18fc706828\")");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b2f7d3ecd94184c7f95dbd18fc706828\")");
        }
      }

      // Drops the six entity tables but keeps room_master_table. RoomOpenHelper calls this for a
      // destructive migration and then calls createAllTables, which rewrites the identity row. IF
      // EXISTS keeps it from failing when a table is already missing.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `downloadPptInfo`");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `downloadPptInfo`");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `courseware`");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `courseware`");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `t_user_group_expand_state`");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `t_user_group_expand_state`");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `statistics`");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `statistics`");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `user_book_package_suject`");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `user_book_package_suject`");
        }
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `addcoursevideobean`");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `addcoursevideobean`");
        }
      }

      // Runs after createAllTables on a new database and forwards the call to each registered
      // callback in list order; mCallbacks is null when none were added, which is why it is
      // checked first.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the connection in mDatabase first, then sets up the invalidation tracker on it, and
      // only then runs the user callbacks. A callback that queries through this database therefore
      // already finds the connection and the tracker in place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // After migrations, checks that each of the six tables matches the schema expected here. The
      // first mismatch throws IllegalStateException with both the expected and the found
      // TableInfo, and that stops the database from opening. Tables are checked in createAllTables
      // order, so the error always names the earliest table that differs.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column holds a name, an SQL type, a notNull flag and a primary-key
        // position, where 0 means the column is not part of the key; the map is sized for the 26
        // columns of downloadPptInfo.
        final HashMap<String, TableInfo.Column> _columnsDownloadPptInfo = new HashMap<String, TableInfo.Column>(26);
        // Traces to `id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL`: type INTEGER, notNull true,
        // key position 1.
        _columnsDownloadPptInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDownloadPptInfo.put("courseId", new TableInfo.Column("courseId", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("pptId", new TableInfo.Column("pptId", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("extern", new TableInfo.Column("extern", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("eisbn", new TableInfo.Column("eisbn", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("srcid", new TableInfo.Column("srcid", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        // An INTEGER NOT NULL column shows up as notNull true with position 0, while a nullable
        // TEXT column such as url is false, 0.
        _columnsDownloadPptInfo.put("index", new TableInfo.Column("index", "INTEGER", true, 0));
        _columnsDownloadPptInfo.put("fileDownloadState", new TableInfo.Column("fileDownloadState", "INTEGER", true, 0));
        _columnsDownloadPptInfo.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsDownloadPptInfo.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("fileSavePath", new TableInfo.Column("fileSavePath", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("classId", new TableInfo.Column("classId", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("courseName", new TableInfo.Column("courseName", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("teacherName", new TableInfo.Column("teacherName", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("className", new TableInfo.Column("className", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("classMemberCount", new TableInfo.Column("classMemberCount", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("courseItemName", new TableInfo.Column("courseItemName", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("isTeacherMode", new TableInfo.Column("isTeacherMode", "INTEGER", true, 0));
        _columnsDownloadPptInfo.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0));
        _columnsDownloadPptInfo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        // Empty sets declare that the expected table has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadPptInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadPptInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadPptInfo = new TableInfo("downloadPptInfo", _columnsDownloadPptInfo, _foreignKeysDownloadPptInfo, _indicesDownloadPptInfo);
        // TableInfo.read inspects the live table in _db. Equality then compares the table name,
        // the column map and the foreign keys, so a missing, renamed, retyped or
        // nullability-changed column fails the check.
        final TableInfo _existingDownloadPptInfo = TableInfo.read(_db, "downloadPptInfo");
        // The message prints both descriptions, so the column that differs can be read straight
        // off the exception.
        if (! _infoDownloadPptInfo.equals(_existingDownloadPptInfo)) {
          throw new IllegalStateException("Migration didn't properly handle downloadPptInfo(com.obnerio.database.entities.DownloadPptInfo).\n"
                  + " Expected:\n" + _infoDownloadPptInfo + "\n"
                  + " Found:\n" + _existingDownloadPptInfo);
        }
        // Sized for the 13 columns of courseware.
        final HashMap<String, TableInfo.Column> _columnsCourseware = new HashMap<String, TableInfo.Column>(13);
        // Key positions 1, 2 and 3 on courseId, pptId and uid mirror PRIMARY KEY(`courseId`,
        // `pptId`, `uid`). Reordering the key in either place alone makes validation fail.
        _columnsCourseware.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 1));
        _columnsCourseware.put("pptId", new TableInfo.Column("pptId", "TEXT", true, 2));
        _columnsCourseware.put("sourceid", new TableInfo.Column("sourceid", "TEXT", false, 0));
        _columnsCourseware.put("resourceType", new TableInfo.Column("resourceType", "TEXT", false, 0));
        _columnsCourseware.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", true, 0));
        _columnsCourseware.put("pptState", new TableInfo.Column("pptState", "INTEGER", true, 0));
        _columnsCourseware.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0));
        _columnsCourseware.put("errorCount", new TableInfo.Column("errorCount", "INTEGER", true, 0));
        _columnsCourseware.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", true, 0));
        _columnsCourseware.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsCourseware.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "TEXT", false, 0));
        _columnsCourseware.put("courseprivid", new TableInfo.Column("courseprivid", "TEXT", false, 0));
        // uid is both notNull and the third key column, unlike the nullable uid in the other five
        // tables.
        _columnsCourseware.put("uid", new TableInfo.Column("uid", "TEXT", true, 3));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourseware = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourseware = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourseware = new TableInfo("courseware", _columnsCourseware, _foreignKeysCourseware, _indicesCourseware);
        final TableInfo _existingCourseware = TableInfo.read(_db, "courseware");
        if (! _infoCourseware.equals(_existingCourseware)) {
          throw new IllegalStateException("Migration didn't properly handle courseware(com.obnerio.database.entities.CoursewareInfo).\n"
                  + " Expected:\n" + _infoCourseware + "\n"
                  + " Found:\n" + _existingCourseware);
        }
        // All six columns are nullable TEXT except the autoincrement id.
        final HashMap<String, TableInfo.Column> _columnsTUserGroupExpandState = new HashMap<String, TableInfo.Column>(6);
        _columnsTUserGroupExpandState.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTUserGroupExpandState.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0));
        _columnsTUserGroupExpandState.put("courseId", new TableInfo.Column("courseId", "TEXT", false, 0));
        _columnsTUserGroupExpandState.put("coursePrivId", new TableInfo.Column("coursePrivId", "TEXT", false, 0));
        _columnsTUserGroupExpandState.put("state", new TableInfo.Column("state", "TEXT", false, 0));
        _columnsTUserGroupExpandState.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTUserGroupExpandState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTUserGroupExpandState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTUserGroupExpandState = new TableInfo("t_user_group_expand_state", _columnsTUserGroupExpandState, _foreignKeysTUserGroupExpandState, _indicesTUserGroupExpandState);
        final TableInfo _existingTUserGroupExpandState = TableInfo.read(_db, "t_user_group_expand_state");
        if (! _infoTUserGroupExpandState.equals(_existingTUserGroupExpandState)) {
          throw new IllegalStateException("Migration didn't properly handle t_user_group_expand_state(com.obnerio.database.entities.GroupExpandBean).\n"
                  + " Expected:\n" + _infoTUserGroupExpandState + "\n"
                  + " Found:\n" + _existingTUserGroupExpandState);
        }
        // Two columns: an id at key position 1 and a nullable content column.
        final HashMap<String, TableInfo.Column> _columnsStatistics = new HashMap<String, TableInfo.Column>(2);
        _columnsStatistics.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStatistics.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatistics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatistics = new TableInfo("statistics", _columnsStatistics, _foreignKeysStatistics, _indicesStatistics);
        final TableInfo _existingStatistics = TableInfo.read(_db, "statistics");
        if (! _infoStatistics.equals(_existingStatistics)) {
          throw new IllegalStateException("Migration didn't properly handle statistics(com.obnerio.database.entities.StatisticsBean).\n"
                  + " Expected:\n" + _infoStatistics + "\n"
                  + " Found:\n" + _existingStatistics);
        }
        // The table name given to TableInfo and TableInfo.read must match the CREATE statement
        // exactly, spelling included. Otherwise read finds no columns and the equality check
        // fails.
        final HashMap<String, TableInfo.Column> _columnsUserBookPackageSuject = new HashMap<String, TableInfo.Column>(4);
        _columnsUserBookPackageSuject.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserBookPackageSuject.put("eisbn", new TableInfo.Column("eisbn", "TEXT", false, 0));
        _columnsUserBookPackageSuject.put("courseId", new TableInfo.Column("courseId", "TEXT", false, 0));
        _columnsUserBookPackageSuject.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserBookPackageSuject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserBookPackageSuject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserBookPackageSuject = new TableInfo("user_book_package_suject", _columnsUserBookPackageSuject, _foreignKeysUserBookPackageSuject, _indicesUserBookPackageSuject);
        final TableInfo _existingUserBookPackageSuject = TableInfo.read(_db, "user_book_package_suject");
        if (! _infoUserBookPackageSuject.equals(_existingUserBookPackageSuject)) {
          throw new IllegalStateException("Migration didn't properly handle user_book_package_suject(com.obnerio.database.entities.UserBooksPackageSubject).\n"
                  + " Expected:\n" + _infoUserBookPackageSuject + "\n"
                  + " Found:\n" + _existingUserBookPackageSuject);
        }
        // Seventeen columns; besides id, only isChecked and fileDownloadState are INTEGER NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsAddcoursevideobean = new HashMap<String, TableInfo.Column>(17);
        _columnsAddcoursevideobean.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0));
        _columnsAddcoursevideobean.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsAddcoursevideobean.put("sourcetype", new TableInfo.Column("sourcetype", "TEXT", false, 0));
        _columnsAddcoursevideobean.put("coverImg", new TableInfo.Column("coverImg", "TEXT", false, 0));
        _columnsAddcoursevideobean.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsAddcoursevideobean.put("sourcetypemold", new TableInfo.Column("sourcetypemold", "TEXT", false, 0));
        _columnsAddcoursevideobean.put("resourcelink", new TableInfo.Column("resourcelink", "TEXT", false, 0));
        _columnsAddcoursevideobean.put("resourceview", new TableInfo.Column("resourceview", "TEXT", false, 0));
        _columnsAddcoursevideobean.put("resourcetype", new TableInfo.Column("resourcetype", "TEXT", false, 0));
        _columnsAddcoursevideobean.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0));
        _columnsAddcoursevideobean.put("sourceid", new TableInfo.Column("sourceid", "TEXT", false, 0));
        _columnsAddcoursevideobean.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsAddcoursevideobean.put("bookname", new TableInfo.Column("bookname", "TEXT", false, 0));
        // id is added in its CREATE position, but HashMap equality ignores insertion order, so
        // only name, type, notNull and key position matter.
        _columnsAddcoursevideobean.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAddcoursevideobean.put("fileSavePath", new TableInfo.Column("fileSavePath", "TEXT", false, 0));
        _columnsAddcoursevideobean.put("fileDownloadState", new TableInfo.Column("fileDownloadState", "INTEGER", true, 0));
        _columnsAddcoursevideobean.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddcoursevideobean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddcoursevideobean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddcoursevideobean = new TableInfo("addcoursevideobean", _columnsAddcoursevideobean, _foreignKeysAddcoursevideobean, _indicesAddcoursevideobean);
        final TableInfo _existingAddcoursevideobean = TableInfo.read(_db, "addcoursevideobean");
        if (! _infoAddcoursevideobean.equals(_existingAddcoursevideobean)) {
          throw new IllegalStateException("Migration didn't properly handle addcoursevideobean(com.obnerio.course.courseware.study.bean.AddCourseVideoBean).\n"
                  + " Expected:\n" + _infoAddcoursevideobean + "\n"
                  + " Found:\n" + _existingAddcoursevideobean);
        }
      }
    }, "b2f7d3ecd94184c7f95dbd18fc706828", "d3c55e6653f1d41e8b1c9e9554ee537b");
    // Combines the context and database name from the Room configuration with the callback above
    // into the helper configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the Room configuration builds the concrete helper. The file is not opened
    // here but on the first getWritableDatabase or getReadableDatabase call, and that is when the
    // callback methods run.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the six tables whose writes the tracker reports to observers. A table missing from this
   * list could still be written, but its observers would never be notified. The names must match
   * createAllTables exactly.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "downloadPptInfo","courseware","t_user_group_expand_state","statistics","user_book_package_suject","addcoursevideobean");
  }

  /**
   * Deletes every row of the six entity tables and keeps the schema and room_master_table.
   * assertNotMainThread throws on the main thread unless main-thread queries were allowed when the
   * database was built. DELETE does not reset AUTOINCREMENT counters, so new rows keep numbering
   * after the largest id ever used.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Getting the writable database opens the file if needed, which can run createAllTables or
    // validateMigration through the callback before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction. If any execSQL throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the deletes already done, so the tables are cleared
      // together or not at all.
      super.beginTransaction();
      if (!((Object) _db instanceof SQLiteDatabase)) {
        // The deletes follow createAllTables order; no table declares foreign keys, so the order
        // does not change the result.
        _db.execSQL("DELETE FROM `downloadPptInfo`");
      } else {
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `downloadPptInfo`");
      }
      if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `courseware`");
      } else {
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `courseware`");
      }
      if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `t_user_group_expand_state`");
      } else {
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `t_user_group_expand_state`");
      }
      if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `statistics`");
      } else {
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `statistics`");
      }
      if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `user_book_package_suject`");
      } else {
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `user_book_package_suject`");
      }
      if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `addcoursevideobean`");
      } else {
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `addcoursevideobean`");
      }
      // Reached only after the sixth delete succeeds, so a failure part-way leaves the transaction
      // unmarked.
      super.setTransactionSuccessful();
    } finally {
      // This block runs on success and on failure alike. endTransaction commits or rolls back,
      // then a FULL WAL checkpoint is requested, and the cursor it returns is closed at once
      // because only the side effect is wanted.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one; in that case this call does not compact the file.
      if (!_db.inTransaction()) {
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("VACUUM");
        } else {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");
        }
      }
    }
  }

  /**
   * Double-checked lazy getter. The unlocked read returns the cached DAO once it is set. Otherwise
   * the lock on this database serializes creation, and the second null check stops two racing
   * threads from each building one. Example: threads A and B both read null; A takes the lock and
   * creates the DAO; B then finds it non-null inside the block and returns A's instance.
   */
  @Override
  public DownloadPptDao downloadPptDao() {
    if (_downloadPptDao != null) {
      return _downloadPptDao;
    } else {
      synchronized(this) {
        if(_downloadPptDao == null) {
          _downloadPptDao = new DownloadPptDao_Impl(this);
        }
        return _downloadPptDao;
      }
    }
  }

  /**
   * All six getters lock on the same object, so a first call to one of them briefly blocks first
   * calls to the others. Later calls never lock.
   */
  @Override
  public CoursewareDao coursewareDao() {
    if (_coursewareDao != null) {
      return _coursewareDao;
    } else {
      synchronized(this) {
        if(_coursewareDao == null) {
          _coursewareDao = new CoursewareDao_Impl(this);
        }
        return _coursewareDao;
      }
    }
  }

  /**
   * The DAO receives this database, so its queries and transactions go through the same open
   * helper that clearAllTables uses.
   */
  @Override
  public GroupExpandDao groupExpandDao() {
    if (_groupExpandDao != null) {
      return _groupExpandDao;
    } else {
      synchronized(this) {
        if(_groupExpandDao == null) {
          _groupExpandDao = new GroupExpandDao_Impl(this);
        }
        return _groupExpandDao;
      }
    }
  }

  /**
   * Once built, the same StatisticsDao instance is returned for the life of this database object.
   */
  @Override
  public StatisticsDao statisticsDao() {
    if (_statisticsDao != null) {
      return _statisticsDao;
    } else {
      synchronized(this) {
        if(_statisticsDao == null) {
          _statisticsDao = new StatisticsDao_Impl(this);
        }
        return _statisticsDao;
      }
    }
  }

  /**
   * Creation happens on first use, not when the database is built, so a DAO that is never
   * requested is never constructed.
   */
  @Override
  public UserBooksPackageSubjectDao userBooksPackageSubjectDao() {
    if (_userBooksPackageSubjectDao != null) {
      return _userBooksPackageSubjectDao;
    } else {
      synchronized(this) {
        if(_userBooksPackageSubjectDao == null) {
          _userBooksPackageSubjectDao = new UserBooksPackageSubjectDao_Impl(this);
        }
        return _userBooksPackageSubjectDao;
      }
    }
  }

  /**
   * Last of the six accessors. A table added for a new DAO has to appear in createAllTables,
   * dropAllTables, validateMigration, createInvalidationTracker and clearAllTables, alongside a
   * volatile field and a getter like this one.
   */
  @Override
  public AddCourseVideoDao addCourseVideoDao() {
    if (_addCourseVideoDao != null) {
      return _addCourseVideoDao;
    } else {
      synchronized(this) {
        if(_addCourseVideoDao == null) {
          _addCourseVideoDao = new AddCourseVideoDao_Impl(this);
        }
        return _addCourseVideoDao;
      }
    }
  }
}
