/*
 * Base for the download database helpers: it fixes the database file name and version, and each
 * subclass supplies the SQLiteOpenHelper and the opened SQLiteDatabase.
 */
package com.tortetec.exam_android.downloadnew;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * 数据库操作基础类
 */
public abstract class BaseDBManager {
    protected static final String TAG = BaseDBManager.class.getName();
    protected Context mContext = null;
    protected String databaseName;
    /**
     * Set only here and read through getVersion; nothing in this class changes it.
     */
    private int version = 1;

    public BaseDBManager(Context context, String databaseName) {
        mContext = context;
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the default
        // file name.
        if (TextUtils.isEmpty(databaseName)) {
            this.databaseName = "easy_file_downloader.db";
        } else {
            this.databaseName = databaseName;
        }
    }

    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * 取得SQLiteOpenHelper
     *
     * @return SQLiteOpenHelper
     */
    protected abstract SQLiteOpenHelper getSQLiteOpenHelper();

    /**
     * 打开数据库
     *
     * @return SQLiteDatabase
     */
    protected abstract SQLiteDatabase openDatabase();

    /**
     * 获得数据库的版本
     *
     * @return int
     */
    public int getVersion() {
        return version;
    }
}
