/*
 * Each test opens book 101 for a new student through the PlatformUiTests helpers and waits for the
 * WebView's first loadDataWithBaseURL. select calls the page's JavaScript interface as the page
 * script would. logs reads the server's readerlog rows while holding the Store class lock. rows
 * builds each list row's view to read its text. Cleanup runs before and after every test and also
 * removes the floating scan window, which FloatWindowManager holds in a static field. Every test
 * destroys its reader in a finally block.
 */
package com.rw.learning.zengzhi.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnelio.reader.WebActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.zengzhi.floatwindowview.FloatWindowManager;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity;
import com.rw.learning.zengzhi.reader.sharenote.ShareView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Reading a downloaded book: notes and bookmarks, the in-book search, others' shared notes, and the rules the reader checks. */
@RunWith(RobolectricTestRunner.class)
public class MainReaderFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @Before // a user left signed in by an earlier test would skip the login screen
    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
        // Since the window is static, a reader from an earlier test would otherwise leave its view
        // in place for the next one.
        FloatWindowManager.removeFloatWindow(RuntimeEnvironment.getApplication()); // the reader's scan button is kept static
    }

    /** The shelf of a new student with book 101 downloaded, the book opened in the reader at its first chapter. */
    private static ActivityController<ReaderActivity> openBook(String user) throws Exception {
        MainActivity main = PlatformUiTests.shelfWithDownloadedBook(user);
        ActivityController<ReaderActivity> opened = PlatformUiTests.openBook(main);
        WebView page = opened.get().findViewById(R.id.webView);
        // The book counts as open once the WebView has received its first loadDataWithBaseURL, the
        // first chapter's HTML.
        PlatformUiTests.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return opened;
    }

    /** The page script's answer to a selection menu item (getSelectionText): the event and the selected text. */
    private static void select(ReaderActivity reader, String event, String text) throws InterruptedException {
        // The interface registered as getSelectAndroid is the fragment itself, so the test calls
        // its getSelectText as the page script would.
        MainReaderFragment page = (MainReaderFragment) shadowOf((WebView) reader.findViewById(R.id.webView))
                .getJavascriptInterface("getSelectAndroid");
        // The serialized selection is the same for every call; only the event and the selected
        // text vary. The idle runs what the callback posts to the main thread.
        page.getSelectText(event, text, "type:textContent|10$14$1$note$");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The usage logs the stand-in keeps for that user under that command. */
    private static List<JsonObject> logs(String command, String user) {
        List<JsonObject> found = new ArrayList<>();
        // Holding the Store class lock while iterating keeps the scan from racing rows the server
        // may add while it answers requests.
        synchronized (server.Store.class) {
            for (JsonObject row : server.Store.table("readerlog")) {
                if (command.equals(row.get("command").getAsString()) && user.equals(row.get("UserName").getAsString())) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    /** The texts a list's rows show in the view of that id. */
    private static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so rows
            // off screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aBookmarkAndANoteAreKeptAndListedInTheCatalog() throws Exception {
        ActivityController<ReaderActivity> opened = openBook("read6_notes");
        ReaderActivity reader = opened.get();
        try {
            ((android.view.ViewGroup) reader.findViewById(R.id.rl_first_view)).removeAllViews(); // the first-run guide, done with
            com.obnerio.ShellTests.tapOn(reader.findViewById(R.id.im_book_mark)); // the top bar shows its buttons side by side
            // The bookmark upload is asynchronous; the test waits for exactly one log row before
            // checking its Title.
            PlatformUiTests.await(() -> logs("uploadBookMark", "read6_notes").size() == 1);
            assertEquals("第一章 绪论", logs("uploadBookMark", "read6_notes").get(0).get("Title").getAsString());
            ListView marks = reader.findViewById(R.id.lv_bookmark);
            assertEquals("第一章 绪论", rows(marks, android.R.id.text1).get(0));

            // event_note with this text opens the note editor on that selection.
            select(reader, "event_note", "内科学是研究内科疾病");
            NoteView note = reader.findViewById(R.id.view_note);
            PlatformUiTests.await(() -> note.getVisibility() == View.VISIBLE);
            ((EditText) note.findViewById(R.id.ed_note)).setText("考试重点");
            // Confirming saves the note, and the note list fills once the save has gone through.
            note.findViewById(R.id.tv_certain).performClick();
            ListView notes = reader.findViewById(R.id.lv_note);
            PlatformUiTests.await(() -> notes.getAdapter().getCount() == 1);
            assertEquals("考试重点", rows(notes, R.id.tv_note_content).get(0));

            reader.findViewById(R.id.shujia_id).performClick(); // back to the shelf: the reading time is logged
            PlatformUiTests.await(() -> logs("uploadBrosweInfo", "read6_notes").size() == 1);
        } finally {
            opened.destroy();
        }
    }

    @Test
    public void aSearchListsTheChaptersThatHoldTheWordAndOpensOne() throws Exception {
        ActivityController<ReaderActivity> opened = openBook("read6_search");
        ReaderActivity reader = opened.get();
        try {
            EditText words = reader.findViewById(R.id.search_bt);
            words.setText("咳嗽");
            // Editor action code 0 starts the search; the result view is visible at once, while
            // the search log reaches the server later.
            words.onEditorAction(0);
            SearchView found = reader.findViewById(R.id.view_search);
            assertEquals(View.VISIBLE, found.getVisibility());
            PlatformUiTests.await(() -> logs("uploadBookSearchInfo", "read6_search").size() == 1);
            assertEquals("咳嗽", logs("uploadBookSearchInfo", "read6_search").get(0).get("KeyWord").getAsString());
            ListView list = found.findViewById(R.id.lv_search);
            assertEquals(2, list.getAdapter().getCount()); // the library's web search, then chapter 2
            TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_tilte);
            assertEquals("第二章 呼吸系统疾病", title.getText().toString());

            // Row 0, the header, must start WebActivity instead of opening a chapter.
            list.getAdapter().getView(0, null, list).performClick(); // the header row
            Intent web = shadowOf(reader).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("querys=%25E5%2592%25B3%25E5%2597%25BD"));

            // Position 1 is chapter two, whose text contains 慢性支气管炎; opening it also hides the
            // search view.
            list.performItemClick(null, 1, 1);
            WebView page = reader.findViewById(R.id.webView);
            PlatformUiTests.await(() -> shadowOf(page).getLastLoadDataWithBaseURL().data.contains("慢性支气管炎"));
            assertEquals(View.GONE, found.getVisibility());
        } finally {
            opened.destroy();
        }
    }

    @Test
    public void aSearchThatFindsNothingAfterOneThatFoundEmptiesTheList() throws Exception {
        ActivityController<ReaderActivity> opened = openBook("read6_nothing");
        ReaderActivity reader = opened.get();
        try {
            EditText words = reader.findViewById(R.id.search_bt);
            words.setText("咳嗽");
            words.onEditorAction(0);
            ListView list = reader.findViewById(R.id.lv_search);
            // The first search fills the list with its two rows.
            assertEquals(2, list.getCount());

            words.setText("没有这个词");
            words.onEditorAction(0);
            assertEquals(reader.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
            // A ListView keeps its own item count until the adapter notifies it, so equal counts
            // show the change was signalled.
            assertEquals(list.getAdapter().getCount(), list.getCount()); // the list knows its old rows are gone
        } finally {
            opened.destroy();
        }
    }

    @Test
    public void theNotesOthersShareOnAChapterAreShownOnIt() throws Exception {
        JsonObject note = new JsonObject(); // another reader's note on chapter 1, as uploadNotes keeps it
        note.addProperty("uuid", "read6-shared-note");
        note.addProperty("username", "read6_other");
        note.addProperty("server_book_eisbn", "9787117000011");
        // The eisbn and chapter identifier tie the note to chapter 1 of the book opened below; the
        // selection string has the same format select uses.
        note.addProperty("chapteridentifier", "9787117000011 (1)");
        note.addProperty("page_index", "1");
        note.addProperty("selected_text", "内科学");
        note.addProperty("note_content", "定义");
        note.addProperty("is_highlight", "0");
        note.addProperty("serializeselection", "type:textContent|0$3$1$note$");
        note.addProperty("color", "green");
        server.Store.table("notes").add(note);
        ActivityController<ReaderActivity> opened = openBook("read6_share");
        ReaderActivity reader = opened.get();
        try {
            reader.findViewById(R.id.tv_share).performClick();
            ShareView share = reader.findViewById(R.id.view_share);
            ListView users = share.findViewById(R.id.lv_share);
            PlatformUiTests.await(() -> users.getAdapter().getCount() > 0);
            int row = users.getAdapter().getCount() - 1; // the others who noted the chapter (tests of program 1 add theirs)
            // Walks up from the last row until it finds read6_other; there is no lower bound, so
            // that row must be present.
            while (!"read6_other".equals(((TextView) users.getAdapter().getView(row, null, users)).getText().toString())) {
                row--;
            }

            // Choosing the user loads a URL carrying the shared note's uuid into the WebView and
            // hides the share panel.
            users.performItemClick(null, row, row);
            WebView page = reader.findViewById(R.id.webView);
            PlatformUiTests.await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("read6-shared-note"));
            assertEquals(View.GONE, share.getVisibility());
        } finally {
            opened.destroy();
            // Removing the row keeps it out of later tests' share lists, since the notes table
            // outlives this test.
            server.Store.table("notes").remove(note);
        }
    }

    @Test
    public void theReaderShowsItsOwnMessagesForWhatItRefuses() throws Exception {
        ActivityController<ReaderActivity> opened = openBook("read6_rules");
        ReaderActivity reader = opened.get();
        try {
            // On the first chapter, previous is refused with first_page_already.
            reader.findViewById(R.id.im_pre).performClick();
            assertEquals(reader.getString(R.string.first_page_already), ShadowToast.getTextOfLatestToast());
            reader.findViewById(R.id.im_next).performClick();
            WebView page = reader.findViewById(R.id.webView);
            PlatformUiTests.await(() -> shadowOf(page).getLastLoadDataWithBaseURL().data.contains("慢性支气管炎"));
            // Chapter two is the book's last, so next is refused with last_page_already.
            reader.findViewById(R.id.im_next).performClick();
            assertEquals(reader.getString(R.string.last_page_already), ShadowToast.getTextOfLatestToast());

            // This copy selection is long enough to be refused; awaitToast is used because the
            // toast may come after other posted work.
            select(reader, "event_copy", "慢性支气管炎以咳嗽、咳痰为主要症状。慢性支气管炎");
            PlatformUiTests.awaitToast(reader.getString(R.string.copy_too_long));

            select(reader, "event_note", "慢性支气管炎");
            NoteView note = reader.findViewById(R.id.view_note);
            PlatformUiTests.await(() -> note.getVisibility() == View.VISIBLE);
            // An empty note is refused and the editor stays open; cancel then closes it before the
            // scan steps.
            note.findViewById(R.id.tv_certain).performClick();
            assertEquals(reader.getString(R.string.note_cannot_empty), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, note.getVisibility());
            note.findViewById(R.id.tv_cancel).performClick();

            // the scan button floating over the book, then a code of a book the reader may not open
            Field floating = FloatWindowManager.class.getDeclaredField("mFloatWindowView");
            // mFloatWindowView is a private static field, so reflection reads the floating view
            // the reader added.
            floating.setAccessible(true);
            View scan = (View) floating.get(null);
            scan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            // A down and an up at the same point 10 ms apart make a tap, which starts the scanner
            // for a result.
            scan.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
            ShadowActivity.IntentForResult open = shadowOf(reader).getNextStartedActivityForResult();
            assertEquals(QRcodeCaptureActivity.class.getName(), open.intent.getComponent().getClassName());
            QRcodeCaptureActivity scanner = Robolectric.buildActivity(QRcodeCaptureActivity.class, open.intent).setup().get();
            // Book 9787117000028 differs from the opened 9787117000011, and this user has no grant
            // for it, so the reader must answer with not_have_grant.
            String code = android.util.Base64.encodeToString("9787117000028#q1".getBytes(), android.util.Base64.NO_WRAP);
            scanner.handleResultFromScan(new Result("http://z.publisher.example/z.html?" + code, null, null, BarcodeFormat.QR_CODE), null);
            // The scanner's result code and intent are delivered to the reader as its activity
            // result, as the framework would on return.
            shadowOf(reader).receiveResult(open.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            PlatformUiTests.awaitToast(reader.getString(R.string.not_have_grant));
        } finally {
            opened.destroy();
        }
    }
}
