/*
 * Robolectric tests that open a book already downloaded to the shelf in ReaderActivity and check
 * the HTML its WebView loads. They then call the JavaScript bridge object registered under
 * "GarneVelAndroid" and check which screen each media call starts. The shared server is started
 * once for the class, and PlatformUiTests.cleanUp runs after every test. Media tests write their
 * files into the "101" directory under ReaderUtil.rootPath before the book opens, so the bridge
 * calls find them on disk. Each test destroys its reader in a finally block, so a failing assert
 * still tears the activity down.
 */
package com.rw.learning.zengzhi.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnelio.reader.video.VideoActivity;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.reader.objloader.ObjLoaderActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Read offline: a downloaded shelf book opens in the reader at its first chapter, and the media of its pages open their screens. */
@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

    /**
     * Runs once before all tests of the class, so every test talks to the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    /**
     * Returns the reader's WebView only after it has loaded data with a base URL, polling through
     * PlatformUiTests.await; reading getLastLoadDataWithBaseURL before that would give null.
     */
    private static WebView page(ReaderActivity reader) throws InterruptedException {
        WebView page = reader.findViewById(R.id.webView);
        PlatformUiTests.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return page;
    }

    @Test
    public void aDownloadedBookOpensOfflineAtItsFirstChapter() throws Exception {
        MainActivity main = PlatformUiTests.shelfWithDownloadedBook("rw4_offline");
        // The shelf row titled "内科学" must show the scan_read string on its read button before the
        // book is opened.
        TextView read = PlatformUiTests.shelfRow(PlatformUiTests.shelf(main), "内科学").findViewById(R.id.tv_scan_read);
        assertEquals(main.getString(R.string.scan_read), read.getText().toString());

        // openBook hands back the controller, so the finally block can destroy the reader even
        // when the content assert fails.
        ActivityController<ReaderActivity> opened = PlatformUiTests.openBook(main);
        try {
            // Passing html as the assert message prints the whole loaded page if the first
            // chapter's sentence is missing.
            String html = shadowOf(page(opened.get())).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains("内科学是研究内科疾病诊断与治疗的临床学科"));
        } finally {
            opened.destroy();
        }
    }

    /** The screen that the page's last call started. */
    private static Intent started(ReaderActivity reader, Class<?> screen) throws Exception {
        // Waits until some activity start is queued, then takes it off the shadow's queue with
        // getNextStartedActivity, so a later call sees only later starts.
        PlatformUiTests.await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent intent = shadowOf(reader).getNextStartedActivity();
        // Class names are compared as strings, so a wrong target fails with both names shown.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theMediaOfAPageOpenTheirScreensAndAMissingVideoIsReported() throws Exception {
        MainActivity main = PlatformUiTests.shelfWithDownloadedBook("rw4_media");
        // Files are written before openBook, so they are on disk when the page calls the bridge.
        File book = new File(ReaderUtil.rootPath, "101");
        new File(book, "video").mkdirs();
        // Sixteen zero bytes are enough for the video to exist as a file.
        Files.write(new File(book, "video/heart.mp4").toPath(), new byte[16]);
        new File(book, "model").mkdirs();
        // A one-triangle OBJ: three vertex lines and one face line, which the model screen later
        // reports as "3 vertices, 1 faces".
        Files.write(new File(book, "model/heart.obj").toPath(), "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n".getBytes(StandardCharsets.UTF_8));
        new File(book, "group").mkdirs();
        // Copies the group page from test resources; Files.copy with no options throws if
        // group/g1.htm already exists.
        try (InputStream in = getClass().getResourceAsStream("/com/elnelio/reader/book/group/g1.htm")) {
            Files.copy(in, new File(book, "group/g1.htm").toPath());
        }
        ActivityController<ReaderActivity> opened = PlatformUiTests.openBook(main);
        try {
            ReaderActivity reader = opened.get();
            // The bridge object is fetched from the WebView shadow under its registered name, so
            // the test calls the same methods a page script would.
            WebViewWrapper js = (WebViewWrapper) shadowOf(page(reader)).getJavascriptInterface("GarneVelAndroid");

            js.openVideo("video/heart.mp4", "心脏听诊", "");
            // The relative path "video/heart.mp4" comes back as the absolute path of that file
            // inside the book directory, carried as video_url.
            assertEquals(new File(book, "video/heart.mp4").getAbsolutePath(), started(reader, VideoActivity.class).getStringExtra("video_url"));
            js.show3DModel("model/heart.obj", "心脏");
            // The started intent is fed to a real ObjLoaderActivity so its text can be checked:
            // the title, a newline, then the counts of the triangle written above.
            ObjLoaderActivity model = Robolectric.buildActivity(ObjLoaderActivity.class, started(reader, ObjLoaderActivity.class)).setup().get();
            assertEquals("心脏\n3 vertices, 1 faces", textOf(model));
            js.showGroupWeight("group/g1.htm", "心电图");
            // GroupActivity is likewise built from the started intent, and its web_view must load
            // the copied g1.htm.
            GroupActivity group = Robolectric.buildActivity(GroupActivity.class, started(reader, GroupActivity.class)).setup().get();
            WebView content = group.findViewById(R.id.web_view);
            PlatformUiTests.await(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("心电图的导联"));

            // lung.mp4 was never written, so no player is expected and the reader shows the
            // not_find_video toast instead.
            js.openVideo("video/lung.mp4", "肺部听诊", "");
            assertEquals(reader.getString(R.string.not_find_video), ShadowToast.getTextOfLatestToast());
        } finally {
            opened.destroy();
        }
    }

    @Test
    public void aVideoLinkToADownloadedVideoOpensOnePlayer() throws Exception {
        MainActivity main = PlatformUiTests.shelfWithDownloadedBook("rw4_videolink");
        File book = new File(ReaderUtil.rootPath, "101");
        new File(book, "video").mkdirs();
        Files.write(new File(book, "video/heart.mp4").toPath(), new byte[16]);
        ActivityController<ReaderActivity> opened = PlatformUiTests.openBook(main);
        try {
            ReaderActivity reader = opened.get();
            WebViewWrapper js = (WebViewWrapper) shadowOf(page(reader)).getJavascriptInterface("GarneVelAndroid");
            String link = ReaderUtil.rootPath + "/101/video/heart.mp4"; // as the page writes a link's path

            // The absolute path is passed through unchanged as video_url.
            js.openLink("video", link, "", "心脏听诊", "");
            assertEquals(link, started(reader, VideoActivity.class).getStringExtra("video_url"));
            // started already took the one VideoActivity intent; an empty queue afterwards means
            // the link opened exactly one player.
            assertNull(shadowOf(reader).getNextStartedActivity());
        } finally {
            opened.destroy();
        }
    }

    @Test
    public void anImageLinkWhoseFileIsMissingOpensNoViewer() throws Exception {
        MainActivity main = PlatformUiTests.shelfWithDownloadedBook("rw4_imagelink");
        ActivityController<ReaderActivity> opened = PlatformUiTests.openBook(main);
        try {
            ReaderActivity reader = opened.get();
            WebViewWrapper js = (WebViewWrapper) shadowOf(page(reader)).getJavascriptInterface("GarneVelAndroid");

            // No pics/none.png exists in the book, so nothing may be queued; the check runs right
            // away without waiting.
            js.openLink("image", "pics/none.png", "", "", "");
            assertNull(shadowOf(reader).getNextStartedActivity());
        } finally {
            opened.destroy();
        }
    }

    /**
     * Takes the first child of android.R.id.content as a TextView; the cast fails if the model
     * screen's root is any other view.
     */
    private static String textOf(ObjLoaderActivity model) {
        return ((TextView) ((android.view.ViewGroup) model.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
