/*
 * Writes a database file in the old layout by hand, with one teacher-mode download row, and marks
 * it as version 16. It then constructs DBHelper and reads the row back through
 * CourseDatabaseHelper's download DAO. The check is that the row's start time and teacher flag are
 * carried into the new store.
 */
package com.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.entities.DownloadPptInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Rows of the old database are carried into the new stores when the app is upgraded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DBHelperUpgradeTest {

    @Test
    public void aTeacherModeDownloadStaysInTeacherMode() {
        LocalStoreTest.resetSingletons();
        Context context = BaseApplication.getApplication();
        // Opens the file under DBHelper.DATABASE_NAME directly rather than through DBHelper, so
        // none of DBHelper's create or upgrade code runs while the old table is written.
        SQLiteDatabase legacy = context.openOrCreateDatabase(DBHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
        legacy.execSQL("CREATE TABLE t_user_ppt_download (courseId TEXT, pptId TEXT, name TEXT, type TEXT, url TEXT,"
                + " fileSavePath TEXT, state INTEGER, file_state INTEGER, downloadType TEXT, uid TEXT, eisbn TEXT,"
                + " extern TEXT, ppt_index INTEGER, srcid TEXT, pptPassword TEXT, classId TEXT, courseName TEXT,"
                + " teacherName TEXT, groupName TEXT, groupId TEXT, className TEXT, classMemberCount TEXT,"
                + " courseItemName TEXT, startTime TEXT, isTeacherMode INTEGER)");
        ContentValues row = new ContentValues();
        row.put("courseId", "c1");
        row.put("pptId", "p1");
        row.put("uid", "u-1");
        row.put("startTime", "2019-09-01 08:00");
        row.put("isTeacherMode", 1);
        legacy.insert("t_user_ppt_download", null, row);
        // The file is stamped with version 16 and closed before DBHelper is constructed, so
        // DBHelper finds a closed old-version file rather than one still held open here.
        legacy.setVersion(16);
        legacy.close();

        // Only the constructor is called. The carried-over row is then looked up by uid u-1.
        new DBHelper(context);

        List<DownloadPptInfo> infos = CourseDatabaseHelper.getInstance().downloadPptDao().getUserPptDownloadData("u-1");
        assertEquals(1, infos.size());
        assertEquals("2019-09-01 08:00", infos.get(0).getStartTime());
        // isTeacherMode was written as the integer 1 and must read back as true.
        assertTrue(infos.get(0).isTeacherMode());
    }
}
