/*
 * Tests the video management screen opened in edit mode with a finished download of video "第一课" of
 * book 101 stored for the logged-in user. One test selects everything, deletes it and confirms,
 * and the video must leave the local database. One adds "第二课", opens the book's row, and checks a
 * video and then the whole book; the delete label must count two. One deletes with nothing
 * selected, and only a prompt must appear. The helpers lay the list out at 1080x1920 so its rows
 * can be found by position and by name.
 */
package com.obnerio.videomanage;

import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.video.download.DownloadVideoState;
import com.elnelio.common.base.BaseApplication;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The downloaded videos of every book: select them all and delete them (local only). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VideoManageActivityTest {
    /**
     * The logged-in user's id, set before each test and used both for the stored videos and for
     * the lookups.
     */
    private String uid;

    @Before
    public void aDownloadedVideo() throws Exception {
        LocalStoreTest.resetSingletons();
        uid = LocalStoreTest.login().getUID();
        VideoBean video = new VideoBean();
        video.serviceBookId = "101";
        video.bookName = "内科学";
        video.name = "第一课";
        video.path = "v/1.mp4";
        video.userId = uid;
        // Each video is stored as FINISHED, the state of a downloaded video.
        video.downLoadStatus = DownloadVideoState.FINISHED.value();
        DatabaseHelper.getInstance().videoDao().insert(video);
    }

    private VideoManageActivity openInEditMode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoManageActivity.class)
                .putExtra("position", "下载管理");
        VideoManageActivity activity = Robolectric.buildActivity(VideoManageActivity.class, intent).setup().get();
        // The helper taps rightview before returning. The tests rely on the check boxes and
        // delete_all then being usable.
        click(activity.findViewById(R.id.rightview));
        return activity;
    }

    @Test
    public void deletesTheSelectedVideos() {
        VideoManageActivity activity = openInEditMode();
        click(activity.findViewById(R.id.iv_all_check));
        click(activity.findViewById(R.id.delete_all));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除所选视频吗", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any main-looper work the confirm click queued before the database is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the local record is checked, since the class deletes locally only.
        assertTrue(DatabaseHelper.getInstance().videoDao().getVideoList("101", uid).isEmpty());
    }

    /** The list as a phone of 1080x1920 lays it out. */
    private static RecyclerView laidOut(RecyclerView list) {
        // The list is measured exactly at 1080 by 1920 and laid out at that size, so its child
        // rows exist and can be reached with getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The row of the list that shows this video name. */
    private static View row(RecyclerView list, String name) {
        // Lays out again first, because a click such as opening a book's row may have changed the
        // rows.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.video_name);
            // The title check skips rows with no video_name view, such as the book's row, and
            // compares the text without turning it into a String.
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aVideoPickedAndThenWithItsBookCountsOnce() {
        VideoBean second = new VideoBean();
        second.serviceBookId = "101";
        second.bookName = "内科学";
        second.name = "第二课";
        second.path = "v/2.mp4";
        second.userId = uid;
        second.downLoadStatus = DownloadVideoState.FINISHED.value();
        DatabaseHelper.getInstance().videoDao().insert(second);
        VideoManageActivity activity = openInEditMode();
        RecyclerView list = laidOut(activity.findViewById(R.id.recyclerView));
        // Row 0 is the book's row, and clicking it shows the book's videos below it.
        click(list.getChildAt(0)); // the book's row opens its videos
        click(row(list, "第一课").findViewById(R.id.iv_check));
        // Checking the book after one of its videos is already checked must give "删除(2)": two
        // videos, with "第一课" counted once.
        click(list.getChildAt(0).findViewById(R.id.iv_check));
        assertEquals("删除(2)", ((TextView) activity.findViewById(R.id.delete_all)).getText().toString());
    }

    @Test
    public void deletingWithNothingSelectedAsksForAChoice() {
        VideoManageActivity activity = openInEditMode();
        click(activity.findViewById(R.id.delete_all));
        // The "请选择视频" prompt appears, and the one stored video is still there.
        assertEquals("请选择视频", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, DatabaseHelper.getInstance().videoDao().getVideoList("101", uid).size());
    }
}
