/*
 * Opens ReaderActivity on a downloaded copy of sample book 101 and drives its screens under
 * Robolectric against the server started by ShellTests. Before each test, singletons are reset and
 * a user logs in, and that user's UID becomes the book's ticket. open inserts the BookBean and
 * sets up the activity. Most tests go through openAtFirstChapter, which also copies the book and
 * waits for the first chapter to reach the WebView. Tests then call the page's JavaScript
 * interfaces or tap views, and poll for the started screen, toast, dialog, stored note or
 * readerlog row each feature leaves.
 */
package com.elnelio.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.content.Context;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import com.elnelio.floatwindowview.ARFloatWindowView;
import com.elnelio.floatwindowview.FloatWindowManager;
import com.elnelio.floatwindowview.FloatWindowView;
import com.unity3d.player.UnityPlayer;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnelio.online.reader.VideoPlayerActivity;
import com.elnelio.pdfview.PDFViewActivity;
import com.elnelio.pdfview.ShadowPdfRenderer;
import com.elnelio.reader.ar.ARActivity;
import com.elnelio.reader.pic.HotPicFullScreenActivity;
import com.elnelio.reader.pic.HotPointView;
import com.elnelio.reader.exam.ExamActivity;
import com.elnelio.reader.model.H5ModelActivity;
import com.elnelio.reader.pic.PicFullScreenActivity;
import com.elnelio.reader.question.QuestionActivity;
import com.elnelio.reader.speech.SpeechActivity;
import com.google.gson.JsonObject;
import com.obnerio.database.entities.NoteBean;

import com.common.video.download.DownloadVideoManager;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.ShellTests;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Method;
import java.util.List;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.io.InputStream;

