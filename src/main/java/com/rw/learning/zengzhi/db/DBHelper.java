/*
 * The constructor opens the app's SQLite file through the nested SQLiteOpenHelper and keeps the
 * writable handle in db for subclasses; DBTable is the superclass. The schema is only the
 * CREATE_TABLES statements, run in order when the file is first created. The version is fixed at 1
 * and onUpgrade does nothing, so an edited statement reaches an existing database only if the
 * version is raised and onUpgrade carries the change.
 */
package com.rw.learning.zengzhi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local SQLite database of the book and course screens: DBAdapter's tables, created with the
 * columns it reads and writes. The writable database is opened once and kept in db.
 */
public class DBHelper extends DBTable {

    /**
     * The file in the app's databases folder; a new name means a new, empty database.
     */
    public static final String DATABASE_NAME = "zengzhi.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * it is higher.
     */
    public static final int DB_VERSION = 1;

    /**
     * IF NOT EXISTS makes each statement harmless on a database that already has its table. Each
     * table has an autoincrement _id key and no other constraint, so duplicates are allowed, such
     * as two t_down_book rows with the same bookId.
     */
    static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS t_bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookId TEXT, articleId TEXT, type INTEGER, createAt TEXT, title TEXT, userId TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS t_cache_book (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, cache_info TEXT)",
            "CREATE TABLE IF NOT EXISTS t_delete_down_book (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookId TEXT, ticket TEXT)",
            "CREATE TABLE IF NOT EXISTS t_down_book (_id INTEGER PRIMARY KEY AUTOINCREMENT, author TEXT, bookId TEXT, bookName TEXT, bookSize TEXT, Type TEXT, cover TEXT, Description TEXT, ticket TEXT, totalsize INTEGER, compelete_size INTEGER, eisbn TEXT, status INTEGER, readHistory INTEGER, fileType INTEGER, fileVersion TEXT, appIntro TEXT, chooseId TEXT)",
            "CREATE TABLE IF NOT EXISTS t_jy_video_tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_book_id TEXT, path TEXT, name TEXT, poster TEXT, sn TEXT, video_type TEXT, article_type INTEGER, download_state INTEGER, video_size INTEGER, complete_size INTEGER, user_id TEXT, book_name TEXT, isbn TEXT, catalog_name TEXT, id TEXT)",
            "CREATE TABLE IF NOT EXISTS t_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, type INTEGER, json TEXT)",
            "CREATE TABLE IF NOT EXISTS t_note (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookId TEXT, noteId TEXT, content TEXT, createAt TEXT, currentScreenY TEXT, isHighLight INTEGER, articleId TEXT, articleType INTEGER, selectText TEXT, title TEXT, belong_title TEXT, identifier TEXT, eisbn TEXT, color TEXT, audioTime TEXT, picTime TEXT, serializeSelection TEXT, userId TEXT, uuid TEXT, status INTEGER)",
            "CREATE TABLE IF NOT EXISTS t_ppt_download_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, courseId TEXT, downloadedCount INTEGER, unZipState INTEGER, downloadCount INTEGER, pptId TEXT, state INTEGER, errorCount INTEGER, pptPassword TEXT, pptPrivid TEXT, lastUpdateTime TEXT, uid TEXT)",
            "CREATE TABLE IF NOT EXISTS t_rank_book (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, bookId TEXT, rank_time TEXT)",
            "CREATE TABLE IF NOT EXISTS t_search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, bookId TEXT, serchWord TEXT)",
            "CREATE TABLE IF NOT EXISTS t_statistics (_id INTEGER PRIMARY KEY AUTOINCREMENT, ts_para TEXT)",
            "CREATE TABLE IF NOT EXISTS t_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, email TEXT, uid INTEGER, name TEXT, nickName TEXT, ticket TEXT, branchName TEXT, role TEXT, verifyType TEXT, logoPath TEXT, userId TEXT, phone TEXT)",
            "CREATE TABLE IF NOT EXISTS t_user_books_subject (_id INTEGER PRIMARY KEY AUTOINCREMENT, subject_isbn TEXT, uid TEXT)",
            "CREATE TABLE IF NOT EXISTS t_user_download (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, url TEXT, fileSavePath TEXT, state INTEGER, uid TEXT)",
            "CREATE TABLE IF NOT EXISTS t_user_group_expand_state (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, courseId TEXT, coursePrivId TEXT, groupId TEXT, state TEXT)",
            "CREATE TABLE IF NOT EXISTS t_user_package_subject (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, courseId TEXT, subject_isbn TEXT)",
            "CREATE TABLE IF NOT EXISTS t_user_ppt_download (_id INTEGER PRIMARY KEY AUTOINCREMENT, courseId TEXT, pptId TEXT, name TEXT, type TEXT, url TEXT, fileSavePath TEXT, state INTEGER, file_state INTEGER, downloadType TEXT, eisbn TEXT, extern TEXT, ppt_index INTEGER, srcid TEXT, pptPassword TEXT, uid TEXT)",
            "CREATE TABLE IF NOT EXISTS t_video_encrypt (_id INTEGER PRIMARY KEY AUTOINCREMENT, videoPath TEXT, type INTEGER, uid TEXT)"
    };

    /**
     * Kept for subclasses; the helper itself uses it only to open the database.
     */
    protected final Context mContext;
    /**
     * Set once in the constructor; each DBHelper instance opens its own helper.
     */
    protected SQLiteDatabase db;

    public DBHelper(Context context) {
        mContext = context;
        // On first use this creates the file and calls onCreate on the calling thread; a disk
        // error surfaces as an exception from the constructor.
        db = new OpenHelper(context).getWritableDatabase();
    }

    /**
     * Static, so it holds no reference to the enclosing DBHelper.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The open helper runs onCreate inside a transaction, so if one statement fails no
            // tables are kept and the next open tries again from the start.
            for (String sql : CREATE_TABLES) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
