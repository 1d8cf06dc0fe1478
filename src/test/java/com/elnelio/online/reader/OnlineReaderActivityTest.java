/*
 * Opens OnlineReaderActivity with the extras of a shelf scan and checks what it shows from the
 * server that ShellTests starts. Each test resets singletons and logs in first. open builds and
 * sets up the activity, and ShellTests.await then polls until the load has reached the WebView,
 * started another screen or finished the activity. The cases cover a chapter page, a code that
 * also plays a video, a gallery shown full screen, and an unknown eisbn.
 */
package com.elnelio.online.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.webkit.WebView;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.reader.WebViewWrapper;
import com.elnelio.reader.pic.PicFullScreenActivity;
import com.obnerio.ShellTests;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.reader.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** A book read online, as the shelf's scan opens it: the chapter of the scanned code comes from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OnlineReaderActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void setUp() throws Exception {
        // Singletons are reset before logging in, so the login below is made on fresh instances.
        LocalStoreTest.resetSingletons();
        LocalStoreTest.login();
    }

    private static OnlineReaderActivity open(String eisbn) {
        return open(eisbn, "QR-101-1");
    }

    private static OnlineReaderActivity open(String eisbn, String code) {
        // The extras mirror a scan from the shelf: the eisbn names the book asked of the server,
        // and qrcodeId names the scanned code.
        Intent intent = new Intent(BaseApplication.getApplication(), OnlineReaderActivity.class)
                .putExtra("bookId", "101").putExtra("eisbn", eisbn).putExtra("isScanOpen", true)
                .putExtra("qrcodeId", code).putExtra("openType", "shelfScan");
        return Robolectric.buildActivity(OnlineReaderActivity.class, intent).setup().get();
    }

    @Test
    public void theScannedChapterIsFetchedAndShown() throws Exception {
        OnlineReaderActivity reader = open("9787117000011");

        // The WebView is looked up inside the poll; a call to loadDataWithBaseURL marks the
        // chapter as shown.
        ShellTests.await(() -> reader.findViewById(R.id.webView) != null
                && shadowOf((WebView) reader.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        WebView page = reader.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("内科学是研究内科疾病诊断与治疗的临床学科"));
    }

    @Test
    public void theScannedCodeOfAVideoOpensItsChapterAndPlaysTheBooksVideo() throws Exception {
        OnlineReaderActivity reader = open("9787117000011", "QR-101-V1");

        ShellTests.await(() -> { // the reader opens what the code holds 1.3 s after its chapter
            // Each round moves the main looper clock 100 ms ahead, so the start that follows 1.3 s
            // after the chapter is reached after about 13 rounds.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return shadowOf(reader).peekNextStartedActivity() != null;
        });
        Intent started = shadowOf(reader).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // filePath is a full server address built with the book's eisbn, not a local file.
        assertEquals("http://resource.example/booksource/servicesbook/9787117000011/video/heart.mp4", started.getStringExtra("filePath"));
        assertTrue(shadowOf((WebView) reader.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("内科学是研究内科疾病诊断与治疗的临床学科"));
    }

    @Test
    public void aGalleryOfTheChapterIsFetchedFromTheServerAndShown() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40 by 30 PNG, so the image loader can decode it into a bitmap that comes from no
        // resource.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The gallery xml names its image by the path relative to the book folder, img/heart.png,
        // which the put above serves.
        server.Data.putFile("9787117000011/img/heart.png", png.toByteArray());
        server.Data.putFile("9787117000011/img/gallery.xml",
                "<images><image name=\"心脏\" desc=\"图1-1\" src=\"img/heart.png\"/></images>".getBytes(StandardCharsets.UTF_8));
        OnlineReaderActivity reader = open("9787117000011");
        ShellTests.await(() -> reader.findViewById(R.id.webView) != null
                && shadowOf((WebView) reader.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);

        ((WebViewWrapper) shadowOf((WebView) reader.findViewById(R.id.webView)).getJavascriptInterface("GarneVelAndroid"))
                .ShowBigImage("img/gallery.xml", "心脏", "");
        ShellTests.await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent started = shadowOf(reader).getNextStartedActivity();
        assertEquals(PicFullScreenActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the picture screen is
        // built from that intent here.
        PicFullScreenActivity pictures = Robolectric.buildActivity(PicFullScreenActivity.class, started).setup().get();
        ImageView picture = pictures.findViewById(R.id.zimg_pic);
        // the placeholder (and the error picture) is R.drawable.video_default; the server's picture comes from no resource
        ShellTests.await(() -> picture.getDrawable() != null && shadowOf(picture.getDrawable()).getCreatedFromResId() == -1);
    }

    @Test
    public void aBookTheServerDoesNotHoldIsReportedAndClosed() throws Exception {
        // The server holds nothing for this eisbn, so the reader shows the online resource error
        // toast and finishes.
        OnlineReaderActivity reader = open("9780000000000");

        ShellTests.await(reader::isFinishing);
        assertEquals(BaseApplication.getApplication().getString(R.string.get_online_resourse_error), ShadowToast.getTextOfLatestToast());
    }
}
