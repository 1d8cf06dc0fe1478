/*
 * Seeds the local database with a finished book 101 and one finished video for the logged-in user.
 * The test then opens BookDownloadManageActivity for that book, deletes its downloads and
 * confirms. It expects the activity to finish with a success toast, the book's status to go back
 * to undownloaded, and no videos left for the book and user.
 */
package com.obnerio.manage;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.common.download.DownloadState;
import com.common.video.download.DownloadVideoState;
import com.elnelio.common.base.BaseApplication;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One book's downloads, opened from the shelf: deleting the book's downloads keeps it on the shelf, undownloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BookDownloadManageActivityTest {
    /**
     * The logged-in user's id; it tags the seeded rows and keys every later lookup.
     */
    private String uid;

    @Before
    public void aDownloadedBook() throws Exception {
        // Resets the app's singletons first, so the login and the DAOs below start from a fresh
        // state.
        LocalStoreTest.resetSingletons();
        uid = LocalStoreTest.login().getUID();
        BookBean book = new BookBean();
        book.setId(101);
        book.setName("内科学");
        book.setEisbn("9787117000011");
        // The ticket holds the user id, and getLocalBook(101, uid) later finds the book by that
        // same id.
        book.setTicket(uid);
        DatabaseHelper.getInstance().bookDao().insert(book);
        // Marks book 101 as FINISHED for this user, the state the delete has to undo.
        DatabaseHelper.getInstance().bookDao().updateStatus(101, DownloadState.FINISHED.value(), uid);
        VideoBean video = new VideoBean();
        // A string "101" that matches the bookId extra the activity is opened with.
        video.serviceBookId = "101";
        video.bookName = "内科学";
        video.path = "v/1.mp4";
        video.userId = uid;
        video.downLoadStatus = DownloadVideoState.FINISHED.value();
        DatabaseHelper.getInstance().videoDao().insert(video);
    }

    @Test
    public void deletingTheDownloadsLeavesTheBookUndownloaded() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDownloadManageActivity.class)
                .putExtra("bookId", "101").putExtra("bookName", "内科学").putExtra("position", "书架");
        BookDownloadManageActivity activity = Robolectric.buildActivity(BookDownloadManageActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.tv_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity finishing is the signal that the delete has completed, so the database
        // checks below read the final state.
        await(activity::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The book row remains and only its status changes to UNDOWNLOAD, so the book stays on the
        // shelf.
        assertEquals(DownloadState.UNDOWNLOAD.value(), DatabaseHelper.getInstance().bookDao().getLocalBook(101, uid).getDownstatus());
        assertTrue(DatabaseHelper.getInstance().videoDao().getVideoList("101", uid).isEmpty());
    }
}