/** A downloaded book opens in the reader as the shelf opens it: its first chapter and its contents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ReaderActivityTest {
    /**
     * UID of the logged-in user, set before each test and stored as the opened book's ticket.
     */
    private String uid;

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void setUp() throws Exception {
        LocalStoreTest.resetSingletons();
        uid = LocalStoreTest.login().getUID();
    }

    private ReaderActivity open(String eisbn) {
        // The book row is written to the database before the activity is built; the intent carries
        // only the id 101 and the eisbn as getNotEncryptIsbn returns it.
        BookBean book = new BookBean();
        book.setId(101);
        book.setName("内科学");
        book.setEisbn(eisbn);
        book.setTicket(uid);
        DatabaseHelper.getInstance().bookDao().insert(book);
        Intent intent = new Intent(BaseApplication.getApplication(), ReaderActivity.class)
                .putExtra("bookId", "101").putExtra("eisbn", book.getNotEncryptIsbn());
        // setup runs create, start and resume, so the returned activity already has its views.
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
    }

    @Test
    public void aDownloadedBookOpensAtItsFirstChapterWithItsContents() throws Exception {
        // copyBook puts the sample book's files into the user's folder 101 before the reader looks
        // for them.
        ReaderScreensTest.copyBook("101");
        ReaderActivity reader = open("9787117000011");
        WebView page = reader.findViewById(R.id.webView);

        // The chapter is loaded asynchronously; a call to loadDataWithBaseURL marks it as shown.
        ShellTests.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("内科学是研究内科疾病诊断与治疗的临床学科"));
        LinearLayout contents = reader.findViewById(R.id.ll_catalog_container);
        // The sample catalog has two items, so the contents list has two entries.
        assertEquals(2, contents.getChildCount());

        ShellTests.click(contents.getChildAt(1));
        ShellTests.await(() -> shadowOf(page).getLastLoadDataWithBaseURL().data.contains("慢性支气管炎以咳嗽、咳痰为主要症状"));

        // Rows are counted before finishing, so the poll below can see a new uploadBrosweInfo row
        // that is sent when the reader closes.
        long read = ShellTests.rows("readerlog").stream().filter(row -> "uploadBrosweInfo".equals(row.get("command").getAsString())).count();
        reader.finish();
        ShellTests.await(() -> ShellTests.rows("readerlog").stream().filter(row -> "uploadBrosweInfo".equals(row.get("command").getAsString())).count() > read);
    }

    @Test
    public void aSectionOfTheContentsOpensAtOneTapAfterItsChapterIsClosedAndReopened() throws Exception {
        ReaderScreensTest.copyBook("101");
        // The catalog is replaced by three nested items, chapter 1, section 1-1 and item 1-1-1 at
        // layers 1 to 3, so the section has exactly one child.
        Files.write(ReaderScreensTest.bookFile("book_catalog.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><body_of_catalog>"
                + "<item><id>1</id><str>第一章 绪论</str><layer>1</layer><is_preview>0</is_preview></item>"
                + "<item><id>1-1</id><str>第一节 概述</str><layer>2</layer><is_preview>0</is_preview></item>"
                + "<item><id>1-1-1</id><str>一、定义</str><layer>3</layer><is_preview>0</is_preview></item></body_of_catalog>").getBytes("UTF-8"));
        View chapter = ((LinearLayout) open("9787117000011").findViewById(R.id.ll_catalog_container)).getChildAt(0);
        LinearLayout sections = chapter.findViewById(R.id.ll_container);
        // Expanding the chapter and then its section builds the section's list of children once.
        ShellTests.click(chapter.findViewById(R.id.im_expand));
        ShellTests.click(sections.getChildAt(0).findViewById(R.id.im_expand));
        ShellTests.click(chapter.findViewById(R.id.im_expand)); // closes the chapter
        ShellTests.click(chapter.findViewById(R.id.im_expand)); // and opens it again

        // After the chapter is closed and reopened, one tap on the section's arrow must show its
        // single child; a count of 1 rules out both an empty list and a duplicated one.
        View section = sections.getChildAt(0);
        ShellTests.click(section.findViewById(R.id.im_expand));
        assertEquals(1, ((LinearLayout) section.findViewById(R.id.ll_container)).getChildCount());
    }

    @Test
    public void aBookWhoseContentIsOfAnotherIsbnIsClosed() throws Exception {
        ReaderScreensTest.copyBook("101");
        // The copied content belongs to 9787117000011, so opening it under 9787117000028 gives the
        // mismatch toast and the reader finishes.
        ReaderActivity reader = open("9787117000028");

        ShellTests.await(reader::isFinishing);
        assertEquals("图书信息与图书内容不匹配", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookWithoutArticlesOffersToRemoveIt() throws Exception {
        // No book files are copied here, so the reader finds no articles and offers to remove the
        // book.
        open("9787117000011");

        ShellTests.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(BaseApplication.getApplication().getString(R.string.already_delete),
                shadowOf(dialog).getMessage().toString());
    }

    /** One file of the sample book of the test data, put into the book's folder. */
    private static void copy(String name) throws Exception {
        // Files go under the user's root path in folder 101, as with copyBook; REPLACE_EXISTING
        // lets a test write over a file the book already has.
        File to = new File(UserService.getInstance().getRootPath(), "101/" + name);
        to.getParentFile().mkdirs();
        try (InputStream in = ReaderActivityTest.class.getResourceAsStream("/com/elnelio/reader/book/" + name)) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Static and given the test instance, it returns only after the first chapter's data has
     * reached the WebView, so callers start from a shown chapter.
     */
    private static ReaderActivity openAtFirstChapter(ReaderActivityTest test) throws Exception {
        ReaderScreensTest.copyBook("101");
        ReaderActivity reader = test.open("9787117000011");
        WebView page = reader.findViewById(R.id.webView);
        ShellTests.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return reader;
    }

    @Test
    public void aSearchListsTheChaptersThatHoldTheWordsAndIsLogged() throws Exception {
        ReaderActivity reader = openAtFirstChapter(this);
        Thread.sleep(600);
        ShellTests.click(reader.findViewById(R.id.iv_search));
        EditText input = reader.findViewById(R.id.search_input);
        input.setText("支气管炎");
        // IME_ACTION_SEARCH plays the keyboard's search key on the input.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView hits = reader.findViewById(R.id.lv_search);
        // The list has header views, so hits are counted and indexed after them: of the two
        // chapters, only chapter two holds the word.
        assertEquals(1, hits.getAdapter().getCount() - hits.getHeaderViewsCount());
        assertEquals("第二章 呼吸系统疾病", ((ArticleBean) hits.getAdapter().getItem(hits.getHeaderViewsCount())).title);
        // The search is also logged on the server, with its word as KeyWord.
        ShellTests.await(() -> ShellTests.rows("readerlog").stream()
                .anyMatch(row -> row.has("KeyWord") && "支气管炎".equals(row.get("KeyWord").getAsString())));
    }

    @Test
    public void notesAreSyncedWithTheServerAndListed() throws Exception {
        NoteBean note = new NoteBean();
        note.uuid = "note-1";
        note.mBookId = "101";
        note.eisbn = "9787117000011";
        note.userName = "student";
        note.pageIndex = "CHP1";
        note.selectedText = "内科疾病";
        note.noteContent = "重点";
        note.identifier = "9787117000011 (1)";
        // A local note with no server copy yet; syncing uploads it, and the notes list then shows
        // it.
        DatabaseHelper.getInstance().noteDao().insert(note);
        ReaderActivity reader = openAtFirstChapter(this);

        ShellTests.click(reader.findViewById(R.id.ll_note));
        ShellTests.click(reader.findViewById(R.id.sync_note));

        // The note reaches the server's notes table under its uuid, and the panel then lists
        // exactly that one note.
        ShellTests.await(() -> server.Store.find("notes", "uuid", "note-1") != null);
        ListView notes = reader.findViewById(R.id.lv_note);
        ShellTests.await(() -> notes.getAdapter().getCount() == 1);
        assertEquals("重点", ((NoteBean) notes.getAdapter().getItem(0)).noteContent);
    }

    @Test
    public void theLibrarySearchWithoutWordsAsksForThem() throws Exception {
        ReaderActivity reader = openAtFirstChapter(this);
        Thread.sleep(600);
        ShellTests.click(reader.findViewById(R.id.iv_search));
        EditText input = reader.findViewById(R.id.search_input);
        // No words are entered, so the search runs on empty input; tapping row 0 of the hits then
        // gives the search_content_empty toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView hits = reader.findViewById(R.id.lv_search);
        ShellTests.click(hits.getAdapter().getView(0, null, hits));
        assertEquals(BaseApplication.getApplication().getString(R.string.search_content_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotesOthersShareOnTheChapterAreListedAndShown() throws Exception {
        // A note that another user shared on chapter 1's identifier is put straight into the
        // server's notes table.
        JsonObject shared = new JsonObject();
        shared.addProperty("uuid", "note-t1");
        shared.addProperty("username", "teacher");
        shared.addProperty("server_book_eisbn", "9787117000011");
        shared.addProperty("chapteridentifier", "9787117000011 (1)");
        shared.addProperty("selected_text", "临床学科");
        shared.addProperty("color", "blue");
        server.Store.table("notes").add(shared);
        ReaderActivity reader = openAtFirstChapter(this);

        ShellTests.click(reader.findViewById(R.id.tv_share));

        ListView users = reader.findViewById(R.id.lv_share);
        ShellTests.await(() -> users.getAdapter().getCount() == 1);
        // The list shows the sharer's display name as the server gives it, not the username
        // teacher.
        assertEquals("王老师", ((TextView) users.getAdapter().getView(0, null, users)).getText().toString());
        users.performItemClick(users.getAdapter().getView(0, null, users), 0, 0);
        WebView page = reader.findViewById(R.id.webView);
        // Choosing the user loads a javascript URL into the page that carries the shared note's
        // uuid.
        ShellTests.await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("note-t1"));
    }

    /**
     * The page's JavaScript interface, registered under GarneVelAndroid; tests call its methods as
     * the page's script would.
     */
    private static WebViewWrapper page(ReaderActivity reader) {
        return (WebViewWrapper) shadowOf((WebView) reader.findViewById(R.id.webView)).getJavascriptInterface("GarneVelAndroid");
    }

    /**
     * True once any readerlog row on the server carries this command.
     */
    private static boolean logged(String command) {
        return ShellTests.rows("readerlog").stream().anyMatch(row -> command.equals(row.get("command").getAsString()));
    }

    @Test
    public void aGroupOfThePageOpensWithItsContentAndAMissingOneIsReported() throws Exception {
        ReaderActivity reader = openAtFirstChapter(this);

        // g1.htm is in the sample book and g2.htm is not, so the second GroupActivity finishes
        // with the parse failure toast.
        page(reader).showGroupWeight("group/g1.htm", "心电图");
        ShellTests.await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        // Robolectric records the started intent without launching it, so the GroupActivity is
        // built from that intent here.
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        WebView content = group.findViewById(R.id.web_view);
        ShellTests.await(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("心电图的导联"));

        page(reader).showGroupWeight("group/g2.htm", "心音");
        ShellTests.await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        GroupActivity missing = Robolectric.buildActivity(GroupActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        ShellTests.await(missing::isFinishing);
        assertEquals(missing.getString(R.string.parse_faild_context_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTopBarOpensTheContentsTheDownloadsAndTheSearchWhichATapOnCancelCloses() throws Exception {
        ReaderActivity reader = openAtFirstChapter(this);
        ShellTests.tapOn(reader.findViewById(R.id.im_book_download_manage));
        // The download manager is started by its action string, not by naming its class.
        assertEquals("com.obnerio.learning.bookdownload", shadowOf(reader).getNextStartedActivity().getAction());

        ShellTests.tapOn(reader.findViewById(R.id.iv_search));
        // The search box is tapped before cancel; cancel then hides the whole search view.
        ShellTests.tapOn(reader.findViewById(R.id.search_input));
        ShellTests.tapOn(reader.findViewById(R.id.tv_cancel));
        assertEquals(View.GONE, reader.findViewById(R.id.view_search).getVisibility());

        ImageView contents = reader.findViewById(R.id.open_catalog);
        ShellTests.tapOn(contents); // opens the drawer of the contents, which slides in as the screen draws
        // The toggle's icon turns to the close image once the contents are open.
        assertEquals(R.mipmap.book_catalog_close, shadowOf(contents.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aBookmarkOfTheChapterIsListedAndLoggedAndATapRemovesIt() throws Exception {
        ReaderActivity reader = openAtFirstChapter(this);
        ListView bookmarks = reader.findViewById(R.id.lv_bookmark);

        // A tap on the bookmark icon bookmarks this chapter, lists it and uploads it; a click on
        // the same icon then removes it.
        ShellTests.tapOn(reader.findViewById(R.id.im_book_mark));
        ShellTests.await(() -> bookmarks.getAdapter().getCount() == 1);
        ShellTests.await(() -> logged("uploadBookMark"));

        ShellTests.click(reader.findViewById(R.id.im_book_mark));
        ShellTests.await(() -> bookmarks.getAdapter().getCount() == 0);
    }

    /** The screen that the page's last tap started, as the reader starts it. */
    private static Intent started(ReaderActivity reader, Class<?> screen) throws Exception {
        // Each call takes the next started intent off the queue, so calls made one after another
        // in a test each see their own screen.
        ShellTests.await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theResourcesOfThePageOpenTheirScreensWithTheirFiles() throws Exception {
        ReaderActivity reader = openAtFirstChapter(this);
        // Sixteen zero bytes are enough here, because these screens are only started and the
        // checks read only the intent extras.
        for (String name : new String[]{"res/guide.pdf", "res/intro.html", "video/heart.mp4", "h5/heart.html"}) {
            File file = new File(UserService.getInstance().getRootPath(), "101/" + name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[16]);
        }
        String root = new File(UserService.getInstance().getRootPath(), "101").getPath();

        page(reader).showPDF("res/guide.pdf", "诊疗指南");
        // The PDF path is absolute: the root's 101 folder joined with the page's relative path.
        assertEquals(root + "/res/guide.pdf", started(reader, PDFViewActivity.class).getStringExtra("pdfPath"));
        page(reader).showHTML("res/intro.html", "病例讨论");
        Intent web = started(reader, WebActivity.class);
        // HTML opens in WebActivity as a local file whose url ends with the book's relative path.
        assertTrue(web.getStringExtra("url").endsWith("/101/res/intro.html") && web.getBooleanExtra("isLocal", false));
        page(reader).openVideo("video/heart.mp4", "心脏听诊", "");
        assertEquals("心脏听诊", started(reader, VideoPlayerActivity.class).getStringExtra("videoName"));
        page(reader).openH5Model("h5/heart.html", "心脏模型");
        assertEquals("心脏模型", started(reader, H5ModelActivity.class).getStringExtra("title"));
        page(reader).ShowBigImage("img/heart.jpg", "心脏", "图1-1");
        // A single picture is passed on as a list of one, and the tap is also logged.
        assertEquals(1, ((List<?>) started(reader, PicFullScreenActivity.class).getSerializableExtra("imgList")).size());
        ShellTests.await(() -> logged("uploadClickPicInfo"));
        // The reading inside rt is dropped, so Good and morning remain, trimmed of outer spaces.
        page(reader).showSpeechEva("<p>Good <rt>gʊd</rt>morning</p>", "");
        assertEquals("Good morning", started(reader, SpeechActivity.class).getStringExtra("speechContent").trim());
        // The third argument picks the screen: 1 opens ExamActivity and 0 opens QuestionActivity,
        // each given the path.
        page(reader).showHomework("exam/exam1.xml", "练习", "1", "", "", "");
        assertEquals("exam/exam1.xml", started(reader, ExamActivity.class).getStringExtra("path"));
        page(reader).showHomework("question/q1.xml", "练习", "0", "", "", "");
        assertEquals("question/q1.xml", started(reader, QuestionActivity.class).getStringExtra("path"));
    }

    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void aPdfOfThePageOpensAtItsFirstPageAndPagesOn() throws Exception {
        ReaderActivity reader = openAtFirstChapter(this);
        // The sample guide.pdf is copied after the chapter is open; the shadow counts its page
        // objects, two as the title shows.
        copy("res/guide.pdf");

        page(reader).showPDF("res/guide.pdf", "诊疗指南");
        PDFViewActivity screen = Robolectric.buildActivity(PDFViewActivity.class, started(reader, PDFViewActivity.class)).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        // The title joins the given name with the current page and the page count.
        ShellTests.await(() -> "诊疗指南 (1 / 2)".equals(title.getText().toString()));
        ScrollView pages = (ScrollView) ((ViewGroup) screen.findViewById(R.id.pdfView)).getChildAt(0);
        ViewGroup list = (ViewGroup) pages.getChildAt(0);
        assertTrue(((ImageView) list.getChildAt(0)).getDrawable() != null);

        // Scrolling to the top of the second page is what moves the title to page 2.
        pages.scrollTo(0, list.getChildAt(1).getTop());
        // Robolectric draws no frames, so the scroll notice that the next frame would send is sent here
        Method frame = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        frame.setAccessible(true);
        frame.invoke(pages.getViewTreeObserver());
        ShellTests.await(() -> "诊疗指南 (2 / 2)".equals(title.getText().toString()));
    }

    /** A tap on a floating button: a press and a release on the same spot. */
    private static void tap(View button) {
        // Press and release share the point (10, 10) and time 0, so no movement or duration
        // separates them.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
            button.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static View floating(ReaderActivity reader, Class<?> type) throws Exception {
        // Floating views are added through the WindowManager, whose Robolectric shadow keeps the
        // added views; the poll waits until one of the wanted type is there.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(reader.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ShellTests.await(() -> views.stream().anyMatch(type::isInstance));
        return views.stream().filter(type::isInstance).findFirst().get();
    }

    @Test
    public void theFloatingButtonsScanACodeOfTheBookAndOpenItsArScene() throws Exception {
        // Floating windows left by an earlier test are removed first, and again in finally, so
        // this test sees only its own.
        FloatWindowManager.removeFloatWindow(BaseApplication.getApplication());
        FloatWindowManager.removeArFloatWindow(BaseApplication.getApplication());
        copy("qrcodes.xml");
        copy("3dmodel.xml");
        // A shelf row gives the user book 101; it is taken out again in finally so other tests do
        // not see it.
        JsonObject shelf = new JsonObject();
        shelf.addProperty("UserName", "student");
        shelf.addProperty("bookid", "101");
        server.Store.table("shelf").add(shelf);
        try {
            ReaderActivity reader = openAtFirstChapter(this);
            // The CAMERA permission is granted up front for the scan and AR buttons.
            shadowOf(reader.getApplication()).grantPermissions(Manifest.permission.CAMERA);

            tap(floating(reader, FloatWindowView.class));
            Intent scan = started(reader, com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity.class);
            String code = Base64.encodeToString("JY://9787117000011#QR-101-2".getBytes(), Base64.NO_WRAP);
            // receiveResult delivers the result to the reader as if the capture screen had
            // returned it.
            shadowOf(reader).receiveResult(scan, 0, new Intent().putExtra("resultString", code));
            WebView page = reader.findViewById(R.id.webView);
            ShellTests.await(() -> shadowOf(page).getLastLoadDataWithBaseURL().data.contains("慢性支气管炎以咳嗽、咳痰为主要症状"));
            tap(floating(reader, FloatWindowView.class));
            // A code of a book that is not on the user's shelf gives the not_have_grant toast.
            String other = Base64.encodeToString("JY://9780000000000#QR-1".getBytes(), Base64.NO_WRAP);
            shadowOf(reader).receiveResult(started(reader, com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity.class), 0,
                    new Intent().putExtra("resultString", other));
            ShellTests.await(() -> reader.getString(R.string.not_have_grant).equals(ShadowToast.getTextOfLatestToast()));

            tap(floating(reader, ARFloatWindowView.class));
            ARActivity ar = Robolectric.buildActivity(ARActivity.class, started(reader, ARActivity.class)).setup().get();
            // The AR screen's content view holds a container whose first child is the UnityPlayer.
            ViewGroup host = (ViewGroup) ((ViewGroup) ar.findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(host.getChildAt(0) instanceof UnityPlayer);
            // The common path ends in the book's folder, 101.
            assertTrue(ar.GetCommonPath().endsWith("101"));
        } finally {
            server.Store.table("shelf").remove(shelf);
            FloatWindowManager.removeFloatWindow(BaseApplication.getApplication());
            FloatWindowManager.removeArFloatWindow(BaseApplication.getApplication());
        }
    }

    @Test
    public void aVideoOfThePageIsDownloadedOnceConfirmed() throws Exception {
        copy("video.xml");
        // the user's "Wi-Fi only" setting is off (the test machine's network is no Wi-Fi)
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("is_wifi_download", false);
        // The server holds 2048 bytes for the video, so the local file is complete once it reaches
        // that length.
        server.Data.putFile("9787117000011/video/heart.mp4", new byte[2048]);
        ReaderActivity reader = openAtFirstChapter(this);

        // The download asks for confirmation first; the positive button queues it and shows the
        // v_added_to_queue toast.
        page(reader).doDownloadVideo("video/heart.mp4", "101", true);
        ShellTests.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && reader.getString(R.string.v_download_comfirm)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShellTests.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(reader.getString(R.string.v_added_to_queue), ShadowToast.getTextOfLatestToast());
        File video = new File(UserService.getInstance().getRootPath(), "101/video/heart.mp4");
        ShellTests.await(() -> video.length() >= 2048);
        DownloadVideoManager.getInstance().removeAllDownload(); // the download list is kept for the app's life
    }

    @Test
    public void aHotSpotOfAPicturePopsUpItsText() throws Exception {
        copy("img/hot.xml");
        copy("img/apex.txt");
        ReaderActivity reader = openAtFirstChapter(this);

        page(reader).showHotImage("img/hot.xml", "心脏", "");
        HotPicFullScreenActivity screen = Robolectric.buildActivity(HotPicFullScreenActivity.class,
                started(reader, HotPicFullScreenActivity.class)).setup().get();
        HotPointView picture = screen.findViewById(R.id.hot_point_view);
        // The wait is for the view to show with its source width known, which the coordinate maths
        // below needs.
        ShellTests.await(() -> picture.getVisibility() == View.VISIBLE && picture.getSWidth() > 0);
        // Robolectric draws no frames: the picture's first frame, which makes it ready for taps, is drawn here
        picture.draw(new Canvas(Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(picture.isReady());

        // the spot at (200, 120) of the 400 px picture, on the picture as the screen scaled it
        PointF at = picture.sourceToViewCoord(new PointF(200 * picture.getSWidth() / 400f, 120 * picture.getSWidth() / 400f));
        // Both events carry the current uptime, so the gesture handling sees no delay between
        // press and release.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at.x, at.y, 0);
            picture.dispatchTouchEvent(event);
            event.recycle();
        }
        // Moving the clock past the double-tap timeout lets the tap count as a single tap before
        // the text pops up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        TextView text = screen.findViewById(R.id.tv_pop_text);
        // The text comes from img/apex.txt, copied above.
        ShellTests.await(() -> "心尖搏动位于第五肋间锁骨中线内侧。".equals(text.getText().toString()));
    }

    @Test
    public void aMissingVideoOrModelOfThePageIsReported() throws Exception {
        ReaderActivity reader = openAtFirstChapter(this);

        // The video file is not in the book, so a toast results; the missing model instead brings
        // a dialog with the model_only_download_read message.
        page(reader).openVideo("video/lung.mp4", "肺部听诊", "");
        assertEquals(reader.getString(R.string.not_find_video), ShadowToast.getTextOfLatestToast());
        page(reader).openH5Model("h5/lung.html", "肺");
        assertEquals(reader.getString(R.string.model_only_download_read),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aLinkedTextWhoseFileIsMissingOpensNothingAndTheReaderGoesOn() throws Exception {
        ReaderActivity reader = openAtFirstChapter(this);
        // On Android an uncaught exception on another thread ends the app, while here it would
        // only be printed, so the default handler records it; finally restores the earlier
        // handler.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e); // as Android, which ends the app
        try {
            // The path is absolute and names a file that does not exist.
            page(reader).openLink("text", new File(UserService.getInstance().getRootPath(), "101/text/none.txt").getPath(), "0", "", "");
            shadowOf(Looper.getMainLooper()).idle(); // the page shows its loading while the text is read
            // The closing of the loading dialog marks the end of the read.
            ShellTests.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }

    @Test
    public void a3dModelOfThePageOpensTheArScreen() throws Exception {
        ReaderActivity reader = openAtFirstChapter(this);
        shadowOf(reader.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The folder model/heart, named after the zip, is created empty before the model is
        // opened.
        new File(UserService.getInstance().getRootPath(), "101/model/heart").mkdirs();

        page(reader).show3DModel("model/heart.zip", "心脏", "");
        assertEquals("101", started(reader, ARActivity.class).getStringExtra("bookId"));
    }

    @Test
    public void aSelectionIsHighlightedOrNotedAndAnEmptyNoteIsRefused() throws Exception {
        ReaderActivity reader = openAtFirstChapter(this);
        WebView page = reader.findViewById(R.id.webView);
        // The fragment itself is registered as the getSelectAndroid interface, which receives the
        // action, the selected text and its range.
        MainReaderFragment selection = (MainReaderFragment) shadowOf(page).getJavascriptInterface("getSelectAndroid");

        // A highlight over range 7,11 is stored as a note flagged isHighLight, and the page is
        // told through a javascript call.
        selection.getSelectText("event_hight_light", "内科疾病", "7,11");
        ShellTests.await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:highlightAfterM"));
        NoteBean highlight = DatabaseHelper.getInstance().noteDao().getNoteList("student", "101").get(0);
        assertTrue(highlight.isHighLight);
        ShellTests.click(reader.findViewById(R.id.ll_note));
        // Opening the notes panel restores each stored mark on the page with its uuid, its kind,
        // green as its color, and its range.
        ShellTests.await(() -> ("javascript:restoreNotes(\"" + highlight.uuid + "\",\"highlight\",\"green\",\"7,11\")")
                .equals(shadowOf(page).getLastLoadedUrl()));

        selection.getSelectText("event_note", "临床学科", "12,16");
        ShellTests.await(() -> reader.findViewById(R.id.tv_certain).isShown());
        // Confirming with no text gives the note_cannot_empty toast; after text is entered, the
        // note is saved with its selection.
        ShellTests.click(reader.findViewById(R.id.tv_certain));
        assertEquals(reader.getString(R.string.note_cannot_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) reader.findViewById(R.id.ed_note)).setText("重点");
        ShellTests.click(reader.findViewById(R.id.tv_certain));
        ShellTests.await(() -> DatabaseHelper.getInstance().noteDao().getNoteList("student", "101").stream()
                .anyMatch(note -> "重点".equals(note.noteContent) && "临床学科".equals(note.selectedText)));
    }

    @Test
    public void anAudioOfThePagePlayedToItsStopIsLogged() throws Exception {
        ReaderActivity reader = openAtFirstChapter(this);

        // A start followed by a stop of the same audio leads to an uploadClickVideoInfo row.
        page(reader).audioStarted("audio/heart.mp3", "心音", "");
        page(reader).audioStoped("audio/heart.mp3", "心音", "");
        ShellTests.await(() -> logged("uploadClickVideoInfo"));
    }

    @Test
    public void aClientUseLogGoesToTheClientUseCommand() throws Exception {
        // The client-use log is created and sent directly, without opening the reader.
        com.elnelio.reader.log.DataSendUtil.getInstance(BaseApplication.getApplication())
                .createClientLogAndSend("2024-01-01 08:00:00", "2024-01-02 08:00:00", "2024-01-02 09:00:00");
        ShellTests.await(() -> logged("uploadClientUseInfo"));
    }

    @Test
    public void theDownloadManagementButtonOpensTheBooksDownloads() throws Exception {
        ReaderActivity reader = openAtFirstChapter(this);
        ShellTests.click(reader.findViewById(R.id.im_book_download_manage));
        Intent started = shadowOf(reader).getNextStartedActivity();
        // The started intent carries only an action; resolving it with MATCH_DEFAULT_ONLY shows
        // which activity the manifest maps it to.
        android.content.pm.ResolveInfo to = reader.getPackageManager().resolveActivity(started,
                android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(com.obnerio.manage.BookDownloadManageActivity.class.getName(), to.activityInfo.name);
        android.app.Activity downloads = Robolectric.buildActivity(com.obnerio.manage.BookDownloadManageActivity.class, started).setup().get();
        // The downloads screen shows the name of the book row that open inserted.
        assertEquals("内科学", ((TextView) downloads.findViewById(R.id.tv_name)).getText().toString());
    }
}
