/*
 * Tests of note upload against a local server started once for the class. Each test signs in user
 * 7 by writing a user row and one waiting note into the database, calls uploadNoteList, then runs
 * the main looper until the expected toast appears. The first test expects the note to leave the
 * upload queue and come back stored for user 7 and book b1 with a server id. The second test swaps
 * the server's uploadNotes answer for an HTML page, expects the failure toast with the note still
 * waiting, and restores the original handler in a finally block.
 */
package com.rw.learning.zengzhi.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.reader.NoteBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** Syncing notes (the shelf's menu): the device's notes go up to the server and come back as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class SyncDataUtilTest {

    @BeforeClass
    public static void server() throws Exception {
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    @After
    public void signOut() {
        PlatformUiTests.cleanUp();
    }

    /** User 7 signed in on the device, with the note waiting for upload. */
    private static DBAdapter signedInWith(Activity screen, NoteBean note) {
        DBAdapter db = DBAdapter.getInstance(screen);
        // Any earlier user is removed first, so user 7 is the only one signed in.
        db.deleteUserInfoData();
        UserBean user = new UserBean();
        // UID 7 matches the note's userId "7", which getNoteList("7") uses later to read the
        // waiting notes.
        user.UID = 7;
        user.UserName = "student";
        db.saveUserBeanData(user);
        ArrayList<NoteBean> notes = new ArrayList<>();
        notes.add(note);
        db.saveNoteList(notes);
        return db;
    }

    @Test
    public void notesGoUpAndComeBackWithTheirServerIds() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NoteBean note = new NoteBean();
        note.uuid = "sync-test-1";
        note.userId = "7";
        note.mBookId = "b1";
        note.eisbn = "978000";
        note.title = "第一章";
        note.pageIndex = "CHP3";
        note.selectedText = "细胞";
        note.noteContent = "复习";
        note.createdAt = "2026-01-01 08:00:00";
        note.serializeSelection = "s";
        DBAdapter db = signedInWith(screen, note);

        SyncDataUtil.getInstance(screen).uploadNoteList(true, null);
        String done = screen.getString(R.string.sync_success);
        // Results are posted back to the main thread, so the looper is idled in each round; the
        // loop stops at the success toast or after 300 rounds of about 10 ms.
        for (int i = 0; i < 300 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(done, ShadowToast.getTextOfLatestToast());
        // The single-argument getNoteList returns the notes still waiting for upload; an empty
        // result means the upload emptied the queue.
        assertEquals(0, db.getNoteList("7").size()); // nothing waits for upload any more
        ArrayList<NoteBean> back = db.getNoteList("7", "b1");
        assertEquals(1, back.size());
        assertEquals("sync-test-1", back.get(0).uuid);
        assertEquals("复习", back.get(0).noteContent);
        // A noteId of "-1" would mean the note came back without an id from the server.
        assertEquals(false, "-1".equals(back.get(0).noteId));
    }

    @Test
    public void notesStayWhenTheServerAnswersNoResult() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NoteBean note = new NoteBean();
        note.uuid = "sync-test-2";
        note.userId = "7";
        note.mBookId = "b1";
        note.pageIndex = "CHP3";
        DBAdapter db = signedInWith(screen, note);
        // The private route method is called by reflection to fetch the current uploadNotes
        // handler, so it can be put back after the test.
        Method route = server.StandIn.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        server.StandIn.Handler upload = (server.StandIn.Handler) route.invoke(null, "uploadNotes");
        server.StandIn.on("uploadNotes", r -> "<!DOCTYPE html><html><body>502 Bad Gateway</body></html>"); // a proxy's page, no JSON
        try {
            SyncDataUtil.getInstance(screen).uploadNoteList(true, null);
            String failed = screen.getString(R.string.upload_data_failed);
            for (int i = 0; i < 300 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertEquals(failed, ShadowToast.getTextOfLatestToast());
            assertEquals(1, db.getNoteList("7").size()); // the note still waits for upload
        } finally {
            // Restoring in finally gives later tests the normal handler even when an assertion
            // above fails.
            server.StandIn.on("uploadNotes", upload);
        }
    }
}
