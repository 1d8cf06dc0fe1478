/*
 * Opens the SQLite file "thedatabase.db" at schema version 16 through an inner SQLiteOpenHelper
 * and hands it out through MySQLiteDatabase, a synchronized wrapper that reopens the handle when
 * needed and sends every query, insert, update, delete and execSQL through
 * NBSSQLiteInstrumentation. Building a DBHelper always ends in open(), which asks for a writable
 * handle. When the file on disk is version 15 or lower, that first open runs onUpgrade, which
 * copies rows from six older tables into the store reached through
 * com.obnerio.database.DatabaseHelper. Five of the six steps read only rows of the user that
 * UserService reports as logged in. They map old status codes to the new download-state enums and
 * insert each table as one batch. Exceptions are caught and printed, so a failed migration step
 * does not abort the open.
 */
package com.obnerio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.download.DownloadState;
import com.common.model.download.DownloadModelState;
import com.common.video.download.DownloadVideoState;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.BookMarkBean;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.entities.NoteBean;
import com.obnerio.database.entities.UserBean;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;

/**
 * Holds the database handle wrapper and, when it is opened, migrates the version 15 or older
 * tables into the store reached through com.obnerio.database.DatabaseHelper.
 */
public class DBHelper extends DBTable {
    /**
     * File name handed to SQLiteOpenHelper, so every DBHelper instance opens the same file in the
     * app's database directory.
     */
    public static final String DATABASE_NAME = "thedatabase.db";
    /**
     * Opening a file stored at version 15 or lower with this version makes SQLiteOpenHelper call
     * onUpgrade, which is what starts the data migration below.
     */
    public static final int DB_VERSION = 16;
    /**
     * Static, so open() calls from separate DBHelper instances are serialized against each other
     * and not only within one object.
     */
    private static final Object mLocker = new Object();
    /**
     * Replaced by a fresh helper on every open(); MySQLiteDatabase.checkDBIsOpen also reads this
     * field to reopen a closed handle, so open() must have run before any wrapper call.
     */
    private DatabaseHelper dbHelper;
    protected Context mContext;
    /**
     * Wrapper that all callers use; its inner SQLiteDatabase is swapped by open() and by
     * checkDBIsOpen, never by callers directly.
     */
    protected MySQLiteDatabase db;

    public DBHelper(Context context) {
        mContext = context;
        // db is an instance field and starts out null, so every new DBHelper gets its own wrapper
        // here.
        if (db == null) {
            db = new MySQLiteDatabase();
        }
        // A fresh wrapper holds no handle and isOpen() returns false for it, so the constructor
        // always calls open().
        if (!db.isOpen()) {
            open();
        }
    }

