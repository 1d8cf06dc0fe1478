package com.tortetec.exam_android.baseadapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Shares one open database of SqliteHelper: each openDatabase is paired with a closeDatabase, and
 * the database closes when the last user is done.
 */
public class DataHelper {
    private static DataHelper instance;
    private final SqliteHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private DataHelper(Context context) {
        helper = new SqliteHelper(context);
    }

    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new DataHelper(context);
        }
    }

    public static synchronized DataHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DataHelper.initializeInstance was not called");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount++ == 0) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount > 0 && --openCount == 0) {
            database.close();
        }
    }
}
