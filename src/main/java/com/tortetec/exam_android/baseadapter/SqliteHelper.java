/*
 * Opens the local SQLite database and defines two tables: subject, and increment. Both tables have
 * the same columns, except that subject has an extra state column. Any version increase drops both
 * tables and recreates them empty. Each statement runs through the instrumentation wrapper's
 * execSQL; the plain db.execSQL call is the alternative branch.
 */
package com.tortetec.exam_android.baseadapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class SqliteHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "renwei.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes all stored
     * questions and answers.
     */
    private static final int VSERSION = 6;
    /**
     * Column names here must match the constants in SubjectDao exactly, misspellings included.
     */
    String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS subject("
            + "_id integer primary key,"
            + "testId text,"
            + "parentId text,"
            + "Id text,"
            + "name text,"
            + "questionModelName text,"
            + "type text,"

            + "choice text,"
            + "chioceOrder text,"
            + "isGroup integer,"
            + "orderNo integer,"
            + "userchoice text,"
            + "userId text,"
            + "questionAnswer text,"
            + "questionAsalysis text,"
            + "answerAllChoice text,"
            + "lastAnswer text,"
            + "state text"
            + ")";
    /**
     * Matches the subject table except for the missing state column; its names must match
     * IncrementDao.
     */
    String CREATE_INCREMENT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS increment("
            + "_id integer primary key,"
            + "testId text,"
            + "parentId text,"
            + "Id text,"
            + "name text,"
            + "questionModelName text,"
            + "type text,"

            + "choice text,"
            + "chioceOrder text,"
            + "isGroup integer,"
            + "orderNo integer,"
            + "userchoice text,"
            + "userId text,"
            + "questionAnswer text,"
            + "questionAsalysis text,"
            + "answerAllChoice text,"
            + "lastAnswer text"
            + ")";

    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, VSERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes each create statement harmless if the table already exists.
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, CREATE_TABLE_SQL);
        } else {
            db.execSQL(CREATE_TABLE_SQL);
        }
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, CREATE_INCREMENT_TABLE_SQL);
        } else {
            db.execSQL(CREATE_INCREMENT_TABLE_SQL);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS subject");
        } else {
            db.execSQL("DROP TABLE IF EXISTS subject");
        }
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS increment");
        } else {
            db.execSQL("DROP TABLE IF EXISTS increment");
        }
        onCreate(db);
    }

}
