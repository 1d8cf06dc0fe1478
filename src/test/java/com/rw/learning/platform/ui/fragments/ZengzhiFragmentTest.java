/*
 * Exercises the value-added shelf fragment on the PlatformUiTests server. It covers activating a
 * card, downloading and reading a book offline, searching, filtering, showing details, deleting a
 * download, and refusing to read when a book is download-only or the network is down. Tests either
 * host ZengzhiFragment directly or reach it through MainActivity's shelf tab, then drive views and
 * popups through Robolectric shadows. The helpers share one lookup: listed reads book names from
 * the adapter's data, and shown and onScreen scroll to a name's index in that list before fetching
 * its row.
 */
package com.rw.learning.platform.ui.fragments;

import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.rw.learning.zengzhi.main.BookBean;
import com.rw.learning.zengzhi.main.IBookItemAdapter;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Value-added shelf: the menu's "activate" takes a book's activation code (oneBookOneCode); a book the account holds downloads and opens offline; details, search, filter and delete. */
@RunWith(RobolectricTestRunner.class)
public class ZengzhiFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void activationCodePutsTheBookOnTheShelf() throws Exception {
        PlatformUiTests.newAccount("student", "rwui_shelf", "123456");
        JsonObject card = new JsonObject();
        card.addProperty("CardNO", "RWUI-CARD-1");
        JsonArray isbns = new JsonArray();
        isbns.add("9787117000011");
        card.add("isbns", isbns);
        // One card whose isbns lists a single book. The final assertion reads UsedBy from this
        // same object.
        server.Store.table("cards").add(card);
        PlatformUiTests.signIn("rwui_shelf", "123456");
        PlatformUiTests.tickClock();

