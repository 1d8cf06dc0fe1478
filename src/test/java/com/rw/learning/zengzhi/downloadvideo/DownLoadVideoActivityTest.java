/*
 * Two tests drive the video manager from the shelf's menu, against a server started once for the
 * class and reset by cleanUp after each test. The first test puts one video file on the server,
 * reports a connected Wi-Fi network, writes the book's video.xml, downloads the video from the
 * reader's video tab, then finds it in the downloaded list, checks its file on disk and deletes it
 * in edit mode. The second test needs neither network nor server files: it writes one finished
 * video row for each of two books straight into the database, then deletes both videos in one edit
 * pass.
 */
package com.rw.learning.zengzhi.downloadvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.reader.ReaderActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Downloaded videos: a video of a downloaded book is fetched from the reader's video tab, then listed and deleted in the video manager of the shelf's menu. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadVideoActivityTest {
    /**
     * The catalog written as book 101's video.xml: one chapter holding one video, whose path
     * video/heart.mp4 matches the file the first test puts on the server under the book's ISBN.
     */
    private static final String VIDEOS = "<book><name>内科学</name><isbn>9787117000011</isbn><body_of_book><catalog><name>第一章 绪论</name>"
            + "<video><id>v1</id><name>心脏听诊</name><sn>1</sn><path>video/heart.mp4</path></video></catalog></body_of_book></book>";

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void aVideoIsDownloadedListedAndDeleted() throws Exception {
        // Only the file's existence matters later, so 5000 zero bytes are enough.
        server.Data.putFile("9787117000011/video/heart.mp4", new byte[5000]);
        // The shadowed ConnectivityManager reports a connected Wi-Fi network as the active one, so
        // any check of the active network the app makes sees Wi-Fi.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = PlatformUiTests.shelfWithDownloadedBook("rw4_video");
        // The catalog is written after the book is on the shelf and before the reader opens, so
        // the reader loads this catalog.
        Files.write(new File(ReaderUtil.rootPath, "101/video.xml").toPath(), VIDEOS.getBytes(StandardCharsets.UTF_8));
        ActivityController<ReaderActivity> opened = PlatformUiTests.openBook(main);
        try {
            ReaderActivity reader = opened.get();
            reader.findViewById(R.id.ll_video).performClick();
            reader.findViewById(R.id.rl_all_check).performClick();
            synchronized (server.Store.class) { // the stand-in sends the video only once the tap has queued and saved it
                reader.findViewById(R.id.downloadAll).performClick();
            }
            // The wait ends once the database lists one video for book 101; the test takes that as
            // the download having finished and been saved.
            PlatformUiTests.await(() -> DBAdapter.getInstance(reader).getVideoBeanList("101", false).size() == 1);
        } finally {
            // The reader is destroyed before the shelf's menu is used, so the manager opens from
            // the main screen rather than from the reader.
            opened.destroy();
        }

        // right_1 opens a popup window; its rl_vedio item starts DownLoadVideoActivity, which
        // next() picks up from the activities main started.
        PlatformUiTests.shelf(main).getView().findViewById(R.id.right_1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_vedio).performClick();
        DownLoadVideoActivity videos = PlatformUiTests.next(main, DownLoadVideoActivity.class);
        com.obnerio.ShellTests.tapOn(videos.findViewById(R.id.tv_downloaded)); // the tab's label, at the default screen size
        ExpandableListView downloaded = videos.findViewById(R.id.lv_downloaded);
        // The adapter is read only after the video's name is drawn on screen, so the list is known
        // to be filled.
        PlatformUiTests.await(() -> shown(downloaded, "心脏听诊"));
        assertEquals(1, downloaded.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("心脏听诊", ((VideoBean) downloaded.getExpandableListAdapter().getChild(0, 0)).name);
        // The path is kept so the test can check that the same file is removed after the delete.
        File file = new File(((VideoBean) downloaded.getExpandableListAdapter().getChild(0, 0)).getFilePath());
        assertTrue(file.exists());

        com.obnerio.ShellTests.tapOn(videos.findViewById(R.id.second_video_edit));
        videos.findViewById(R.id.second_all_check).performClick();
        videos.findViewById(R.id.second_delete_button).performClick();
        // v_deleted must be the latest toast shown.
        assertEquals(videos.getString(R.string.v_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(DBAdapter.getInstance(videos).getVideoBeanList("101", false).isEmpty());
        // The delete removes both the database row and the file on disk.
        assertFalse(file.exists());
    }

    @Test
    public void videosPickedInTwoBooksAreDeleted() throws Exception {
        // Neither a server file nor a network state is set up, because the videos never download;
        // their rows are written directly.
        MainActivity main = PlatformUiTests.shelfWithDownloadedBook("rw4_video2");
        for (String book : new String[]{"101", "102"}) {
            VideoBean bean = new VideoBean();
            bean.serviceBookId = book;
            bean.bookName = "书" + book;
            bean.path = "video/v" + book + ".mp4";
            bean.name = "视频" + book;
            // The await on two groups below expects rows with this status to be listed under the
            // downloaded tab.
            bean.downLoadStatus = 4;
            DBAdapter.getInstance(main).saveVideoData(bean);
        }

        PlatformUiTests.shelf(main).getView().findViewById(R.id.right_1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_vedio).performClick();
        DownLoadVideoActivity videos = PlatformUiTests.next(main, DownLoadVideoActivity.class);
        com.obnerio.ShellTests.tapOn(videos.findViewById(R.id.tv_downloaded));
        ExpandableListView downloaded = videos.findViewById(R.id.lv_downloaded);
        // One group per book is expected, so the two saved rows must land in separate groups.
        PlatformUiTests.await(() -> downloaded.getExpandableListAdapter().getGroupCount() == 2);
        com.obnerio.ShellTests.tapOn(videos.findViewById(R.id.second_video_edit));
        for (int group = 0; group < 2; group++) { // the first book's video, then the second's
            final int g = group;
            // The row for a group may not exist until its group is brought on screen, hence the
            // wait for it on the next line.
            downloaded.setSelectedGroup(g); // the list shows one book at a time
            PlatformUiTests.await(() -> videoRow(downloaded, g) != null);
            // In edit mode, v_delete marks that video; nothing is removed until the delete button
            // is pressed after the loop.
            videoRow(downloaded, g).findViewById(R.id.v_delete).performClick();
        }
        videos.findViewById(R.id.second_delete_button).performClick();

        assertTrue(DBAdapter.getInstance(videos).getVideoBeanList("101", false).isEmpty());
        assertTrue(DBAdapter.getInstance(videos).getVideoBeanList("102", false).isEmpty());
        // With both videos gone, the adapter drops both groups rather than keeping them empty.
        assertEquals(0, downloaded.getExpandableListAdapter().getGroupCount());
    }

    /** The list's row of the first video of that group, or null while it has none. */
    private static View videoRow(ExpandableListView list, int group) {
        // Rows are matched by tags the list sets on each VideoItemView: the tv_name key holds the
        // group position and the video_image key the child position, so for group 1 the row tagged
        // 1 and 0 is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof VideoItemView && Integer.valueOf(group).equals(row.getTag(R.id.tv_name))
                    && Integer.valueOf(0).equals(row.getTag(R.id.video_image))) {
                return row;
            }
        }
        return null;
    }

    /** Whether the list shows a row with that text on screen. */
    private static boolean shown(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Row groups are searched recursively; a TextView counts only if it is on screen, so a
            // laid-out but scrolled-away row does not match.
            if (row instanceof ViewGroup ? shown((ViewGroup) row, text)
                    : row instanceof TextView && text.contentEquals(((TextView) row).getText()) && PlatformUiTests.onScreen(row)) {
                return true;
            }
        }
        return false;
    }
}
