/*
 * Sets up the app's Room database at schema version 7 with fifteen tables. It creates those tables
 * in a fresh file, drops them when Room falls back to destructive migration, and after a migration
 * checks that each live table matches the expected layout. It can also delete every row in one
 * transaction, and it hands out one lazily built DAO object per DAO interface. Room calls
 * createOpenHelper once, and the RoomOpenHelper delegate built there runs the create, drop and
 * check steps as the file is opened. The same fifteen table names appear in createAllTables,
 * dropAllTables, validateMigration, createInvalidationTracker and clearAllTables, so a table added
 * or renamed in one place must change in all five.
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
import com.obnerio.database.dao.BookDao;
import com.obnerio.database.dao.BookDao_Impl;
import com.obnerio.database.dao.BookMarkDao;
import com.obnerio.database.dao.BookMarkDao_Impl;
import com.obnerio.database.dao.CatalogModelDao;
import com.obnerio.database.dao.CatalogModelDao_Impl;
import com.obnerio.database.dao.ClientLogDao;
import com.obnerio.database.dao.ClientLogDao_Impl;
import com.obnerio.database.dao.DownloadDao;
import com.obnerio.database.dao.DownloadDao_Impl;
import com.obnerio.database.dao.DownloadModelDao;
import com.obnerio.database.dao.DownloadModelDao_Impl;
import com.obnerio.database.dao.DownloadVideoDao;
import com.obnerio.database.dao.DownloadVideoDao_Impl;
import com.obnerio.database.dao.JxptXapiDao;
import com.obnerio.database.dao.JxptXapiDao_Impl;
import com.obnerio.database.dao.NoteDao;
import com.obnerio.database.dao.NoteDao_Impl;
import com.obnerio.database.dao.SearchHistoryDao;
import com.obnerio.database.dao.SearchHistoryDao_Impl;
import com.obnerio.database.dao.UserBooksSubjectDao;
import com.obnerio.database.dao.UserBooksSubjectDao_Impl;
import com.obnerio.database.dao.UserDao;
import com.obnerio.database.dao.UserDao_Impl;
import com.obnerio.database.dao.VideoDao;
import com.obnerio.database.dao.VideoDao_Impl;
import com.obnerio.database.dao.VideoScheduleDao;
import com.obnerio.database.dao.VideoScheduleDao_Impl;
import com.obnerio.database.dao.XapiDao;
import com.obnerio.database.dao.XapiDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The suppression covers every member of the class, so any code added here also has its unchecked
 * and deprecation warnings silenced.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class DatabaseHelper_Impl extends DatabaseHelper {
  // Every DAO field starts null and is set at most once, by its getter, under the lock on this
  // database object. Being volatile lets the getter's unlocked first read see a fully built DAO
  // once another thread has stored it.
  private volatile UserDao _userDao;

  // Set on the first xapiDao() call and never reset, so one XapiDao_Impl serves this database
  // instance for its whole life.
  private volatile XapiDao _xapiDao;

  // Holds the single BookDao_Impl built by bookDao(); it stays null until that getter is first
  // called.
  private volatile BookDao _bookDao;

  // Filled by videoDao() on first use; later calls return this same object without taking the
  // lock.
  private volatile VideoDao _videoDao;

  // Filled by downloadDao(); like the other DAO fields, it is only written inside the synchronized
  // block.
  private volatile DownloadDao _downloadDao;

  // Backs downloadVideoDao(); it is null until the first call and then fixed.
  private volatile DownloadVideoDao _downloadVideoDao;

  // Backs downloadModelDao(); it is null until the first call and then fixed.
  private volatile DownloadModelDao _downloadModelDao;

  // Set once by bookMarkDao() and then read without locking.
  private volatile BookMarkDao _bookMarkDao;

  // Set once by noteDao() and then read without locking.
  private volatile NoteDao _noteDao;

  // Set once by clientLogDao(); it is never cleared, even by clearAllTables, which only removes
  // rows.
  private volatile ClientLogDao _clientLogDao;

  // Set once by searchHistoryDao() and reused for every later call.
  private volatile SearchHistoryDao _searchHistoryDao;

  // Set once by catalogModelDao() and reused for every later call.
  private volatile CatalogModelDao _catalogModelDao;

  // Set once by jxptXapiDao() and reused for every later call.
  private volatile JxptXapiDao _jxptXapiDao;

  // Set once by userBooksSubjectDao() and reused for every later call.
  private volatile UserBooksSubjectDao _userBooksSubjectDao;

  // Set once by videoScheduleDao(); it is the last of the fifteen lazily built DAO holders.
  private volatile VideoScheduleDao _videoScheduleDao;

  // RoomDatabase calls this during initialisation with the builder's configuration. The helper it
  // returns opens the file only when a readable or writable database is first requested, so none
  // of the delegate callbacks below run before that.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate argument 7 is the schema version. RoomOpenHelper compares it with the version
    // stored in the file to choose between creating the tables, running a migration path, or
    // dropping and recreating them. The two strings passed after the delegate are the identity
    // hash and the legacy hash that RoomOpenHelper checks against room_master_table on every open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      // Runs when a new file is created, and again right after dropAllTables during destructive
      // fallback, so each table is normally absent on entry. Statements run in the order written,
      // and each unique index has to follow the CREATE TABLE of its own table.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The cast through Object is needed because SQLiteDatabase is a final class that does not
        // implement SupportSQLiteDatabase, so a direct instanceof would not compile. When the
        // handle is an SQLiteDatabase, the SQL goes through NBSSQLiteInstrumentation.execSQL;
        // otherwise it goes through the handle's own execSQL. Every statement in this file repeats
        // this two-way choice, and both branches must carry the same SQL text.
        if(!((Object)_db instanceof SQLiteDatabase)){
          // id is an AUTOINCREMENT rowid, so SQLite never hands out the id of a deleted user
          // again. Every other column is nullable TEXT, which matches validateMigration, where
          // only id is flagged not-null.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UID` TEXT, `UserName` TEXT, `RealName` TEXT, `Mobile` TEXT, `Tel` TEXT, `Email` TEXT, `Address` TEXT, `LogoFile` TEXT, `ShareStatus` TEXT, `Role` TEXT, `Password` TEXT, `BranchName` TEXT, `BranchId` TEXT, `PermitCreateClass` TEXT, `UserID` TEXT, `VerifyType` TEXT)");
        }else{
          // The same statement as the other branch, with the handle cast back to SQLiteDatabase so
          // that NBSSQLiteInstrumentation.execSQL can take it.
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UID` TEXT, `UserName` TEXT, `RealName` TEXT, `Mobile` TEXT, `Tel` TEXT, `Email` TEXT, `Address` TEXT, `LogoFile` TEXT, `ShareStatus` TEXT, `Role` TEXT, `Password` TEXT, `BranchName` TEXT, `BranchId` TEXT, `PermitCreateClass` TEXT, `UserID` TEXT, `VerifyType` TEXT)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // priId is the key. The separate id column is a NOT NULL INTEGER with no uniqueness, so
          // two rows may share one id. Inserting a row with no value for a NOT NULL integer such
          // as totalSize, downstatus or lastReadTime fails the constraint. The column order is
          // quoted with backticks because ORDER is an SQL keyword, and any raw query on that
          // column needs the same quoting.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `book` (`priId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `foreignprice` TEXT, `effectivetime` TEXT, `eisbn` TEXT, `filetype` INTEGER NOT NULL, `id` INTEGER NOT NULL, `name` TEXT, `authorname` TEXT, `appintro` TEXT, `ishavecover` TEXT, `publishdate` TEXT, `ebooksize` TEXT, `introduction` TEXT, `topicno` TEXT, `prop1` TEXT, `logofile` TEXT, `cost` TEXT, `price` TEXT, `hitcount` TEXT, `fileversion` TEXT, `giftinfo` TEXT, `currenttime` TEXT, `palpaycurrencytype` TEXT, `isresource` TEXT, `digitalauthor` TEXT, `digitalcontent` TEXT, `showisbn` TEXT, `totalSize` INTEGER NOT NULL, `completeSize` INTEGER NOT NULL, `downstatus` INTEGER NOT NULL, `ticket` TEXT, `lastReadTime` INTEGER NOT NULL, `readHistory` INTEGER NOT NULL, `articleCount` INTEGER NOT NULL, `order` INTEGER NOT NULL, `isopenmodel` TEXT, `isszjc` TEXT, `ishavesourcefile` TEXT, `bodytext` TEXT)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `book` (`priId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `foreignprice` TEXT, `effectivetime` TEXT, `eisbn` TEXT, `filetype` INTEGER NOT NULL, `id` INTEGER NOT NULL, `name` TEXT, `authorname` TEXT, `appintro` TEXT, `ishavecover` TEXT, `publishdate` TEXT, `ebooksize` TEXT, `introduction` TEXT, `topicno` TEXT, `prop1` TEXT, `logofile` TEXT, `cost` TEXT, `price` TEXT, `hitcount` TEXT, `fileversion` TEXT, `giftinfo` TEXT, `currenttime` TEXT, `palpaycurrencytype` TEXT, `isresource` TEXT, `digitalauthor` TEXT, `digitalcontent` TEXT, `showisbn` TEXT, `totalSize` INTEGER NOT NULL, `completeSize` INTEGER NOT NULL, `downstatus` INTEGER NOT NULL, `ticket` TEXT, `lastReadTime` INTEGER NOT NULL, `readHistory` INTEGER NOT NULL, `articleCount` INTEGER NOT NULL, `order` INTEGER NOT NULL, `isopenmodel` TEXT, `isszjc` TEXT, `ishavesourcefile` TEXT, `bodytext` TEXT)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // url and fileSavePath are TEXT NOT NULL, so a download row cannot be stored without
          // both. downloadId here is an INTEGER, unlike the TEXT downloadId in video_download and
          // model_download.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadId` INTEGER NOT NULL, `state` INTEGER NOT NULL, `url` TEXT NOT NULL, `fileSavePath` TEXT NOT NULL, `isUnzip` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, `completeSize` INTEGER NOT NULL, `ticket` TEXT)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadId` INTEGER NOT NULL, `state` INTEGER NOT NULL, `url` TEXT NOT NULL, `fileSavePath` TEXT NOT NULL, `isUnzip` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, `completeSize` INTEGER NOT NULL, `ticket` TEXT)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // Besides the priId key, there are two text identifiers, _id and id, and neither is
          // unique. The same video can therefore sit in several rows with different priId values.
          // downLoadStatus, videoSize, completeSize, catalogType and articleType are NOT NULL
          // integers.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `video` (`priId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT, `id` TEXT, `isbn` TEXT, `bookName` TEXT, `catalogName` TEXT, `name` TEXT, `path` TEXT, `sn` TEXT, `poster` TEXT, `videoType` TEXT, `downLoadStatus` INTEGER NOT NULL, `videoSize` INTEGER NOT NULL, `completeSize` INTEGER NOT NULL, `speed` TEXT, `parentId` TEXT, `catalogType` INTEGER NOT NULL, `articleType` INTEGER NOT NULL, `serviceBookId` TEXT, `bookImagePath` TEXT, `userId` TEXT)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `video` (`priId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT, `id` TEXT, `isbn` TEXT, `bookName` TEXT, `catalogName` TEXT, `name` TEXT, `path` TEXT, `sn` TEXT, `poster` TEXT, `videoType` TEXT, `downLoadStatus` INTEGER NOT NULL, `videoSize` INTEGER NOT NULL, `completeSize` INTEGER NOT NULL, `speed` TEXT, `parentId` TEXT, `catalogType` INTEGER NOT NULL, `articleType` INTEGER NOT NULL, `serviceBookId` TEXT, `bookImagePath` TEXT, `userId` TEXT)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // The column Size starts with a capital S. SQLite does not care about case in column
          // names, but validateMigration looks columns up by the exact string put into its map, so
          // the spelling must match there.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `model` (`priId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serviceBookId` TEXT, `userId` TEXT, `isbn` TEXT, `bookName` TEXT, `parentId` TEXT, `id` TEXT, `catalogName` TEXT, `name` TEXT, `path` TEXT, `type` TEXT, `src` TEXT, `sn` TEXT, `isAr` TEXT, `targetImage` TEXT, `bookImagePath` TEXT, `Size` INTEGER NOT NULL, `completeSize` INTEGER NOT NULL, `downLoadStatus` INTEGER NOT NULL, `catalogType` INTEGER NOT NULL, `articleType` INTEGER NOT NULL)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `model` (`priId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serviceBookId` TEXT, `userId` TEXT, `isbn` TEXT, `bookName` TEXT, `parentId` TEXT, `id` TEXT, `catalogName` TEXT, `name` TEXT, `path` TEXT, `type` TEXT, `src` TEXT, `sn` TEXT, `isAr` TEXT, `targetImage` TEXT, `bookImagePath` TEXT, `Size` INTEGER NOT NULL, `completeSize` INTEGER NOT NULL, `downLoadStatus` INTEGER NOT NULL, `catalogType` INTEGER NOT NULL, `articleType` INTEGER NOT NULL)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // downloadId here is TEXT NOT NULL. ticket is the only nullable column, and it is also
          // the second column of the unique index created next.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `video_download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadId` TEXT NOT NULL, `state` INTEGER NOT NULL, `url` TEXT NOT NULL, `fileSavePath` TEXT NOT NULL, `totalSize` INTEGER NOT NULL, `completeSize` INTEGER NOT NULL, `ticket` TEXT)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `video_download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadId` TEXT NOT NULL, `state` INTEGER NOT NULL, `url` TEXT NOT NULL, `fileSavePath` TEXT NOT NULL, `totalSize` INTEGER NOT NULL, `completeSize` INTEGER NOT NULL, `ticket` TEXT)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // This has no IF NOT EXISTS, so it depends on createAllTables only running when the
          // index does not exist yet; dropping the table also removes it. Uniqueness covers the
          // pair (url, ticket). For example, ('u', 't1') inserted twice conflicts, while ('u',
          // 't1') and ('u', 't2') can both be stored. SQLite treats NULLs as distinct in a unique
          // index, so two rows with url 'u' and a null ticket do not conflict.
          _db.execSQL("CREATE UNIQUE INDEX `index_video_download_url_ticket` ON `video_download` (`url`, `ticket`)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE UNIQUE INDEX `index_video_download_url_ticket` ON `video_download` (`url`, `ticket`)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // Column for column this is the same as video_download, but it is a separate table with
          // its own unique index. A change to one table's layout does not carry over to the other.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `model_download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadId` TEXT NOT NULL, `state` INTEGER NOT NULL, `url` TEXT NOT NULL, `fileSavePath` TEXT NOT NULL, `totalSize` INTEGER NOT NULL, `completeSize` INTEGER NOT NULL, `ticket` TEXT)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `model_download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadId` TEXT NOT NULL, `state` INTEGER NOT NULL, `url` TEXT NOT NULL, `fileSavePath` TEXT NOT NULL, `totalSize` INTEGER NOT NULL, `completeSize` INTEGER NOT NULL, `ticket` TEXT)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // The same (url, ticket) rule and null-ticket behaviour as the video_download index. Its
          // name must match the index listed for model_download in validateMigration, because the
          // index name is part of the comparison.
          _db.execSQL("CREATE UNIQUE INDEX `index_model_download_url_ticket` ON `model_download` (`url`, `ticket`)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE UNIQUE INDEX `index_model_download_url_ticket` ON `model_download` (`url`, `ticket`)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // Most note fields, including times and positions, are stored as nullable TEXT. Apart
          // from id, only articleType, isHighLight and status are integers, and all three are NOT
          // NULL.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `mBookId` TEXT, `userName` TEXT, `noteId` TEXT, `selectedText` TEXT, `pageIndex` TEXT, `articleType` INTEGER NOT NULL, `userId` TEXT, `createdAt` TEXT, `noteContent` TEXT, `isHighLight` INTEGER NOT NULL, `serializeSelection` TEXT, `currentScreenY` TEXT, `eisbn` TEXT, `title` TEXT, `belongTitle` TEXT, `identifier` TEXT, `color` TEXT, `audioTime` TEXT, `picTime` TEXT, `status` INTEGER NOT NULL)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `mBookId` TEXT, `userName` TEXT, `noteId` TEXT, `selectedText` TEXT, `pageIndex` TEXT, `articleType` INTEGER NOT NULL, `userId` TEXT, `createdAt` TEXT, `noteContent` TEXT, `isHighLight` INTEGER NOT NULL, `serializeSelection` TEXT, `currentScreenY` TEXT, `eisbn` TEXT, `title` TEXT, `belongTitle` TEXT, `identifier` TEXT, `color` TEXT, `audioTime` TEXT, `picTime` TEXT, `status` INTEGER NOT NULL)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // Nothing is unique apart from id, so repeating the same search text for the same userId
          // and bookId adds a new row each time.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `bookId` TEXT, `searchHistory` TEXT)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `bookId` TEXT, `searchHistory` TEXT)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // articleType is the only NOT NULL data column. The schema allows several bookmarks with
          // the same articleId and bookId.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `book_mark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `articleId` TEXT, `articleType` INTEGER NOT NULL, `bookId` TEXT, `title` TEXT, `createAt` TEXT, `userId` TEXT)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `book_mark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `articleId` TEXT, `articleType` INTEGER NOT NULL, `bookId` TEXT, `title` TEXT, `createAt` TEXT, `userId` TEXT)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // Each row holds a NOT NULL integer type and a nullable json text. The AUTOINCREMENT id
          // is the only column that records the order in which rows were inserted.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `client_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `json` TEXT, `userId` TEXT)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `client_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `json` TEXT, `userId` TEXT)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // jxpt_xapi and xapi below have the same three-column layout but are separate tables,
          // each with its own AUTOINCREMENT counter.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `jxpt_xapi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `userId` TEXT)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `jxpt_xapi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `userId` TEXT)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // Kept apart from jxpt_xapi, so rows written to one table are never returned by queries
          // on the other.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `xapi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `userId` TEXT)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `xapi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `userId` TEXT)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // The composite primary key on (eisbn, uid) has both columns NOT NULL, so each pair
          // appears at most once. For example, ('e1', 'u1') inserted twice conflicts, while ('e1',
          // 'u2') is a new row. The name user_book_suject is repeated verbatim in the drop, check,
          // tracker and clear lists, so renaming it in one place breaks the others.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `user_book_suject` (`eisbn` TEXT NOT NULL, `uid` TEXT NOT NULL, PRIMARY KEY(`eisbn`, `uid`))");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `user_book_suject` (`eisbn` TEXT NOT NULL, `uid` TEXT NOT NULL, PRIMARY KEY(`eisbn`, `uid`))");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // videoPath alone is the key, so only one process value is kept per path. A second row
          // with the same path conflicts with the first even when its bookId or uid differ.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `video_schedule` (`videoPath` TEXT NOT NULL, `process` INTEGER NOT NULL, `bookId` TEXT, `uid` TEXT, PRIMARY KEY(`videoPath`))");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS `video_schedule` (`videoPath` TEXT NOT NULL, `process` INTEGER NOT NULL, `bookId` TEXT, `uid` TEXT, PRIMARY KEY(`videoPath`))");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // This bookkeeping table holds the schema hash. dropAllTables does not remove it, which
          // is why the write below uses INSERT OR REPLACE rather than a plain INSERT.
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          // Stores the identity hash in the row with id 42, which RoomOpenHelper reads back on
          // later opens. The string must equal the identity hash passed to RoomOpenHelper after
          // the delegate; otherwise the next open fails its identity check with an
          // IllegalStateException.
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ee6d896a847a98d952501dd8d540c574\")");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ee6d896a847a98d952501dd8d540c574\")");
        }
      }

      // Removes all fifteen entity tables, and their indexes with them, so that createAllTables
      // can rebuild from nothing. RoomOpenHelper uses this when no migration path reaches the new
      // version and destructive fallback is allowed; every row in these tables is lost.
      // room_master_table is left in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // No foreign keys are declared between these tables, so the order of the drops does not
        // matter.
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `user`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `user`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `book`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `book`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `download`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `download`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `video`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `video`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `model`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `model`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `video_download`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `video_download`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `model_download`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `model_download`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `note`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `note`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `search_history`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `search_history`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `book_mark`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `book_mark`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `client_log`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `client_log`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `jxpt_xapi`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `jxpt_xapi`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `xapi`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `xapi`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `user_book_suject`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `user_book_suject`");
        }
        if(!((Object)_db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `video_schedule`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db,"DROP TABLE IF EXISTS `video_schedule`");
        }
      }

      // Runs after createAllTables on a brand-new file and only forwards to the callbacks
      // registered on the builder, in registration order. mCallbacks is null when none were added,
      // hence the guard. The size is read once, so a callback added during the loop is not run
      // here.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration step has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The inherited handle is set first, so the tracker setup and any callback that reaches
        // the database through this object find it already open.
        mDatabase = _db;
        // Sets up the invalidation tracker on this handle before the user callbacks run, so it is
        // ready before any callback code can change data.
        internalInitInvalidationTracker(_db);
        // Same null guard and single size read as in onCreate, with each callback getting the same
        // open handle.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // RoomOpenHelper calls this after running migrations, not after a fresh create. For each
      // table it builds the expected TableInfo from the columns and indexes listed here, reads the
      // live layout with TableInfo.read, and throws IllegalStateException on the first mismatch.
      // Tables are checked in creation order, so one failure names only the first bad table.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes the column name, its declared type, a not-null flag and a
        // primary-key position. Position 0 means the column is not part of the key, and 1, 2 and
        // so on give its place in the key. The capacity 17 equals the number of user columns put
        // into the map and only sizes it.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(17);
        // id is the only key column, at position 1, and the only not-null entry for user, matching
        // its CREATE TABLE.
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUser.put("UID", new TableInfo.Column("UID", "TEXT", false, 0));
        _columnsUser.put("UserName", new TableInfo.Column("UserName", "TEXT", false, 0));
        _columnsUser.put("RealName", new TableInfo.Column("RealName", "TEXT", false, 0));
        _columnsUser.put("Mobile", new TableInfo.Column("Mobile", "TEXT", false, 0));
        _columnsUser.put("Tel", new TableInfo.Column("Tel", "TEXT", false, 0));
        _columnsUser.put("Email", new TableInfo.Column("Email", "TEXT", false, 0));
        _columnsUser.put("Address", new TableInfo.Column("Address", "TEXT", false, 0));
        _columnsUser.put("LogoFile", new TableInfo.Column("LogoFile", "TEXT", false, 0));
        _columnsUser.put("ShareStatus", new TableInfo.Column("ShareStatus", "TEXT", false, 0));
        _columnsUser.put("Role", new TableInfo.Column("Role", "TEXT", false, 0));
        _columnsUser.put("Password", new TableInfo.Column("Password", "TEXT", false, 0));
        _columnsUser.put("BranchName", new TableInfo.Column("BranchName", "TEXT", false, 0));
        _columnsUser.put("BranchId", new TableInfo.Column("BranchId", "TEXT", false, 0));
        _columnsUser.put("PermitCreateClass", new TableInfo.Column("PermitCreateClass", "TEXT", false, 0));
        _columnsUser.put("UserID", new TableInfo.Column("UserID", "TEXT", false, 0));
        _columnsUser.put("VerifyType", new TableInfo.Column("VerifyType", "TEXT", false, 0));
        // Both sets are empty because user declares no foreign keys or indexes. An index added to
        // the CREATE statement must also be added here, or every migration fails this check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read returns the table's actual columns, foreign keys and indexes from the
        // open database. For a table that does not exist, it yields no columns, so the comparison
        // fails and the message shows an empty layout.
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // equals compares the name, the columns, the foreign keys and the indexes. An extra column
        // in the database counts as a mismatch just as a missing one does.
        if (! _infoUser.equals(_existingUser)) {
          // The message includes the table, its entity class, and the expected and found layouts,
          // which shows which column or flag differs.
          throw new IllegalStateException("Migration didn't properly handle user(com.obnerio.database.entities.UserBean).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(39);
        // priId is key position 1 and is the only key column in book.
        _columnsBook.put("priId", new TableInfo.Column("priId", "INTEGER", true, 1));
        _columnsBook.put("foreignprice", new TableInfo.Column("foreignprice", "TEXT", false, 0));
        _columnsBook.put("effectivetime", new TableInfo.Column("effectivetime", "TEXT", false, 0));
        _columnsBook.put("eisbn", new TableInfo.Column("eisbn", "TEXT", false, 0));
        _columnsBook.put("filetype", new TableInfo.Column("filetype", "INTEGER", true, 0));
        // id is not-null but has key position 0, so it is an ordinary NOT NULL column and separate
        // from the priId key.
        _columnsBook.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsBook.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsBook.put("authorname", new TableInfo.Column("authorname", "TEXT", false, 0));
        _columnsBook.put("appintro", new TableInfo.Column("appintro", "TEXT", false, 0));
        _columnsBook.put("ishavecover", new TableInfo.Column("ishavecover", "TEXT", false, 0));
        _columnsBook.put("publishdate", new TableInfo.Column("publishdate", "TEXT", false, 0));
        _columnsBook.put("ebooksize", new TableInfo.Column("ebooksize", "TEXT", false, 0));
        _columnsBook.put("introduction", new TableInfo.Column("introduction", "TEXT", false, 0));
        _columnsBook.put("topicno", new TableInfo.Column("topicno", "TEXT", false, 0));
        _columnsBook.put("prop1", new TableInfo.Column("prop1", "TEXT", false, 0));
        _columnsBook.put("logofile", new TableInfo.Column("logofile", "TEXT", false, 0));
        _columnsBook.put("cost", new TableInfo.Column("cost", "TEXT", false, 0));
        _columnsBook.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsBook.put("hitcount", new TableInfo.Column("hitcount", "TEXT", false, 0));
        _columnsBook.put("fileversion", new TableInfo.Column("fileversion", "TEXT", false, 0));
        _columnsBook.put("giftinfo", new TableInfo.Column("giftinfo", "TEXT", false, 0));
        _columnsBook.put("currenttime", new TableInfo.Column("currenttime", "TEXT", false, 0));
        _columnsBook.put("palpaycurrencytype", new TableInfo.Column("palpaycurrencytype", "TEXT", false, 0));
        _columnsBook.put("isresource", new TableInfo.Column("isresource", "TEXT", false, 0));
        _columnsBook.put("digitalauthor", new TableInfo.Column("digitalauthor", "TEXT", false, 0));
        _columnsBook.put("digitalcontent", new TableInfo.Column("digitalcontent", "TEXT", false, 0));
        _columnsBook.put("showisbn", new TableInfo.Column("showisbn", "TEXT", false, 0));
        _columnsBook.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0));
        _columnsBook.put("completeSize", new TableInfo.Column("completeSize", "INTEGER", true, 0));
        _columnsBook.put("downstatus", new TableInfo.Column("downstatus", "INTEGER", true, 0));
        _columnsBook.put("ticket", new TableInfo.Column("ticket", "TEXT", false, 0));
        _columnsBook.put("lastReadTime", new TableInfo.Column("lastReadTime", "INTEGER", true, 0));
        _columnsBook.put("readHistory", new TableInfo.Column("readHistory", "INTEGER", true, 0));
        _columnsBook.put("articleCount", new TableInfo.Column("articleCount", "INTEGER", true, 0));
        // The map key is the bare name order. The backticks in the SQL are only quoting and are
        // not part of the column name that TableInfo.read reports.
        _columnsBook.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsBook.put("isopenmodel", new TableInfo.Column("isopenmodel", "TEXT", false, 0));
        _columnsBook.put("isszjc", new TableInfo.Column("isszjc", "TEXT", false, 0));
        _columnsBook.put("ishavesourcefile", new TableInfo.Column("ishavesourcefile", "TEXT", false, 0));
        _columnsBook.put("bodytext", new TableInfo.Column("bodytext", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBook = new TableInfo("book", _columnsBook, _foreignKeysBook, _indicesBook);
        final TableInfo _existingBook = TableInfo.read(_db, "book");
        if (! _infoBook.equals(_existingBook)) {
          throw new IllegalStateException("Migration didn't properly handle book(com.obnerio.database.entities.BookBean).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        final HashMap<String, TableInfo.Column> _columnsDownload = new HashMap<String, TableInfo.Column>(9);
        // The download key is id at position 1.
        _columnsDownload.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // This is INTEGER here, while the column of the same name in video_download and
        // model_download is TEXT. Its type and not-null flag must agree with the CREATE statement
        // for download.
        _columnsDownload.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0));
        _columnsDownload.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        // The true flag mirrors TEXT NOT NULL on url. Relaxing that constraint in the SQL without
        // changing this flag makes validation fail.
        _columnsDownload.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsDownload.put("fileSavePath", new TableInfo.Column("fileSavePath", "TEXT", true, 0));
        _columnsDownload.put("isUnzip", new TableInfo.Column("isUnzip", "INTEGER", true, 0));
        _columnsDownload.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0));
        _columnsDownload.put("completeSize", new TableInfo.Column("completeSize", "INTEGER", true, 0));
        _columnsDownload.put("ticket", new TableInfo.Column("ticket", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownload = new TableInfo("download", _columnsDownload, _foreignKeysDownload, _indicesDownload);
        final TableInfo _existingDownload = TableInfo.read(_db, "download");
        if (! _infoDownload.equals(_existingDownload)) {
          throw new IllegalStateException("Migration didn't properly handle download(com.obnerio.database.entities.DownloadInfo).\n"
                  + " Expected:\n" + _infoDownload + "\n"
                  + " Found:\n" + _existingDownload);
        }
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(21);
        // priId is the key, while the text columns _id and id below are ordinary nullable columns.
        _columnsVideo.put("priId", new TableInfo.Column("priId", "INTEGER", true, 1));
        _columnsVideo.put("_id", new TableInfo.Column("_id", "TEXT", false, 0));
        _columnsVideo.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsVideo.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0));
        _columnsVideo.put("bookName", new TableInfo.Column("bookName", "TEXT", false, 0));
        _columnsVideo.put("catalogName", new TableInfo.Column("catalogName", "TEXT", false, 0));
        _columnsVideo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsVideo.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsVideo.put("sn", new TableInfo.Column("sn", "TEXT", false, 0));
        _columnsVideo.put("poster", new TableInfo.Column("poster", "TEXT", false, 0));
        _columnsVideo.put("videoType", new TableInfo.Column("videoType", "TEXT", false, 0));
        _columnsVideo.put("downLoadStatus", new TableInfo.Column("downLoadStatus", "INTEGER", true, 0));
        _columnsVideo.put("videoSize", new TableInfo.Column("videoSize", "INTEGER", true, 0));
        _columnsVideo.put("completeSize", new TableInfo.Column("completeSize", "INTEGER", true, 0));
        _columnsVideo.put("speed", new TableInfo.Column("speed", "TEXT", false, 0));
        _columnsVideo.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0));
        _columnsVideo.put("catalogType", new TableInfo.Column("catalogType", "INTEGER", true, 0));
        _columnsVideo.put("articleType", new TableInfo.Column("articleType", "INTEGER", true, 0));
        _columnsVideo.put("serviceBookId", new TableInfo.Column("serviceBookId", "TEXT", false, 0));
        _columnsVideo.put("bookImagePath", new TableInfo.Column("bookImagePath", "TEXT", false, 0));
        _columnsVideo.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideo = new TableInfo("video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final TableInfo _existingVideo = TableInfo.read(_db, "video");
        if (! _infoVideo.equals(_existingVideo)) {
          throw new IllegalStateException("Migration didn't properly handle video(com.obnerio.database.entities.VideoBean).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
        final HashMap<String, TableInfo.Column> _columnsModel = new HashMap<String, TableInfo.Column>(21);
        _columnsModel.put("priId", new TableInfo.Column("priId", "INTEGER", true, 1));
        _columnsModel.put("serviceBookId", new TableInfo.Column("serviceBookId", "TEXT", false, 0));
        _columnsModel.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsModel.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0));
        _columnsModel.put("bookName", new TableInfo.Column("bookName", "TEXT", false, 0));
        _columnsModel.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0));
        _columnsModel.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsModel.put("catalogName", new TableInfo.Column("catalogName", "TEXT", false, 0));
        _columnsModel.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsModel.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsModel.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsModel.put("src", new TableInfo.Column("src", "TEXT", false, 0));
        _columnsModel.put("sn", new TableInfo.Column("sn", "TEXT", false, 0));
        _columnsModel.put("isAr", new TableInfo.Column("isAr", "TEXT", false, 0));
        _columnsModel.put("targetImage", new TableInfo.Column("targetImage", "TEXT", false, 0));
        _columnsModel.put("bookImagePath", new TableInfo.Column("bookImagePath", "TEXT", false, 0));
        // The map key Size must keep the capital S used in the CREATE statement for model.
        _columnsModel.put("Size", new TableInfo.Column("Size", "INTEGER", true, 0));
        _columnsModel.put("completeSize", new TableInfo.Column("completeSize", "INTEGER", true, 0));
        _columnsModel.put("downLoadStatus", new TableInfo.Column("downLoadStatus", "INTEGER", true, 0));
        _columnsModel.put("catalogType", new TableInfo.Column("catalogType", "INTEGER", true, 0));
        _columnsModel.put("articleType", new TableInfo.Column("articleType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModel = new TableInfo("model", _columnsModel, _foreignKeysModel, _indicesModel);
        final TableInfo _existingModel = TableInfo.read(_db, "model");
        if (! _infoModel.equals(_existingModel)) {
          throw new IllegalStateException("Migration didn't properly handle model(com.obnerio.database.entities.CatalogModelInfo).\n"
                  + " Expected:\n" + _infoModel + "\n"
                  + " Found:\n" + _existingModel);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoDownload = new HashMap<String, TableInfo.Column>(8);
        // The video_download key is id at position 1.
        _columnsVideoDownload.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVideoDownload.put("downloadId", new TableInfo.Column("downloadId", "TEXT", true, 0));
        _columnsVideoDownload.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsVideoDownload.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsVideoDownload.put("fileSavePath", new TableInfo.Column("fileSavePath", "TEXT", true, 0));
        _columnsVideoDownload.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0));
        _columnsVideoDownload.put("completeSize", new TableInfo.Column("completeSize", "INTEGER", true, 0));
        _columnsVideoDownload.put("ticket", new TableInfo.Column("ticket", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoDownload = new HashSet<TableInfo.ForeignKey>(0);
        // The capacity 1 matches the single index added on the next line.
        final HashSet<TableInfo.Index> _indicesVideoDownload = new HashSet<TableInfo.Index>(1);
        // One unique index on (url, ticket), in that column order. The name, the unique flag and
        // the column order all take part in the comparison with what TableInfo.read finds.
        _indicesVideoDownload.add(new TableInfo.Index("index_video_download_url_ticket", true, Arrays.asList("url","ticket")));
        final TableInfo _infoVideoDownload = new TableInfo("video_download", _columnsVideoDownload, _foreignKeysVideoDownload, _indicesVideoDownload);
        final TableInfo _existingVideoDownload = TableInfo.read(_db, "video_download");
        if (! _infoVideoDownload.equals(_existingVideoDownload)) {
          throw new IllegalStateException("Migration didn't properly handle video_download(com.obnerio.database.entities.DownloadVideoInfo).\n"
                  + " Expected:\n" + _infoVideoDownload + "\n"
                  + " Found:\n" + _existingVideoDownload);
        }
        final HashMap<String, TableInfo.Column> _columnsModelDownload = new HashMap<String, TableInfo.Column>(8);
        // The model_download columns are the same as video_download's, since the CREATE statements
        // for both are the same apart from the table name.
        _columnsModelDownload.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsModelDownload.put("downloadId", new TableInfo.Column("downloadId", "TEXT", true, 0));
        _columnsModelDownload.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsModelDownload.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsModelDownload.put("fileSavePath", new TableInfo.Column("fileSavePath", "TEXT", true, 0));
        _columnsModelDownload.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0));
        _columnsModelDownload.put("completeSize", new TableInfo.Column("completeSize", "INTEGER", true, 0));
        _columnsModelDownload.put("ticket", new TableInfo.Column("ticket", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModelDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModelDownload = new HashSet<TableInfo.Index>(1);
        // Must name index_model_download_url_ticket exactly as createAllTables does, with the same
        // unique flag and (url, ticket) order.
        _indicesModelDownload.add(new TableInfo.Index("index_model_download_url_ticket", true, Arrays.asList("url","ticket")));
        final TableInfo _infoModelDownload = new TableInfo("model_download", _columnsModelDownload, _foreignKeysModelDownload, _indicesModelDownload);
        final TableInfo _existingModelDownload = TableInfo.read(_db, "model_download");
        if (! _infoModelDownload.equals(_existingModelDownload)) {
          throw new IllegalStateException("Migration didn't properly handle model_download(com.obnerio.database.entities.DownloadModelInfo).\n"
                  + " Expected:\n" + _infoModelDownload + "\n"
                  + " Found:\n" + _existingModelDownload);
        }
        final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(22);
        // The note key is id at position 1.
        _columnsNote.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNote.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsNote.put("mBookId", new TableInfo.Column("mBookId", "TEXT", false, 0));
        _columnsNote.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
        _columnsNote.put("noteId", new TableInfo.Column("noteId", "TEXT", false, 0));
        _columnsNote.put("selectedText", new TableInfo.Column("selectedText", "TEXT", false, 0));
        _columnsNote.put("pageIndex", new TableInfo.Column("pageIndex", "TEXT", false, 0));
        // articleType is not-null, as are isHighLight and status further down. These three and id
        // are the only not-null columns in note.
        _columnsNote.put("articleType", new TableInfo.Column("articleType", "INTEGER", true, 0));
        _columnsNote.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsNote.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsNote.put("noteContent", new TableInfo.Column("noteContent", "TEXT", false, 0));
        _columnsNote.put("isHighLight", new TableInfo.Column("isHighLight", "INTEGER", true, 0));
        _columnsNote.put("serializeSelection", new TableInfo.Column("serializeSelection", "TEXT", false, 0));
        _columnsNote.put("currentScreenY", new TableInfo.Column("currentScreenY", "TEXT", false, 0));
        _columnsNote.put("eisbn", new TableInfo.Column("eisbn", "TEXT", false, 0));
        _columnsNote.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsNote.put("belongTitle", new TableInfo.Column("belongTitle", "TEXT", false, 0));
        _columnsNote.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0));
        _columnsNote.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        _columnsNote.put("audioTime", new TableInfo.Column("audioTime", "TEXT", false, 0));
        _columnsNote.put("picTime", new TableInfo.Column("picTime", "TEXT", false, 0));
        _columnsNote.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNote = new TableInfo("note", _columnsNote, _foreignKeysNote, _indicesNote);
        final TableInfo _existingNote = TableInfo.read(_db, "note");
        if (! _infoNote.equals(_existingNote)) {
          throw new IllegalStateException("Migration didn't properly handle note(com.obnerio.database.entities.NoteBean).\n"
                  + " Expected:\n" + _infoNote + "\n"
                  + " Found:\n" + _existingNote);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(4);
        // The search_history key is id; the three text columns are nullable.
        _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSearchHistory.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsSearchHistory.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0));
        _columnsSearchHistory.put("searchHistory", new TableInfo.Column("searchHistory", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "search_history");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle search_history(com.obnerio.database.entities.SearchHistoryBean).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsBookMark = new HashMap<String, TableInfo.Column>(7);
        // In book_mark, only id and articleType are flagged not-null.
        _columnsBookMark.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBookMark.put("articleId", new TableInfo.Column("articleId", "TEXT", false, 0));
        _columnsBookMark.put("articleType", new TableInfo.Column("articleType", "INTEGER", true, 0));
        _columnsBookMark.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0));
        _columnsBookMark.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsBookMark.put("createAt", new TableInfo.Column("createAt", "TEXT", false, 0));
        _columnsBookMark.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookMark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookMark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookMark = new TableInfo("book_mark", _columnsBookMark, _foreignKeysBookMark, _indicesBookMark);
        final TableInfo _existingBookMark = TableInfo.read(_db, "book_mark");
        if (! _infoBookMark.equals(_existingBookMark)) {
          throw new IllegalStateException("Migration didn't properly handle book_mark(com.obnerio.database.entities.BookMarkBean).\n"
                  + " Expected:\n" + _infoBookMark + "\n"
                  + " Found:\n" + _existingBookMark);
        }
        final HashMap<String, TableInfo.Column> _columnsClientLog = new HashMap<String, TableInfo.Column>(4);
        // type is not-null, so every client_log row must carry an integer type.
        _columnsClientLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsClientLog.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsClientLog.put("json", new TableInfo.Column("json", "TEXT", false, 0));
        _columnsClientLog.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClientLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClientLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClientLog = new TableInfo("client_log", _columnsClientLog, _foreignKeysClientLog, _indicesClientLog);
        final TableInfo _existingClientLog = TableInfo.read(_db, "client_log");
        if (! _infoClientLog.equals(_existingClientLog)) {
          throw new IllegalStateException("Migration didn't properly handle client_log(com.obnerio.database.entities.LogBean).\n"
                  + " Expected:\n" + _infoClientLog + "\n"
                  + " Found:\n" + _existingClientLog);
        }
        final HashMap<String, TableInfo.Column> _columnsJxptXapi = new HashMap<String, TableInfo.Column>(3);
        // jxpt_xapi is checked on its own even though its layout equals xapi's, since a migration
        // could change one table and not the other.
        _columnsJxptXapi.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsJxptXapi.put("json", new TableInfo.Column("json", "TEXT", false, 0));
        _columnsJxptXapi.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJxptXapi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJxptXapi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJxptXapi = new TableInfo("jxpt_xapi", _columnsJxptXapi, _foreignKeysJxptXapi, _indicesJxptXapi);
        final TableInfo _existingJxptXapi = TableInfo.read(_db, "jxpt_xapi");
        if (! _infoJxptXapi.equals(_existingJxptXapi)) {
          throw new IllegalStateException("Migration didn't properly handle jxpt_xapi(com.obnerio.database.entities.JxptXapiLocalLog).\n"
                  + " Expected:\n" + _infoJxptXapi + "\n"
                  + " Found:\n" + _existingJxptXapi);
        }
        final HashMap<String, TableInfo.Column> _columnsXapi = new HashMap<String, TableInfo.Column>(3);
        // The same three columns as jxpt_xapi, compared against the live xapi table.
        _columnsXapi.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsXapi.put("json", new TableInfo.Column("json", "TEXT", false, 0));
        _columnsXapi.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysXapi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesXapi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoXapi = new TableInfo("xapi", _columnsXapi, _foreignKeysXapi, _indicesXapi);
        final TableInfo _existingXapi = TableInfo.read(_db, "xapi");
        if (! _infoXapi.equals(_existingXapi)) {
          throw new IllegalStateException("Migration didn't properly handle xapi(com.obnerio.database.entities.XApiLocalLog).\n"
                  + " Expected:\n" + _infoXapi + "\n"
                  + " Found:\n" + _existingXapi);
        }
        final HashMap<String, TableInfo.Column> _columnsUserBookSuject = new HashMap<String, TableInfo.Column>(2);
        // eisbn is at key position 1 and uid, below, at 2, reproducing PRIMARY KEY(`eisbn`,
        // `uid`). Swapping the positions would describe a different key and fail the comparison.
        _columnsUserBookSuject.put("eisbn", new TableInfo.Column("eisbn", "TEXT", true, 1));
        // uid is flagged not-null as well as being part of the key, matching TEXT NOT NULL in the
        // CREATE statement.
        _columnsUserBookSuject.put("uid", new TableInfo.Column("uid", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserBookSuject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserBookSuject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserBookSuject = new TableInfo("user_book_suject", _columnsUserBookSuject, _foreignKeysUserBookSuject, _indicesUserBookSuject);
        final TableInfo _existingUserBookSuject = TableInfo.read(_db, "user_book_suject");
        if (! _infoUserBookSuject.equals(_existingUserBookSuject)) {
          throw new IllegalStateException("Migration didn't properly handle user_book_suject(com.obnerio.database.entities.UserBooksSubject).\n"
                  + " Expected:\n" + _infoUserBookSuject + "\n"
                  + " Found:\n" + _existingUserBookSuject);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoSchedule = new HashMap<String, TableInfo.Column>(4);
        // videoPath is key position 1 and the table's only key column; process is the only other
        // not-null column.
        _columnsVideoSchedule.put("videoPath", new TableInfo.Column("videoPath", "TEXT", true, 1));
        _columnsVideoSchedule.put("process", new TableInfo.Column("process", "INTEGER", true, 0));
        _columnsVideoSchedule.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0));
        _columnsVideoSchedule.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoSchedule = new TableInfo("video_schedule", _columnsVideoSchedule, _foreignKeysVideoSchedule, _indicesVideoSchedule);
        final TableInfo _existingVideoSchedule = TableInfo.read(_db, "video_schedule");
        if (! _infoVideoSchedule.equals(_existingVideoSchedule)) {
          throw new IllegalStateException("Migration didn't properly handle video_schedule(com.obnerio.database.entities.VideoScheduleBean).\n"
                  + " Expected:\n" + _infoVideoSchedule + "\n"
                  + " Found:\n" + _existingVideoSchedule);
        }
      }
    }, "ee6d896a847a98d952501dd8d540c574", "64a1ec2c2b2fc9ba51721bcff96894e5");
    // The open helper gets the builder's context, the file name and the callback built above. A
    // null name from the configuration gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, so it decides the concrete helper and the kind of
    // database handle it returns. That handle type decides which branch each execSQL check in this
    // file takes.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // RoomDatabase calls this once during initialisation, and onOpen later attaches the tracker to
  // the open handle.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches exactly these fifteen tables. A table created above but left out of this
    // list would never notify observers when its rows change.
    return new InvalidationTracker(this, "user","book","download","video","model","video_download","model_download","note","search_history","book_mark","client_log","jxpt_xapi","xapi","user_book_suject","video_schedule");
  }

  // Deletes every row from all fifteen tables but keeps the tables, their indexes and
  // room_master_table.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder, because the deletes and VACUUM below can take a long time on large tables.
    super.assertNotMainThread();
    // Getting the writable database opens the file on first use, which may run the delegate's
    // create, migrate and open steps before any row is deleted.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All fifteen deletes share one transaction. If any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every table back, so no table is left half-cleared.
      super.beginTransaction();
      if (!((Object)_db instanceof SQLiteDatabase)) {
        // DELETE empties the table but leaves its AUTOINCREMENT counter in sqlite_sequence. New
        // rows after a clear therefore continue from the old highest id rather than starting again
        // at 1.
        _db.execSQL("DELETE FROM `user`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `user`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `book`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `book`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `download`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `download`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `video`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `video`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `model`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `model`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `video_download`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `video_download`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `model_download`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `model_download`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `note`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `note`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `search_history`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `search_history`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `book_mark`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `book_mark`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `client_log`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `client_log`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `jxpt_xapi`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `jxpt_xapi`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `xapi`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `xapi`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `user_book_suject`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `user_book_suject`");
      }
      if (!((Object)_db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `video_schedule`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "DELETE FROM `video_schedule`");
      }
      // Reached only when every delete has succeeded; without this call, endTransaction would roll
      // all of them back.
      super.setTransactionSuccessful();
    } finally {
      // This runs on both success and failure, so the checkpoint and the VACUUM check that follow
      // also run after a failed delete.
      super.endTransaction();
      // A FULL checkpoint copies committed pages from the write-ahead log back into the main file
      // before VACUUM. The returned cursor is closed at once because only the side effect is
      // wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When the caller had its own transaction open
      // around this call, endTransaction leaves it open and the VACUUM is skipped, so the freed
      // space is not reclaimed now.
      if (!_db.inTransaction()) {
        if (!((Object)_db instanceof SQLiteDatabase)) {
          // VACUUM rebuilds the file, so the pages freed by the deletes go back to the filesystem.
          _db.execSQL("VACUUM");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)_db, "VACUUM");
        }
      }
    }
  }

  // Double-checked lazy creation: the unlocked read returns an existing DAO without locking.
  // Otherwise the check is repeated under the lock, so two threads racing here still build only
  // one UserDao_Impl, which is bound to this database.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      // The lock is this database object, which every other DAO getter also uses, so first calls
      // to different getters briefly wait on one another.
      synchronized(this) {
        // The second check matters because another thread may have set the field while this one
        // was waiting for the lock.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        // Returned inside the block, so the caller gets the value seen under the lock rather than
        // re-reading the field afterwards.
        return _userDao;
      }
    }
  }

  // Same pattern as userDao(); the XapiDao_Impl built here is passed this database and returned on
  // every later call.
  @Override
  public XapiDao xapiDao() {
    if (_xapiDao != null) {
      return _xapiDao;
    } else {
      synchronized(this) {
        if(_xapiDao == null) {
          _xapiDao = new XapiDao_Impl(this);
        }
        return _xapiDao;
      }
    }
  }

  // Same pattern as userDao(); only the first caller to find _bookDao null under the lock builds
  // the BookDao_Impl.
  @Override
  public BookDao bookDao() {
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          _bookDao = new BookDao_Impl(this);
        }
        return _bookDao;
      }
    }
  }

  // Same pattern as userDao(), producing one VideoDao_Impl for this database instance.
  @Override
  public VideoDao videoDao() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }

  // Same pattern as userDao(), producing one DownloadDao_Impl for this database instance.
  @Override
  public DownloadDao downloadDao() {
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDao_Impl(this);
        }
        return _downloadDao;
      }
    }
  }

  // Same pattern as userDao(); the DownloadVideoDao_Impl shares the class-wide lock with the other
  // getters.
  @Override
  public DownloadVideoDao downloadVideoDao() {
    if (_downloadVideoDao != null) {
      return _downloadVideoDao;
    } else {
      synchronized(this) {
        if(_downloadVideoDao == null) {
          _downloadVideoDao = new DownloadVideoDao_Impl(this);
        }
        return _downloadVideoDao;
      }
    }
  }

  // Same pattern as userDao(); the DownloadModelDao_Impl shares the class-wide lock with the other
  // getters.
  @Override
  public DownloadModelDao downloadModelDao() {
    if (_downloadModelDao != null) {
      return _downloadModelDao;
    } else {
      synchronized(this) {
        if(_downloadModelDao == null) {
          _downloadModelDao = new DownloadModelDao_Impl(this);
        }
        return _downloadModelDao;
      }
    }
  }

  // Same pattern as userDao(); later calls take the unlocked fast path once _bookMarkDao is set.
  @Override
  public BookMarkDao bookMarkDao() {
    if (_bookMarkDao != null) {
      return _bookMarkDao;
    } else {
      synchronized(this) {
        if(_bookMarkDao == null) {
          _bookMarkDao = new BookMarkDao_Impl(this);
        }
        return _bookMarkDao;
      }
    }
  }

  // Same pattern as userDao(); later calls take the unlocked fast path once _noteDao is set.
  @Override
  public NoteDao noteDao() {
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new NoteDao_Impl(this);
        }
        return _noteDao;
      }
    }
  }

  // Same pattern as userDao(); the ClientLogDao_Impl is built once and kept even after
  // clearAllTables.
  @Override
  public ClientLogDao clientLogDao() {
    if (_clientLogDao != null) {
      return _clientLogDao;
    } else {
      synchronized(this) {
        if(_clientLogDao == null) {
          _clientLogDao = new ClientLogDao_Impl(this);
        }
        return _clientLogDao;
      }
    }
  }

  // Same pattern as userDao(), producing one SearchHistoryDao_Impl per database instance.
  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  // Same pattern as userDao(), producing one CatalogModelDao_Impl per database instance.
  @Override
  public CatalogModelDao catalogModelDao() {
    if (_catalogModelDao != null) {
      return _catalogModelDao;
    } else {
      synchronized(this) {
        if(_catalogModelDao == null) {
          _catalogModelDao = new CatalogModelDao_Impl(this);
        }
        return _catalogModelDao;
      }
    }
  }

  // Same pattern as userDao(), producing one JxptXapiDao_Impl per database instance.
  @Override
  public JxptXapiDao jxptXapiDao() {
    if (_jxptXapiDao != null) {
      return _jxptXapiDao;
    } else {
      synchronized(this) {
        if(_jxptXapiDao == null) {
          _jxptXapiDao = new JxptXapiDao_Impl(this);
        }
        return _jxptXapiDao;
      }
    }
  }

  // Same pattern as userDao(), producing one UserBooksSubjectDao_Impl per database instance.
  @Override
  public UserBooksSubjectDao userBooksSubjectDao() {
    if (_userBooksSubjectDao != null) {
      return _userBooksSubjectDao;
    } else {
      synchronized(this) {
        if(_userBooksSubjectDao == null) {
          _userBooksSubjectDao = new UserBooksSubjectDao_Impl(this);
        }
        return _userBooksSubjectDao;
      }
    }
  }

  // Same pattern as userDao(). This is the last of the fifteen getters, each tied to its own
  // volatile field declared at the top of the class.
  @Override
  public VideoScheduleDao videoScheduleDao() {
    if (_videoScheduleDao != null) {
      return _videoScheduleDao;
    } else {
      synchronized(this) {
        if(_videoScheduleDao == null) {
          _videoScheduleDao = new VideoScheduleDao_Impl(this);
        }
        return _videoScheduleDao;
      }
    }
  }
}
