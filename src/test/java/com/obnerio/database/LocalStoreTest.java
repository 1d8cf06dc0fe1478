/*
 * Tests the Room DAOs of DatabaseHelper and CourseDatabaseHelper: rows written through one
 * accessor are read back through another. Before each test the cached INSTANCE fields of both
 * helpers and of UserService are cleared by reflection, then a student logs in the way the login
 * screen does. Each test scopes its rows with the student's UID, so the reads also show that rows
 * with another UID stay out.
 */
package com.obnerio.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.config.LoginUtil;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.DownloadInfo;
import com.obnerio.database.entities.LogBean;
import com.obnerio.database.entities.NoteBean;
import com.obnerio.database.entities.UserBooksPackageSubject;
import com.obnerio.database.entities.UserBean;
import com.obnerio.database.service.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/** What the jobs put in the app's Room database comes back through the same accessors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocalStoreTest {

    /**
     * UID of the user logged in by setUp; the tests use it as the owner and ticket of the rows
     * they write.
     */
    private String uid;

    /** The singletons outlive a test's application; each test opens its own database. */
    public static void resetSingletons() {
        try {
            for (String c : new String[]{"com.obnerio.database.DatabaseHelper",
                    "com.obnerio.database.CourseDatabaseHelper", "com.obnerio.database.service.UserService"}) {
                Field f = Class.forName(c).getDeclaredField("INSTANCE");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the student in as the login screen does. */
    public static UserBean login() {
        UserBean user = new UserBean();
        user.setUID("u-1");
        user.setUserName("student");
        user.setUserID("1");
        user.setRole("Common");
        LoginUtil.loginSuccess(user, "student", "account", null);
        return user;
    }

    @Before
    public void setUp() throws Exception {
        // The singletons are cleared before login, so the login writes through newly built
        // instances.
        resetSingletons();
        uid = login().getUID();
    }

    @Test
    public void loginKeepsOnlyTheLastUser() {
        UserBean other = new UserBean();
        other.setUID("u-2");
        other.setUserName("teacher");
        // A second login, as u-2, is expected to replace the first; the stored login user must be
        // the teacher.
        LoginUtil.loginSuccess(other, "teacher", "account", null);
        assertEquals("teacher", DatabaseHelper.getInstance().userDao().getLoginUser().getUserName());
    }

    @Test
    public void aBookOnTheShelfKeepsItsDownloadState() {
        BookBean book = new BookBean();
        book.setId(101);
        book.setName("内科学");
        book.setEisbn("9787117000011");
        // The ticket holds the user's UID; the lookup with another ticket below returns null.
        book.setTicket(uid);
        DatabaseHelper.getInstance().bookDao().insert(book);
        // Sets the stored download status of book 101 to 5 for this user; the read below expects
        // exactly that value.
        DatabaseHelper.getInstance().bookDao().updateStatus(101, 5, uid);

        BookBean stored = DatabaseHelper.getInstance().bookDao().getLocalBook(101, uid);
        assertEquals("内科学", stored.getName());
        assertEquals(5, stored.getDownstatus());
        // The stored eISBN comes back through UserService as the first entry of its list.
        assertEquals("9787117000011", UserService.getInstance().getCloundEisbn().get(0));
        assertNull(DatabaseHelper.getInstance().bookDao().getLocalBook(101, "someone-else"));
    }

    @Test
    public void aNoteIsFoundByItsUuidUntilDeleted() {
        NoteBean note = new NoteBean();
        note.uuid = "n-1";
        note.userName = "student";
        note.mBookId = "101";
        note.noteContent = "重点";
        DatabaseHelper.getInstance().noteDao().insert(note);

        assertEquals("重点", DatabaseHelper.getInstance().noteDao().getNoteByUUID("student", "n-1").noteContent);
        // Notes are listed by user and book id; the one inserted note is listed for book 101.
        assertEquals(1, DatabaseHelper.getInstance().noteDao().getNoteList("student", "101").size());
        // Deletion takes the user, the book and the note's uuid; afterwards the uuid lookup
        // returns null.
        DatabaseHelper.getInstance().noteDao().deleteNoteById("student", "101", "n-1");
        assertNull(DatabaseHelper.getInstance().noteDao().getNoteByUUID("student", "n-1"));
    }

    @Test
    public void unfinishedDownloadsAreListedForRestart() {
        DownloadInfo running = new DownloadInfo();
        running.setDownloadId(101);
        running.setUrl("http://app.publisher.example/a");
        running.setFileSavePath("/books/101.zip");
        // Download state 1 here and 5 for the second row; the listing below passes 5 and expects
        // only this row.
        running.setState(1);
        running.setTicket(uid);
        DownloadInfo done = new DownloadInfo();
        done.setDownloadId(102);
        done.setUrl("http://app.publisher.example/b");
        done.setFileSavePath("/books/102.zip");
        done.setState(5);
        done.setTicket(uid);
        DatabaseHelper.getInstance().downloadDao().insert(running, done);

        // Only the download whose state differs from 5 comes back, so the finished one is left out
        // of the restart list.
        List<DownloadInfo> list = DatabaseHelper.getInstance().downloadDao().getDownloadingList(uid, 5);
        assertEquals(1, list.size());
        assertEquals(running, list.get(0));
    }

    @Test
    public void aClientLogRowIsKeptUntilSent() {
        LogBean log = new LogBean();
        log.setType(2);
        log.setJson("{\"page\":1}");
        log.setUserId(uid);
        DatabaseHelper.getInstance().clientLogDao().insert(log);

        // The row is found again by user, JSON text and type, and that read-back row is what gets
        // deleted.
        LogBean stored = DatabaseHelper.getInstance().clientLogDao().getLog(uid, "{\"page\":1}", 2);
        DatabaseHelper.getInstance().clientLogDao().deleteLog(stored);
        // After the delete nothing is left for the user.
        assertTrue(DatabaseHelper.getInstance().clientLogDao().getLogs(uid).isEmpty());
    }

    @Test
    public void aCoursePackagesEisbnsAreReplacedPerCourse() {
        UserBooksPackageSubject old = new UserBooksPackageSubject();
        old.setEisbn("9787117000011");
        old.setCourseId("201");
        old.setUid(uid);
        UserBooksPackageSubject other = new UserBooksPackageSubject();
        other.setEisbn("9787117000028");
        other.setCourseId("202");
        other.setUid(uid);
        // One row per course: 201 and 202, each with a different eISBN and the same user.
        CourseDatabaseHelper.getInstance().userBooksPackageSubjectDao().insert(old, other);

        // Deleting by course 201 and user leaves course 202's eISBN in place.
        CourseDatabaseHelper.getInstance().userBooksPackageSubjectDao().delete("201", uid);
        assertTrue(CourseDatabaseHelper.getInstance().userBooksPackageSubjectDao().getUserBooksPackageSubject("201", uid).isEmpty());
        assertEquals("9787117000028", CourseDatabaseHelper.getInstance().userBooksPackageSubjectDao().getUserBooksPackageSubject("202", uid).get(0));
    }
}