    /**
     * Gets the writable handle under the static lock, first closing any handle the wrapper still
     * holds so it is not replaced while open.
     */
    public void open() throws SQLException {
        dbHelper = new DatabaseHelper(mContext);
        synchronized (mLocker) {
            try {
                if (db != null)
                    if (db.isOpen())
                        db.close();
                // getWritableDatabase creates or upgrades the file as needed, so on an old file
                // the whole migration in onUpgrade runs inside this call, before open() returns.
                db.setDB(dbHelper.getWritableDatabase());
            } catch (Exception e) {
                // retry once after a short delay
                try {
                    // On the first failure, waits 1.5 seconds and tries the same close-and-open
                    // sequence once more; a second failure is only printed, and the wrapper keeps
                    // whatever handle it had.
                    Thread.sleep(1500);
                    if (db != null)
                        if (db.isOpen())
                            db.close();
                    db.setDB(dbHelper.getWritableDatabase());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * SQLiteOpenHelper bound to DATABASE_NAME and DB_VERSION; it creates no tables itself, and its
     * only real work is starting the migration on upgrade.
     */
    protected class DatabaseHelper extends SQLiteOpenHelper {
        Context thisContext = null;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DB_VERSION);
            thisContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        /**
         * Runs only when moving up from version 15 or lower. For example, 15 to 16 migrates, while
         * 16 to 17 does nothing because oldVersion is above 15.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // migrate data of the old tables into the new database
            if (newVersion > oldVersion && oldVersion <= 15) {
                try {
                    // The user row is migrated before the other tables. Each step catches its own
                    // exceptions, so one table failing does not stop the ones after it; the outer
                    // catch silently drops anything that still escapes.
                    updateUserToNewDb(db);
                    updateBook(db);
                    updateVideo(db);
                    updateModel(db);
                    updateNote(db);
                    updateBookMark(db);
                } catch (Exception e) {

                }
            }
        }

        /**
         * Overriding with an empty body keeps SQLiteOpenHelper's default downgrade behaviour,
         * which throws, from running, so opening a file stored at a higher version proceeds
         * without changes.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        private void clearDB(SQLiteDatabase db) {
            String[] tabs = {};
            for (int i = 0, len = tabs.length; i < len; i++) {
                String cmd = String.format("DROP TABLE IF EXISTS %s ;", tabs[i]);
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(cmd);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, cmd);
                }
            }
        }

    }

    /* 数据库管理事务类 */
    public class MySQLiteDatabase {
        /**
         * Handle owned by the wrapper; it stays null until open() or checkDBIsOpen assigns one.
         * All methods synchronize on the wrapper instance, so calls through one wrapper never
         * overlap.
         */
        private SQLiteDatabase mydb = null;

        /**
         * Called at the start of every data method so a handle closed elsewhere is reopened
         * through the outer dbHelper; a failure here is only printed and leaves mydb unchanged.
         */
        public synchronized void checkDBIsOpen() {
            try {
                if (mydb == null || !mydb.isOpen()) {
                    mydb = dbHelper.getWritableDatabase();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public synchronized void execSQL(String sql) throws SQLException {
            checkDBIsOpen();
            // A non-null SQLiteDatabase always passes this instanceof test, so in practice the
            // call goes through NBSSQLiteInstrumentation, which runs the statement on the same
            // handle.
            if (!(mydb instanceof SQLiteDatabase)) {
                mydb.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(mydb, sql);
            }
        }

        /**
         * Same reopen-then-delegate pattern as execSQL; the caller owns the returned Cursor and
         * must close it.
         */
        public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
            checkDBIsOpen();
            if (!(mydb instanceof SQLiteDatabase)) {
                return mydb.rawQuery(sql, selectionArgs);
            } else {
                return NBSSQLiteInstrumentation.rawQuery(mydb, sql, selectionArgs);
            }
        }

        public synchronized void execSQL(String sql, Object[] objects) throws SQLException {
            checkDBIsOpen();
            if (!(mydb instanceof SQLiteDatabase)) {
                mydb.execSQL(sql, objects);
            } else {
                NBSSQLiteInstrumentation.execSQL(mydb, sql, objects);
            }

        }

        /**
         * Reports false instead of throwing when no handle has been assigned yet, which is what
         * lets the constructor and open() test a fresh wrapper.
         */
        public synchronized boolean isOpen() {
            if (mydb != null) {
                return mydb.isOpen();
            }
            return false;
        }

        public synchronized void close() {
            mydb.close();
        }

        /**
         * Takes the handle as given, with no open check; open() is the caller that supplies it.
         */
        public synchronized void setDB(SQLiteDatabase sdb) {
            mydb = sdb;
        }

        public synchronized SQLiteDatabase getDB() {
            return mydb;
        }

        /**
         * The three query overloads differ only in the optional limit and distinct arguments; each
         * one reopens the handle first and delegates to the matching
         * NBSSQLiteInstrumentation.query.
         */
        public synchronized Cursor query(String table, String[] columns, String selection,
                                         String[] selectionArgs, String groupBy, String having, String orderBy) {
            checkDBIsOpen();
            if (!(mydb instanceof SQLiteDatabase)) {
                return mydb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            } else {
                return NBSSQLiteInstrumentation.query(mydb, table, columns, selection, selectionArgs, groupBy, having, orderBy);
            }
        }

        public synchronized Cursor query(String table, String[] columns, String selection,
                                         String[] selectionArgs, String groupBy, String having, String orderBy,
                                         String limit) {
            checkDBIsOpen();
            if (!(mydb instanceof SQLiteDatabase)) {
                return mydb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            } else {
                return NBSSQLiteInstrumentation.query(mydb, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            }
        }


        public synchronized Cursor query(boolean distinct, String table, String[] columns,
                                         String selection, String[] selectionArgs, String groupBy, String having,
                                         String orderBy, String limit) {
            checkDBIsOpen();
            if (!(mydb instanceof SQLiteDatabase)) {
                return mydb.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            } else {
                return NBSSQLiteInstrumentation.query(mydb, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            }
        }

        /**
         * Returns the number of rows changed as reported by the delegated update.
         */
        public synchronized int update(String table, ContentValues values, String whereClause,
                                       String[] whereArgs) {
            checkDBIsOpen();
            if (!(mydb instanceof SQLiteDatabase)) {
                return mydb.update(table, values, whereClause, whereArgs);
            } else {
                return NBSSQLiteInstrumentation.update(mydb, table, values, whereClause, whereArgs);
            }
        }

        /**
         * Returns the new row id from the delegated insert; SQLiteDatabase.insert reports -1 when
         * the insert fails.
         */
        public synchronized long insert(String table, String nullColumnHack, ContentValues values) {
            checkDBIsOpen();
            if (!(mydb instanceof SQLiteDatabase)) {
                return mydb.insert(table, nullColumnHack, values);
            } else {
                return NBSSQLiteInstrumentation.insert(mydb, table, nullColumnHack, values);
            }
        }

        /**
         * Returns the number of rows removed as reported by the delegated delete.
         */
        public synchronized int delete(String table, String selection, String[] args) {
            checkDBIsOpen();
            if (!(mydb instanceof SQLiteDatabase)) {
                return mydb.delete(table, selection, args);
            } else {
                return NBSSQLiteInstrumentation.delete(mydb, table, selection, args);
            }
        }
    }

    /**
     * Copies the first row of the old t_user table into the new store. The old ticket column
     * becomes the UID. All existing users in the new store are deleted before the insert, so the
     * new store ends up holding only this one user.
     */
    private void updateUserToNewDb(SQLiteDatabase db) {
        String UserTable_COL_EMAIL = "email";
        String UserTable_COL_Name = "name";
        String UserTable_COL_TICKET = "ticket";

        Cursor cursor = null;
        try {
            // Runs on the handle passed in by onUpgrade, not on the wrapper, because the wrapper's
            // handle is not set while getWritableDatabase is still running.
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("t_user", null, null,
                        null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "t_user", null, null,
                        null, null, null, null);
            }

            // moveToFirst returns false for an empty table, so no user is deleted or inserted when
            // the old table has no rows.
            if (cursor != null && cursor.moveToFirst()) {

                UserBean bean = new UserBean();
                bean.setEmail(cursor.getString(cursor
                        .getColumnIndex(UserTable_COL_EMAIL)));
                bean.setUID(cursor.getString(cursor
                        .getColumnIndex(UserTable_COL_TICKET)));
                bean.setUserName(cursor.getString(cursor
                        .getColumnIndex(UserTable_COL_Name)));


                com.obnerio.database.DatabaseHelper.getInstance().userDao().deleteAllUser();
                com.obnerio.database.DatabaseHelper.getInstance().userDao().insert(bean);
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Migrates downloaded books whose ticket matches the logged-in user's UID; with no logged-in
     * user nothing is read.
     */
    private void updateBook(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            if (UserService.getInstance().getLoginUser() != null) {
                String selection = "ticket=?";
                String[] args = {UserService.getInstance().getLoginUser().getUID()};
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query("t_down_book", null, selection,
                            args, null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "t_down_book", null, selection,
                            args, null, null, null);
                }

                if (cursor != null && cursor.moveToFirst()) {
                    // Sizes the array from getCount and moves forward once per pass, starting from
                    // the row moveToFirst selected, so each slot gets one row.
                    int n = cursor.getCount();
                    BookBean[] DownBooks = new BookBean[n];
                    for (int i = 0; i < n; i++) {
                        BookBean book = new BookBean();

                        book.setName(cursor.getString(cursor
                                .getColumnIndex("bookName")));
                        book.setAuthorname(cursor.getString(cursor
                                .getColumnIndex("author")));
                        book.setId(cursor.getInt(cursor
                                .getColumnIndex("bookId")));
                        book.setCompleteSize(cursor.getLong(cursor
                                .getColumnIndex("compelete_size")));
                        book.setTotalSize(cursor.getLong(cursor
                                .getColumnIndex("totalsize")));
                        String bookisbn = cursor.getString(cursor
                                .getColumnIndex("eisbn"));

                        // re-encrypt the eisbn from the device key to the shared key
                        AESCrypt aesCrypt = AESCrypt
                                .getInstance(DeviceUtil.getDeviceId(mContext));
                        // The old eisbn is decrypted with a key derived from the device id and
                        // encrypted again with a fixed key. The result is stored as "encrypt_"
                        // followed by the new ciphertext, so the value no longer depends on the
                        // device.
                        String unencryptedStr = aesCrypt.decrypt(bookisbn, true);
                        aesCrypt = AESCrypt.getInstance("YOUR_AES_KEY_16B");
                        String encryptedStr = aesCrypt.encrypt(unencryptedStr);
                        bookisbn = String.format("encrypt_%s", encryptedStr);
                        book.setEisbn(bookisbn);

                        book.setReadHistory(cursor.getInt(cursor
                                .getColumnIndex("readHistory")));
                        book.setIntroduction(cursor.getString(cursor
                                .getColumnIndex("Description")));
                        book.setTicket(cursor.getString(cursor
                                .getColumnIndex("ticket")));
                        book.setLogofile(cursor.getString(cursor
                                .getColumnIndex("cover")));
                        book.setFiletype(cursor.getInt(cursor
                                .getColumnIndex("fileType")));
                        book.setFileversion(cursor.getString(cursor
                                .getColumnIndex("fileVersion")));
                        book.setTopicno(cursor.getString(cursor
                                .getColumnIndex("chooseId")));

                        int status = cursor.getInt(cursor
                                .getColumnIndex("status"));

                        // Maps old status codes 0 to 6 onto DownloadState (0 STOPPED, 1 STARTED, 2
                        // UNZIP, 3 FINISHED, 4 UNDOWNLOAD, 5 WAITING, 6 WIFISTOP); any other code
                        // leaves downstatus unset.
                        if (status == 0) {
                            book.setDownstatus(DownloadState.STOPPED.value());
                        } else if (status == 1) {
                            book.setDownstatus(DownloadState.STARTED.value());
                        } else if (status == 2) {
                            book.setDownstatus(DownloadState.UNZIP.value());
                        } else if (status == 3) {
                            book.setDownstatus(DownloadState.FINISHED.value());
                        } else if (status == 4) {
                            book.setDownstatus(DownloadState.UNDOWNLOAD.value());
                        } else if (status == 5) {
                            book.setDownstatus(DownloadState.WAITING.value());
                        } else if (status == 6) {
                            book.setDownstatus(DownloadState.WIFISTOP.value());
                        }
                        DownBooks[i] = book;
                        cursor.moveToNext();
                    }

                    // All rows go in with one batch insert after the loop, so an exception on any
                    // row means none of this table's books are migrated.
                    com.obnerio.database.DatabaseHelper.getInstance().bookDao().insert(DownBooks);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Migrates video download tasks whose user_id matches the logged-in user's UID, field by field
     * into VideoBean.
     */
    private void updateVideo(SQLiteDatabase db) {

        Cursor cursor = null;
        try {
            if (UserService.getInstance().getLoginUser() != null) {
                String selection = "user_id=?";
                String[] args = {UserService.getInstance().getLoginUser().getUID()};

                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query("t_jy_video_tasks", null, selection,
                            args, null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "t_jy_video_tasks", null, selection,
                            args, null, null, null);
                }

                if (cursor != null && cursor.moveToFirst()) {
                    int n = cursor.getCount();
                    VideoBean[] videoBeans = new VideoBean[n];
                    for (int i = 0; i < n; i++) {
                        VideoBean bean = new VideoBean();
                        bean.id = cursor.getString(cursor.getColumnIndex("id"));
                        bean.serviceBookId = cursor.getString(cursor.getColumnIndex("server_book_id"));
                        bean.bookName = cursor.getString(cursor.getColumnIndex("book_name"));
                        bean.path = cursor.getString(cursor.getColumnIndex("path"));

                        bean.name = cursor.getString(cursor.getColumnIndex("name"));

                        bean.poster = cursor.getString(cursor.getColumnIndex("poster"));
                        bean.sn = cursor.getString(cursor.getColumnIndex("sn"));
                        bean.videoType = cursor.getString(cursor.getColumnIndex("video_type"));
                        bean.articleType = cursor.getInt(cursor.getColumnIndex("article_type"));

                        int downStats = cursor.getInt(cursor.getColumnIndex("download_state"));
                        // The old video table numbers its states from 1: 1 STOPPED, 2 STARTED, 3
                        // WAITING, 4 FINISHED, 5 WIFISTOP. A 0 or any other code leaves
                        // downLoadStatus unset, and this numbering differs from both the book and
                        // model tables.
                        if (downStats == 1) {
                            bean.downLoadStatus = DownloadVideoState.STOPPED.value();
                        } else if (downStats == 2) {// 下载中
                            bean.downLoadStatus = DownloadVideoState.STARTED.value();
                        } else if (downStats == 3) {// 队列中
                            bean.downLoadStatus = DownloadVideoState.WAITING.value();
                        } else if (downStats == 4) {// 完成
                            bean.downLoadStatus = DownloadVideoState.FINISHED.value();
                        } else if (downStats == 5) {// WIFI下載暫停
                            bean.downLoadStatus = DownloadVideoState.WIFISTOP.value();
                        }

                        // Sizes are read as int here, unlike the book sizes, which are read as
                        // long.
                        bean.videoSize = cursor.getInt(cursor.getColumnIndex("video_size"));
                        bean.completeSize = cursor.getInt(cursor.getColumnIndex("complete_size"));
                        bean.isbn = cursor.getString(cursor.getColumnIndex("isbn"));
                        bean.catalogName = cursor.getString(cursor.getColumnIndex("catalog_name"));
                        bean.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        videoBeans[i] = bean;
                        cursor.moveToNext();
                    }

                    // Single batch insert after the loop; an exception on any row skips the whole
                    // table.
                    com.obnerio.database.DatabaseHelper.getInstance().videoDao().insert(videoBeans);


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Migrates model download tasks of the logged-in user into CatalogModelInfo.
     */
    public void updateModel(SQLiteDatabase db) {
        Cursor cursor = null;

        try {
            if (UserService.getInstance().getLoginUser() != null) {

                String selection = "user_id=?";
                String[] args = {UserService.getInstance().getLoginUser().getUID()};

                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query("t_jy_model_tasks", null, selection,
                            args, null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "t_jy_model_tasks", null, selection,
                            args, null, null, null);
                }

                if (cursor != null && cursor.moveToFirst()) {
                    int n = cursor.getCount();

                    CatalogModelInfo[] modelInfos = new CatalogModelInfo[n];

                    for (int i = 0; i < n; i++) {
                        CatalogModelInfo bean = new CatalogModelInfo();
                        bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                        bean.setServiceBookId(cursor.getString(cursor.getColumnIndex("server_book_id")));
                        bean.setBookName(cursor.getString(cursor.getColumnIndex("book_name")));
                        bean.setPath(cursor.getString(cursor.getColumnIndex("path")));

                        bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                        bean.setSn(cursor.getString(cursor.getColumnIndex("sn")));
                        bean.setArticleType(cursor.getInt(cursor.getColumnIndex("article_type")));
                        bean.setSize(cursor.getInt(cursor.getColumnIndex("model_size")));
                        bean.setIsAr(cursor.getString(cursor.getColumnIndex("isAr")));
                        bean.setCompleteSize(cursor.getInt(cursor.getColumnIndex("complete_size")));
                        bean.setIsbn(cursor.getString(cursor.getColumnIndex("isbn")));
                        bean.setCatalogName(cursor.getString(cursor.getColumnIndex("catalog_name")));
                        bean.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                        bean.setTargetImage(cursor.getString(cursor.getColumnIndex("target_image")));

                        // The model table uses its own codes: 0 WAITING, 1 STARTED, 2 FINISHED, 3
                        // STOPPED, 4 ERROR, 5 WIFISTOP, 6 UNZIP. Codes outside 0 to 6 leave the
                        // status unset.
                        int downStats = cursor.getInt(cursor.getColumnIndex("download_state"));
                        if (downStats == 3) { // 下载暂停
                            bean.setDownLoadStatus(DownloadModelState.STOPPED.value());
                        } else if (downStats == 1) {// 下载中
                            bean.setDownLoadStatus(DownloadModelState.STARTED.value());
                        } else if (downStats == 0) {// 等待队列中
                            bean.setDownLoadStatus(DownloadModelState.WAITING.value());
                        } else if (downStats == 2) {// 完成
                            bean.setDownLoadStatus(DownloadModelState.FINISHED.value());
                        } else if (downStats == 5) {// WIFI下载暂停
                            bean.setDownLoadStatus(DownloadModelState.WIFISTOP.value());
                        } else if (downStats == 4) {// 下载错误
                            bean.setDownLoadStatus(DownloadModelState.ERROR.value());
                        } else if (downStats == 6) {//模型文件正在解压缩
                            bean.setDownLoadStatus(DownloadModelState.UNZIP.value());
                        }
                        modelInfos[i] = bean;
                        cursor.moveToNext();
                    }

                    // Same all-or-nothing batch insert as the other tables.
                    com.obnerio.database.DatabaseHelper.getInstance().catalogModelDao().insert(modelInfos);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Migrates the logged-in user's notes from t_note into NoteBean objects.
     */
    public void updateNote(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            if (UserService.getInstance().getLoginUser() != null) {
                String selection = "userId=?";
                String[] args = {UserService.getInstance().getLoginUser().getUID()};
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query("t_note", null, selection, args, null,
                            null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "t_note", null, selection,
                            args, null, null, null);
                }

                if (cursor != null && cursor.moveToFirst()) {
                    int n = cursor.getCount();
                    NoteBean[] notes = new NoteBean[n];
                    for (int i = 0; i < n; i++) {
                        NoteBean note = new NoteBean();
                        note.pageIndex = cursor.getString(cursor
                                .getColumnIndex("articleId"));
                        // Underscores are dropped from the old article id, so "12_3" becomes
                        // "123".
                        if (note.pageIndex != null && note.pageIndex.contains("_")) {
                            note.pageIndex = note.pageIndex.replace("_", "");
                        }
                        note.articleType = cursor.getInt(cursor
                                .getColumnIndex("articleType"));

                        note.mBookId = cursor.getString(cursor
                                .getColumnIndex("bookId"));
                        note.noteId = cursor.getString(cursor
                                .getColumnIndex("noteId"));
                        note.createdAt = cursor.getString(cursor
                                .getColumnIndex("createAt"));
                        note.noteContent = cursor.getString(cursor
                                .getColumnIndex("content"));
                        note.currentScreenY = cursor.getString(cursor
                                .getColumnIndex("currentScreenY"));
                        // Only a stored 1 counts as highlighted; 0, other numbers and NULL all
                        // give false.
                        note.isHighLight = cursor.getInt(cursor
                                .getColumnIndex("isHighLight")) == 1;
                        note.selectedText = cursor.getString(cursor
                                .getColumnIndex("selectText"));
                        note.title = cursor.getString(cursor
                                .getColumnIndex("title"));
                        note.belongTitle = cursor.getString(cursor
                                .getColumnIndex("belong_title"));
                        note.identifier = cursor.getString(cursor
                                .getColumnIndex("identifier"));
                        note.eisbn = cursor.getString(cursor
                                .getColumnIndex("eisbn"));
                        String scolor = cursor.getString(cursor
                                .getColumnIndex("color"));
                        // Notes saved without a color default to JY_COLOR_GREEN; otherwise the
                        // same column is read again and stored unchanged.
                        if (scolor == null) {
                            note.color = NoteBean.JY_COLOR_GREEN;
                        } else {
                            note.color = cursor.getString(cursor
                                    .getColumnIndex("color"));
                        }

                        note.audioTime = cursor.getString(cursor
                                .getColumnIndex("audioTime"));
                        note.picTime = cursor.getString(cursor
                                .getColumnIndex("picTime"));
                        note.userId = cursor.getString(cursor
                                .getColumnIndex("userId"));
                        note.uuid = cursor.getString(cursor
                                .getColumnIndex("uuid"));
                        note.status = cursor.getInt(cursor
                                .getColumnIndex("status"));
                        note.serializeSelection = cursor.getString(cursor
                                .getColumnIndex("serializeSelection"));

                        notes[i] = note;
                        cursor.moveToNext();
                    }

                    // Batch insert of all notes at once, after every row has been read.
                    com.obnerio.database.DatabaseHelper.getInstance().noteDao().insert(notes);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Migrates the logged-in user's bookmarks, returning before any query when nobody is logged
     * in.
     */
    private void updateBookMark(SQLiteDatabase db) {
        Cursor cursor = null;
        if (UserService.getInstance().getLoginUser() == null) {
            return;
        }
        try {
            // Skips rows whose status is 0 and orders the rest newest first by createAt, so the
            // array passed to the insert is in that order.
            String selection = "userId=? and status<>0";
            String[] args = {UserService.getInstance().getLoginUser().getUID()};
            String sOrder = "createAt desc";
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("t_bookmark", null, selection, args, null,
                        null, sOrder);
            } else {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "t_bookmark", null, selection,
                        args, null, null, sOrder);
            }

            if (cursor != null && cursor.moveToFirst()) {
                int n = cursor.getCount();
                BookMarkBean[] bookMarks = new BookMarkBean[n];
                for (int i = 0; i < n; i++) {
                    BookMarkBean bookMark = new BookMarkBean();
                    bookMark.setBookId(cursor.getString(cursor
                            .getColumnIndex("bookId")));
                    String articleId = cursor.getString(cursor
                            .getColumnIndex("articleId"));
                    // Strips underscores from the article id, the same way updateNote does, so
                    // bookmarks and notes use the same id form.
                    if (articleId != null && articleId.contains("_")) {
                        articleId = articleId.replace("_", "");
                    }
                    bookMark.setArticleId(articleId);
                    bookMark.setCreateAt(cursor.getString(cursor
                            .getColumnIndex("createAt")));
                    bookMark.setTitle(cursor.getString(cursor
                            .getColumnIndex("title")));
                    // The old type column becomes the bookmark's article type.
                    bookMark.setArticleType(cursor.getInt(cursor
                            .getColumnIndex("type")));
                    bookMark.setUserId(cursor.getString(cursor
                            .getColumnIndex("userId")));
                    bookMarks[i] = bookMark;
                    cursor.moveToNext();
                }
                // One batch insert; any exception while reading rows leaves this table unmigrated,
                // and the finally block still closes the cursor.
                com.obnerio.database.DatabaseHelper.getInstance().bookMarkDao().insert(bookMarks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
