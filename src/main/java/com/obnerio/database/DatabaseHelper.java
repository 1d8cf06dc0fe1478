/*
 * Opens the shared rwzs.db Room database with fifteen entity tables at schema version 7 and
 * exposes fifteen DAO getters. Six static migrations each raise the schema by one version, mostly
 * by adding nullable TEXT columns to book, user and note, plus one new video_schedule table.
 * getInstance registers all six so Room can chain steps from whatever version an installed file
 * has. The instance is built once under a lock and then reused by every caller.
 */
package com.obnerio.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.database.sqlite.SQLiteDatabase;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.BookMarkBean;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.entities.DownloadInfo;
import com.obnerio.database.entities.DownloadModelInfo;
import com.obnerio.database.entities.DownloadVideoInfo;
import com.obnerio.database.entities.JxptXapiLocalLog;
import com.obnerio.database.entities.LogBean;
import com.obnerio.database.entities.NoteBean;
import com.obnerio.database.entities.SearchHistoryBean;
import com.obnerio.database.entities.UserBean;
import com.obnerio.database.entities.UserBooksSubject;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.entities.VideoScheduleBean;
import com.obnerio.database.entities.XApiLocalLog;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.obnerio.database.dao.BookDao;
import com.obnerio.database.dao.BookMarkDao;
import com.obnerio.database.dao.CatalogModelDao;
import com.obnerio.database.dao.ClientLogDao;
import com.obnerio.database.dao.DownloadDao;
import com.obnerio.database.dao.DownloadModelDao;
import com.obnerio.database.dao.DownloadVideoDao;
import com.obnerio.database.dao.JxptXapiDao;
import com.obnerio.database.dao.NoteDao;
import com.obnerio.database.dao.SearchHistoryDao;
import com.obnerio.database.dao.UserBooksSubjectDao;
import com.obnerio.database.dao.UserDao;
import com.obnerio.database.dao.VideoDao;
import com.obnerio.database.dao.VideoScheduleDao;
import com.obnerio.database.dao.XapiDao;

/**
 * Room needs a migration chain from the stored version that ends at version 7; changing any listed
 * entity needs a higher version and a matching migration, or opening an existing file fails.
 */
@Database(entities = {BookBean.class,
        UserBooksSubject.class,
        UserBean.class,
        DownloadInfo.class,
        BookMarkBean.class,
        NoteBean.class,
        CatalogModelInfo.class,
        DownloadModelInfo.class,
        SearchHistoryBean.class,
        XApiLocalLog.class,
        LogBean.class,
        JxptXapiLocalLog.class,
        DownloadVideoInfo.class,
        VideoScheduleBean.class,
        VideoBean.class},
        version = 7)
public abstract class DatabaseHelper extends RoomDatabase {

    private static final String DB_NAME = "rwzs.db";

    // volatile so the unlocked null test in getInstance never sees a partly built database.
    private static volatile DatabaseHelper INSTANCE;

