package com.rw.learning.zengzhi.downloadvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnerio.ShellTests;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A book whose 视频 tab lists more videos than the screen shows: 全选, 全部下载 downloads them all, those below the
 * screen with no row listening too; deleted in 视频管理, the last one, checked again in the reopened book, downloads
 * again on 全部下载: it is listed under 已下载 and nothing stays under 下载中.
 */
@RunWith(RobolectricTestRunner.class)
public class DeletedVideoDownloadTest {
    private static final int VIDEOS = 10;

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
    public void videosDeletedAfterDownloadingUnseenDownloadAgain() throws Exception {
        host.Device.setUp(); // on Wi-Fi, the reader's catalog slides in as it is drawn
        StringBuilder xml = new StringBuilder("<book><name>内科学</name><isbn>9787117000011</isbn><body_of_book><catalog><name>第一章 绪论</name>");
        for (int i = 1; i <= VIDEOS; i++) {
            server.Data.putFile("9787117000011/video/v" + i + ".mp4", new byte[2048]);
            xml.append("<video><id>v").append(i).append("</id><name>视频").append(i).append("</name><sn>1</sn><path>video/v")
                    .append(i).append(".mp4</path></video>");
        }
        MainActivity main = PlatformUiTests.shelfWithDownloadedBook("v55_video");
        Files.write(new File(ReaderUtil.rootPath, "101/video.xml").toPath(), (xml + "</catalog></body_of_book></book>").getBytes(StandardCharsets.UTF_8));
        PreferenceUtil.getInstance(main).putBoolean(PreferenceUtil.FIRST_VIEW, false); // the guide was seen (at the login screen)
        ActivityController<ReaderActivity> opened = PlatformUiTests.openBook(main);
        try {
            ReaderActivity reader = opened.get();
            ListView rows = videoTab(reader);
            assertTrue(rows.getLastVisiblePosition() < rows.getCount() - 1); // the last videos' rows are not shown
            Thread.sleep(600);
            ShellTests.tapOn(reader.findViewById(R.id.rl_all_check)); // 全选
            Thread.sleep(600);
            synchronized (server.Store.class) { // the stand-in sends a video only once the tap has queued and saved it
                ShellTests.tapOn(reader.findViewById(R.id.downloadAll));
            }
            PlatformUiTests.await(() -> DBAdapter.getInstance(reader).getVideoBeanList("101", false).size() == VIDEOS);

            ShellTests.tapOn(reader.findViewById(R.id.link_to_manage)); // 视频管理 → 已下载 → 编辑, 全选, 删除
            DownLoadVideoActivity videos = PlatformUiTests.next(reader, DownLoadVideoActivity.class);
            ShellTests.tapOn(videos.findViewById(R.id.tv_downloaded));
            ShellTests.tapOn(videos.findViewById(R.id.second_video_edit));
            videos.findViewById(R.id.second_all_check).performClick();
            videos.findViewById(R.id.second_delete_button).performClick();
            assertTrue(DBAdapter.getInstance(videos).getVideoBeanList("101", false).isEmpty());
            videos.finish();
        } finally {
            opened.destroy(); // the book is closed
        }

        opened = PlatformUiTests.openBook(main);
        try {
            ReaderActivity reader = opened.get();
            ListView rows = videoTab(reader);
            rows.setSelection(VIDEOS); // scrolled down to the last video
            PlatformUiTests.await(() -> rows.getLastVisiblePosition() == VIDEOS);
            View last = rows.getChildAt(rows.getChildCount() - 1);
            assertEquals("视频" + VIDEOS, ((TextView) last.findViewById(R.id.tv_name)).getText().toString());
            ShellTests.tapOn(last.findViewById(R.id.rl_video_check));
            Thread.sleep(600);
            synchronized (server.Store.class) {
                ShellTests.tapOn(reader.findViewById(R.id.downloadAll)); // again
            }
            for (int i = 0; i < 250 && DBAdapter.getInstance(reader).getVideoBeanList("101", false).isEmpty(); i++) {
                Thread.sleep(20);
            }
            ShellTests.tapOn(reader.findViewById(R.id.link_to_manage));
            DownLoadVideoActivity videos = PlatformUiTests.next(reader, DownLoadVideoActivity.class);
            assertEquals(0, ((ListView) videos.findViewById(R.id.lv_downloading)).getAdapter().getCount()); // 下载中
            ShellTests.tapOn(videos.findViewById(R.id.tv_downloaded)); // 已下载
            ExpandableListAdapter downloaded = ((ExpandableListView) videos.findViewById(R.id.lv_downloaded)).getExpandableListAdapter();
            assertEquals(1, downloaded.getChildrenCount(0));
            assertEquals("视频" + VIDEOS, ((VideoBean) downloaded.getChild(0, 0)).name);
        } finally {
            opened.destroy();
        }
    }

    /** The 视频 tab of the reader's catalog, opened as a user opens it. */
    private static ListView videoTab(ReaderActivity reader) throws InterruptedException {
        ShellTests.tapOn(reader.findViewById(R.id.open_catalog));
        View tab = reader.findViewById(R.id.ll_video);
        PlatformUiTests.await(() -> PlatformUiTests.onScreen(tab)); // the catalog has slid in
        ShellTests.tapOn(tab);
        return reader.findViewById(R.id.lv_video);
    }
}