        ZengzhiFragment shelf = new ZengzhiFragment();
        PlatformUiTests.host(shelf);
        // right_1 opens a popup menu, and its content view comes from the latest popup window.
        shelf.getView().findViewById(R.id.right_1).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.rl_activation).performClick();
        Dialog activate = ShadowDialog.getLatestDialog();
        // Confirming with the field left empty must toast 激活码不能为空.
        activate.findViewById(R.id.tv_confirm).performClick();
        awaitToast("激活码不能为空");
        ((EditText) activate.findViewById(R.id.et_course_num)).setText("RWUI-CARD-1");
        activate.findViewById(R.id.tv_confirm).performClick();
        awaitToast("激活成功");
        assertEquals("rwui_shelf", card.get("UsedBy").getAsString());
    }

    @Test
    public void aBookTheStudentHoldsIsDownloadedAndReadOffline() throws Exception {
        // Wi-Fi is marked connected before the login and the download.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Logs in as the user student, an account this test does not create itself.
        MainActivity main = PlatformUiTests.logIn("student", "123456");
        main.findViewById(R.id.rl_zengzhi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ZengzhiFragment shelf = PlatformUiTests.shelf(main);
        com.obnerio.ShellTests.tapOn(onScreen(shelf, "内科学").findViewById(R.id.not_download_layout)); // 下载

        // The download counts as done when the book's catalog file exists under 101 in
        // ReaderUtil.rootPath and the fragment reports 101 as downloaded.
        File book = new File(ReaderUtil.rootPath, "101/book_catalog.xml");
        PlatformUiTests.await(() -> book.isFile() && shelf.isDownloaded("101"));
        TextView read = PlatformUiTests.shelfRow(shelf, "内科学").findViewById(R.id.tv_scan_read);
        // The row's read label turns to scan_read once the download is done.
        PlatformUiTests.await(() -> shelf.getString(R.string.scan_read).contentEquals(read.getText()));
        // The reader is destroyed in finally, so a failed assertion still releases it.
        ActivityController<ReaderActivity> opened = PlatformUiTests.openBook(main);
        try {
            WebView page = opened.get().findViewById(R.id.webView);
            PlatformUiTests.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
            // The page is checked through its last loadDataWithBaseURL call, which must hold a
            // sentence of the book's text.
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("内科学是研究内科疾病诊断与治疗的临床学科"));
        } finally {
            opened.destroy();
        }
    }

    @Test
    public void aShelfBookIsShownSearchedFilteredAndItsDownloadDeleted() throws Exception {
        PlatformUiTests.newAccount("student", "prof6_shelf", "123456");
        for (String id : new String[]{"101", "102"}) {
            JsonObject row = new JsonObject();
            row.addProperty("UserName", "prof6_shelf");
            row.addProperty("bookid", id);
            server.Store.table("shelf").add(row);
        }
        MainActivity main = PlatformUiTests.logIn("prof6_shelf", "123456");
        // Only book 101 is marked downloaded; 102 is not.
        PlatformUiTests.downloaded("101", "9787117000011");
        main.findViewById(R.id.rl_zengzhi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ZengzhiFragment shelf = PlatformUiTests.shelf(main);
        // Both shelf rows must be in the adapter before searching.
        PlatformUiTests.await(() -> listed(shelf).size() == 2);

        MaterialSearchBar bar = shelf.getView().findViewById(R.id.searchBar);
        // The search bar's second child is taken as its text field. The search is fired through
        // the field's editor action, as the keyboard's search key would fire it.
        EditText words = (EditText) bar.getChildAt(1);
        // With nothing typed, the search must toast 搜索内容不能为空, read straight from the latest toast.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        bar.setText("儿科");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Neither shelf book matches 儿科, so the empty view shows no_search_book.
        assertEquals(shelf.getString(R.string.no_search_book), ((TextView) shelf.getView().findViewById(R.id.tv_empty)).getText().toString());

        // the filter offers the shelf's categories; one of them leaves its books alone on the shelf
        shelf.getView().findViewById(R.id.ll_filter).performClick();
        ListView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_first);
        // Category 0's view is built afresh from the adapter, and its flow layout holds that
        // category's subjects to click.
        ViewGroup medicine = categories.getAdapter().getView(0, null, categories).findViewById(R.id.flow_layout);
        for (int i = 0; i < medicine.getChildCount(); i++) {
            TextView subject = medicine.getChildAt(i).findViewById(R.id.tv_model);
            if ("内科学".contentEquals(subject.getText())) { // the seeded books' catalognames: 临床医学/内科学, 临床医学/外科学
                subject.performClick();
            }
        }
        // Clicking the 内科学 subject leaves that book alone in the adapter's list.
        assertEquals(Collections.singletonList("内科学"), listed(shelf));

        com.obnerio.ShellTests.tapOn(onScreen(shelf, "内科学").findViewById(R.id.item_detial)); // 详情
        View details = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("《内科学》", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        details.findViewById(R.id.im_detail_close).performClick();

        // Edit mode shows a delete view in each row.
        shelf.getView().findViewById(R.id.ll_edit).performClick();
        PlatformUiTests.shelfRow(shelf, "内科学").findViewById(R.id.delete_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File book = new File(ReaderUtil.rootPath, "101");
        // Passes only once the 101 folder is gone and the fragment no longer counts 101 as
        // downloaded.
        PlatformUiTests.await(() -> !book.exists() && !shelf.isDownloaded("101"));
        // a shelf book stays, to be downloaded again
        assertEquals(View.VISIBLE, PlatformUiTests.shelfRow(shelf, "内科学").findViewById(R.id.not_download_layout).getVisibility());
    }

    @Test
    public void aBookNotDownloadedIsRefusedWhenOnlyForDownloadOrWithNoNetwork() throws Exception {
        PlatformUiTests.newAccount("student", "shelf9_refuse", "123456");
        JsonObject row = new JsonObject();
        row.addProperty("UserName", "shelf9_refuse");
        row.addProperty("bookid", "101");
        server.Store.table("shelf").add(row);
        // A second shelf book for this user, marked isresource 0, so the shelf lists two books.
        PlatformUiTests.shelved("shelf9_refuse", "shelf9 药理学").addProperty("isresource", "0");
        MainActivity main = PlatformUiTests.logIn("shelf9_refuse", "123456");
        main.findViewById(R.id.rl_zengzhi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ZengzhiFragment shelf = PlatformUiTests.shelf(main);

        // a download-only book (isresource 0) is not read online
        PlatformUiTests.await(() -> listed(shelf).size() == 2);
        // The same 600 ms pause used before other row taps, so the row's click guard has passed.
        Thread.sleep(600);
        shown(shelf, "shelf9 药理学").findViewById(R.id.rl_scan_read).performClick();
        AlertDialog only = ShadowAlertDialog.getLatestAlertDialog();
        // The refusal comes as an alert whose message is book_only_download_read.
        assertEquals(shelf.getString(R.string.book_only_download_read), shadowOf(only).getMessage().toString());
        only.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // with no network, reading a book online is refused
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection.
        shadowOf(net).setActiveNetworkInfo(null);
        // Drains every intent started so far. getNextStartedActivity removes each one it returns,
        // so the closing assertNull sees only what the tap below starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only what the tap starts counts
        }
        Thread.sleep(600);
        com.obnerio.ShellTests.tapOn(onScreen(shelf, "内科学").findViewById(R.id.rl_scan_read)); // 在线阅读
        AlertDialog online = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(shelf.getString(R.string.book_not_download_online), shadowOf(online).getMessage().toString());
        online.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the prompt with no network toasts load_failed_no_intent and starts no
        // activity.
        awaitToast(shelf.getString(R.string.load_failed_no_intent));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The shelf's row of the book of that name, scrolled into view (a row fills the screen here). */
    private static View shown(ZengzhiFragment shelf, String name) throws InterruptedException {
        RecyclerView list = shelf.getView().findViewById(R.id.iRecyclerView);
        list.scrollToPosition(listed(shelf).indexOf(name));
        return PlatformUiTests.shelfRow(shelf, name);
    }

    /** The shelf's row of the book of that name as the screen shows it. */
    private static View onScreen(ZengzhiFragment shelf, String name) throws InterruptedException {
        RecyclerView list = shelf.getView().findViewById(R.id.iRecyclerView);
        list.scrollToPosition(listed(shelf).indexOf(name)); // scrolled to, as a user does on a small screen
        list.requestLayout(); // laid out again at the window's size after shelfRow's phone-size layout
        // Idling runs the scroll and the new layout before the row is looked for on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return PlatformUiTests.rowOnScreen(list, R.id.tv_bookname, name);
    }

    /** The names of the books that the shelf lists. */
    private static List<String> listed(ZengzhiFragment shelf) {
        RecyclerView list = shelf.getView().findViewById(R.id.iRecyclerView);
        List<String> names = new ArrayList<>();
        // Reads the adapter's data, so the names follow adapter order and include rows not yet
        // bound to views.
        for (BookBean book : ((IBookItemAdapter) list.getAdapter()).getData()) {
            names.add(book.bookName);
        }
        return names;
    }
}