    // Each ALTER TABLE adds one column that holds NULL for rows already present; SQLite rejects
    // the statement if the column already exists. Room runs a migration only when the stored
    // version equals its start version.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Every branch pair in these migrations runs the same SQL: through
            // NBSSQLiteInstrumentation.execSQL when the handle is a framework SQLiteDatabase, and
            // directly on the support handle otherwise.
            if ((Object) database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE book ADD COLUMN isszjc TEXT");

            } else {
                database.execSQL("ALTER TABLE book ADD COLUMN isszjc TEXT");
            }
            // The second column has its own check. The statements run in order, so an exception
            // from the first stops the migration before the second runs.
            if ((Object) database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE book ADD COLUMN ishavesourcefile TEXT");

            } else {
                database.execSQL("ALTER TABLE book ADD COLUMN ishavesourcefile TEXT");
            }
        }
    };

    // Adds two more book columns after the two from MIGRATION_1_2. A file at version 2 starts its
    // chain here.
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if ((Object) database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE book ADD COLUMN isopenmodel TEXT");
            } else {
                database.execSQL("ALTER TABLE book ADD COLUMN isopenmodel TEXT");
            }
            if ((Object) database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE book ADD COLUMN showisbn TEXT");
            } else {
                database.execSQL("ALTER TABLE book ADD COLUMN showisbn TEXT");
            }
        }
    };
    // Single-column step. A file at version 3 needs only this migration and the three after it to
    // reach 7.
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if ((Object) database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE book ADD COLUMN bodytext TEXT");
            } else {
                database.execSQL("ALTER TABLE book ADD COLUMN bodytext TEXT");
            }
        }
    };
    // Changes the user table, not book. BranchId and PermitCreateClass start as NULL for existing
    // user rows.
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if ((Object) database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE user ADD COLUMN BranchId TEXT");
            } else {
                database.execSQL("ALTER TABLE user ADD COLUMN BranchId TEXT");
            }
            if ((Object) database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE user ADD COLUMN PermitCreateClass TEXT");
            } else {
                database.execSQL("ALTER TABLE user ADD COLUMN PermitCreateClass TEXT");
            }
        }
    };
    // Creates the table keyed by videoPath. process defaults to 0, so inserts that omit it still
    // meet its NOT NULL rule. Without IF NOT EXISTS the statement fails if the table is already
    // present, and the definition must match Room's expected schema for VideoScheduleBean.
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if ((Object) database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "CREATE TABLE video_schedule(videoPath TEXT PRIMARY KEY NOT NULL, process INTEGER not null DEFAULT 0, bookId TEXT, uid TEXT)");
            } else {
                database.execSQL("CREATE TABLE video_schedule(videoPath TEXT PRIMARY KEY NOT NULL, process INTEGER not null DEFAULT 0, bookId TEXT, uid TEXT)");
            }
        }
    };
    // Last step in the chain. Its end version 7 matches the version declared on the class.
    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            if ((Object) database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE note ADD COLUMN userName TEXT");
            } else {
                database.execSQL("ALTER TABLE note ADD COLUMN userName TEXT");
            }

        }
    };


    /**
     * 单例模式获取对象
     *
     * @return 数据库管理
     */
    public static DatabaseHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (DatabaseHelper.class) {
                // Checked again inside the lock, so a thread that waited while another built the
                // database does not build a second one on the same file.
                if (INSTANCE == null) {
                    // Room picks migrations by their start and end versions, so the order of these
                    // addMigrations calls does not matter. For example, a file at version 2 runs
                    // MIGRATION_2_3 through MIGRATION_6_7, five steps. allowMainThreadQueries lets
                    // DAO calls run on the UI thread without Room throwing.
                    INSTANCE = Room.databaseBuilder(BaseApplication.getApplication(), DatabaseHelper.class, DB_NAME)
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .addMigrations(MIGRATION_3_4)
                            .addMigrations(MIGRATION_4_5)
                            .addMigrations(MIGRATION_5_6)
                            .addMigrations(MIGRATION_6_7)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    // Room generates the bodies of these getters; each returns a DAO tied to this database
    // instance.
    public abstract UserDao userDao();

    public abstract BookDao bookDao();

    public abstract UserBooksSubjectDao userBooksSubjectDao();

    public abstract DownloadDao downloadDao();

    public abstract BookMarkDao bookMarkDao();

    public abstract NoteDao noteDao();

    public abstract CatalogModelDao catalogModelDao();

    public abstract DownloadModelDao downloadModelDao();

    public abstract SearchHistoryDao searchHistoryDao();

    public abstract XapiDao xapiDao();

    public abstract JxptXapiDao jxptXapiDao();

    public abstract DownloadVideoDao downloadVideoDao();

    public abstract VideoScheduleDao videoScheduleDao();

    public abstract VideoDao videoDao();

    public abstract ClientLogDao clientLogDao();

}
