/*
 * Opens one shared Room database file on first use and hands out DAOs for six entity tables.
 * getInstance builds the database once, registering two migrations so an installed file at version
 * 1 or 2 reaches version 3 before Room checks it against the entities. Later calls return the same
 * object, and callers reach each table through the abstract DAO getters, whose bodies Room
 * generates.
 */
package com.obnerio.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.database.sqlite.SQLiteDatabase;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.database.entities.CoursewareInfo;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.entities.GroupExpandBean;
import com.obnerio.database.entities.StatisticsBean;
import com.obnerio.database.entities.UserBooksPackageSubject;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.obnerio.database.dao.AddCourseVideoDao;
import com.obnerio.database.dao.CoursewareDao;
import com.obnerio.database.dao.DownloadPptDao;
import com.obnerio.database.dao.GroupExpandDao;
import com.obnerio.database.dao.StatisticsDao;
import com.obnerio.database.dao.UserBooksPackageSubjectDao;

/**
 * Room compares this version with the one stored in the file, and needs a chain of registered
 * migrations from the stored number up to it; otherwise opening an older file fails.
 */
@Database(entities = {UserBooksPackageSubject.class,
        CoursewareInfo.class,
        StatisticsBean.class,
        AddCourseVideoBean.class,
        GroupExpandBean.class,
        DownloadPptInfo.class},
        version = 3)
public abstract class CourseDatabaseHelper extends RoomDatabase {

    private static final String DB_NAME = "pmph_course.db";

    // volatile so a thread that reads a non-null INSTANCE outside the lock also sees the fully
    // built database.
    private static volatile CourseDatabaseHelper INSTANCE;

    /**
     * 单例模式获取对象
     *
     * @return 数据库管理
     */
    public static CourseDatabaseHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (CourseDatabaseHelper.class) {
                // Checked again inside the lock because another thread may have built the database
                // while this one waited; without this check two builders could open the same file.
                if (INSTANCE == null) {
                    // The column list and constraints must match what Room expects for
                    // AddCourseVideoBean, or Room's schema check after migrating fails. IF NOT
                    // EXISTS lets the step run on a file that already has the table.
                    Migration migration1To2 = new Migration(1, 2) {
                        @Override
                        public void migrate(SupportSQLiteDatabase database) {
                            // Both branches run the same SQL: through
                            // NBSSQLiteInstrumentation.execSQL when the handle is a framework
                            // SQLiteDatabase, and directly on the support handle otherwise.
                            if ((Object) database instanceof SQLiteDatabase) {
                                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "CREATE TABLE IF NOT EXISTS addcoursevideobean (`isChecked` INTEGER NOT NULL, `desc` TEXT, `sourcetype` TEXT, `coverImg` TEXT, `title` TEXT, `sourcetypemold` TEXT, `resourcelink` TEXT, `resourceview` TEXT, `resourcetype` TEXT, `isbn` TEXT, `sourceid` TEXT, `path` TEXT, `bookname` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileSavePath` TEXT, `fileDownloadState` INTEGER NOT NULL, `uid` TEXT)");
                            } else {
                                database.execSQL("CREATE TABLE IF NOT EXISTS addcoursevideobean (`isChecked` INTEGER NOT NULL, `desc` TEXT, `sourcetype` TEXT, `coverImg` TEXT, `title` TEXT, `sourcetypemold` TEXT, `resourcelink` TEXT, `resourceview` TEXT, `resourcetype` TEXT, `isbn` TEXT, `sourceid` TEXT, `path` TEXT, `bookname` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileSavePath` TEXT, `fileDownloadState` INTEGER NOT NULL, `uid` TEXT)");
                            }
                        }
                    };
                    // Existing courseware rows get NULL in the new sourceid column. A file at
                    // version 1 runs migration1To2 first and then this step.
                    Migration migration2To3 = new Migration(2, 3) {
                        @Override
                        public void migrate(SupportSQLiteDatabase database) {
                            if ((Object) database instanceof SQLiteDatabase) {
                                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "ALTER TABLE courseware ADD COLUMN sourceid TEXT");
                            } else {
                                database.execSQL("ALTER TABLE courseware ADD COLUMN sourceid TEXT");
                            }
                        }
                    };
                    // allowMainThreadQueries turns off Room's main-thread check, so DAO calls made
                    // on the UI thread run instead of throwing.
                    INSTANCE = Room.databaseBuilder(BaseApplication.getApplication(), CourseDatabaseHelper.class, DB_NAME)
                            .allowMainThreadQueries()
                            .addMigrations(migration1To2)
                            .addMigrations(migration2To3)
                            .build();
                }
            }
        }

        return INSTANCE;
    }

    public abstract UserBooksPackageSubjectDao userBooksPackageSubjectDao();

    public abstract CoursewareDao coursewareDao();

    public abstract StatisticsDao statisticsDao();

    public abstract AddCourseVideoDao addCourseVideoDao();

    public abstract GroupExpandDao groupExpandDao();

    public abstract DownloadPptDao downloadPptDao();
}
