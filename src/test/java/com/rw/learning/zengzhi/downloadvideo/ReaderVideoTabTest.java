package com.rw.learning.zengzhi.downloadvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnelio.reader.video.VideoActivity;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.ZengzhiFragment;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.reader.ReaderActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The reader's 视频 tab of a book downloaded from the shelf: its rows show; the book's video 心脏听诊, downloaded
 * from there, is listed under 视频管理's 已下载 (not 下载中) and opens in the player.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderVideoTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @Before
    @After
    public void noDownloaders() {
        DownloadVideoManager.getInstance().clearDownLoadBean(); // the manager outlives a test
        DownloadVideoManager.getInstance().clearDownloaders();
    }

    @After
    public void cleanUp() {
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean(PreferenceUtil.FIRST_VIEW, true); // the store outlives a test
        PlatformUiTests.cleanUp();
    }

    @Test
    public void aVideoDownloadedFromTheVideoTabIsListedAsDownloadedAndPlays() throws Exception {
        host.Device.setUp(); // on Wi-Fi, the reader's catalog slides in as it is drawn
        PlatformUiTests.newAccount("student", "v45_video", "123456");
        JsonObject shelved = new JsonObject();
        shelved.addProperty("UserName", "v45_video");
        shelved.addProperty("bookid", "101");
        server.Store.table("shelf").add(shelved);
        MainActivity main = PlatformUiTests.logIn("v45_video", "123456");
        main.findViewById(R.id.rl_zengzhi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ZengzhiFragment shelf = PlatformUiTests.shelf(main);
        PlatformUiTests.shelfRow(shelf, "内科学").findViewById(R.id.not_download_layout).performClick(); // 下载: the book with its video.xml
        PlatformUiTests.await(() -> shelf.isDownloaded("101") && new File(ReaderUtil.rootPath, "101/video.xml").isFile());

        PreferenceUtil.getInstance(main).putBoolean(PreferenceUtil.FIRST_VIEW, false); // the guide was seen (at the login screen)
        ActivityController<ReaderActivity> opened = PlatformUiTests.openBook(main);
        try {
            ReaderActivity reader = opened.get();
            ShellTests.tapOn(reader.findViewById(R.id.open_catalog));
            View tab = reader.findViewById(R.id.ll_video);
            PlatformUiTests.await(() -> PlatformUiTests.onScreen(tab)); // the catalog has slid in
            ShellTests.tapOn(tab); // 视频: its rows are laid out (no ClassCastException)
            ViewGroup rows = reader.findViewById(R.id.lv_video);
            View[] video = new View[1];
            PlatformUiTests.await(() -> (video[0] = row(rows, "心脏听诊")) != null);
            ShellTests.tapOn(video[0].findViewById(R.id.rl_video_check));
            View download = reader.findViewById(R.id.downloadAll);
            assertTrue(PlatformUiTests.onScreen(download));
            synchronized (server.Store.class) { // the stand-in sends the video only once the tap has queued and saved it
                download.performClick();
            }
            // the download ends before the screen's queue runs again (the row's redraws come after it)
            File file = new File(ReaderUtil.rootPath, "101/video/heart.mp4");
            for (int i = 0; i < 500 && DBAdapter.getInstance(reader).getVideoBeanList("101", false).isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertTrue(file.isFile());
            PlatformUiTests.await(() -> reader.getString(R.string.v_catalog_downloaded)
                    .contentEquals(((TextView) row(rows, "心脏听诊").findViewById(R.id.download_status)).getText()));

            ShellTests.tapOn(reader.findViewById(R.id.link_to_manage)); // 视频管理
            DownLoadVideoActivity videos = PlatformUiTests.next(reader, DownLoadVideoActivity.class);
            assertEquals(0, ((ListView) videos.findViewById(R.id.lv_downloading)).getAdapter().getCount()); // 下载中
            ShellTests.tapOn(videos.findViewById(R.id.tv_downloaded)); // 已下载
            ViewGroup downloaded = videos.findViewById(R.id.lv_downloaded);
            PlatformUiTests.await(() -> (video[0] = row(downloaded, "心脏听诊")) != null);
            ShellTests.tapOn(video[0]);
            assertEquals(file.getAbsolutePath(), PlatformUiTests.startedForResult(videos, VideoActivity.class).intent.getStringExtra("video_url"));
        } finally {
            opened.destroy();
        }
    }

    /** The row of the list that shows the text on screen, or null. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[]{R.id.tv_name, R.id.video_name}) {
                TextView name = row.findViewById(id);
                if (name != null && text.contentEquals(name.getText()) && PlatformUiTests.onScreen(name)) {
                    return row;
                }
            }
        }
        return null;
    }
}
