/*
 * Drives the value-added shelf through Robolectric at the default screen size, against the server
 * that PlatformUiTests starts once for the class. Each test seeds server.Store tables and signs a
 * fresh student in through shelfOf. It then taps views that inRowOnScreen or rowOnScreen have
 * found laid out on screen. When a tap launches a screen, started picks out that intent and the
 * test builds the activity by hand. Any activity a test builds is kept in opened, so cleanUp can
 * destroy it before the float window and the PlatformUiTests state are cleared.
 */
package com.rw.learning.platform.ui.fragments;

import static com.obnerio.ShellTests.tapOn;
import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static com.rw.learning.platform.ui.PlatformUiTests.rowOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.activities.OneToMutileBooksActivity;
import com.rw.learning.zengzhi.floatwindowview.FloatWindowManager;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.online.reader.OnlineReaderActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/** Program 2's shelf at the default screen size: several books a screen and 编辑's 删除, online reading's catalog button, a code of several books' 激活. */
@RunWith(RobolectricTestRunner.class)
public class ShelfScreensOnScreenTest {

    /**
     * The one activity a test builds itself, or null. cleanUp destroys it after each test, so a
     * test assigns it right after setup.
     */
    private ActivityController<?> opened;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class rather than before each test.
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        // Null when the test built no activity of its own, as in the first test.
        if (opened != null) {
            opened.destroy(); // the online reader puts its StrictMode policy back
        }
        FloatWindowManager.removeFloatWindow(RuntimeEnvironment.getApplication()); // the reader's scan button is kept static
        PlatformUiTests.cleanUp();
    }

    /** A new student whose shelf holds those books (book 101 downloaded when asked), signed in, on the shelf tab. */
    private static ZengzhiFragment shelfOf(String user, boolean downloaded101, String... bookIds) throws Exception {
        PlatformUiTests.newAccount("student", user, "123456");
        // Each id becomes one shelf row keyed by UserName and bookid. With no ids, as in the card
        // test, the student starts with an empty shelf.
        for (String id : bookIds) {
            JsonObject row = new JsonObject();
            row.addProperty("UserName", user);
            row.addProperty("bookid", id);
            server.Store.table("shelf").add(row);
        }
        // The shelf rows are already in the store when the login opens the main screen.
        MainActivity main = PlatformUiTests.logIn(user, "123456");
        if (downloaded101) {
            // Only book 101 can be marked downloaded, and only when the caller asks for it.
            PlatformUiTests.downloaded("101", "9787117000011");
        }
        // The tap only queues the switch to the shelf tab. Idling the main looper runs it, so
        // shelf(main) can find the fragment.
        main.findViewById(R.id.rl_zengzhi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return PlatformUiTests.shelf(main);
    }

    /** The view of that id in the row of the book of that name, once the list shows it on screen (as the window lays the list out). */
    private static View inRowOnScreen(RecyclerView list, String book, int id) throws InterruptedException {
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand the view back.
        View[] seen = new View[1];
        await(() -> {
            // Only the children the RecyclerView has bound are scanned, so a row that is scrolled
            // off and recycled is not seen. The poll repeats until the row is bound.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_bookname);
                View view = list.getChildAt(i).findViewById(id);
                // Both views must sit in the same child. A row with the name but without that id,
                // or with the view off screen, is skipped.
                if (name != null && book.contentEquals(name.getText()) && view != null && PlatformUiTests.onScreen(view)) {
                    seen[0] = view;
                }
            }
            return seen[0] != null;
        });
        return seen[0];
    }

    /** The screen of that class that the given one starts, once it does (other intents passed over). */
    private static Intent started(android.app.Activity from, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            // getNextStartedActivity removes each intent it returns, so intents for other screens
            // are dropped rather than kept for a later call.
            Intent next = shadowOf(from).getNextStartedActivity();
            // Matched by component class name, so an intent with no component is passed over.
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void twoBooksShowAtOnceAndEditDeletesTheDownloadedOne() throws Exception {
        // Book 101 is downloaded and 102 is not. Both rows must be on screen at once, each found
        // by its name.
        ZengzhiFragment shelf = shelfOf("lay2_rows", true, "101", "102");
        RecyclerView list = shelf.getView().findViewById(R.id.iRecyclerView);
        rowOnScreen(list, R.id.tv_bookname, "外科学");
        rowOnScreen(list, R.id.tv_bookname, "内科学");

        // Edit mode shows each row's delete view, which inRowOnScreen then finds in the 内科学 row.
        tapOn(shelf.getView().findViewById(R.id.ll_edit)); // 编辑
        tapOn(inRowOnScreen(list, "内科学", R.id.delete_layout)); // 删除
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passes only once both hold: the book's folder under ReaderUtil.rootPath is gone, and the
        // fragment no longer counts 101 as downloaded.
        await(() -> !new File(ReaderUtil.rootPath, "101").exists() && !shelf.isDownloaded("101"));
    }

    @Test
    public void onlineReadingsCatalogButtonOpensTheCatalog() throws Exception {
        // A connected Wi-Fi network is set before the shelf is opened.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Book 101 is not downloaded here, so its row is used for reading online.
        ZengzhiFragment shelf = shelfOf("lay2_online", false, "101");
        RecyclerView list = shelf.getView().findViewById(R.id.iRecyclerView);
        Thread.sleep(600); // the row's click guard
        tapOn(inRowOnScreen(list, "内科学", R.id.rl_scan_read)); // 在线阅读
        // The tap raises a prompt, and its positive button must be pressed before a reader intent
        // is looked for.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent open = started(shelf.getActivity(), OnlineReaderActivity.class);
        // Robolectric only records the intent, so the test builds the reader from it and keeps it
        // in opened for cleanUp.
        ActivityController<OnlineReaderActivity> reader = Robolectric.buildActivity(OnlineReaderActivity.class, open).setup();
        opened = reader;
        // Waits until the reader's content fragment has a view before the first-run guide is
        // cleared.
        await(() -> reader.get().mContent != null && reader.get().mContent.getView() != null);
        ((ViewGroup) reader.get().findViewById(R.id.rl_first_view)).removeAllViews(); // the first-run guide, done with

        tapOn(reader.get().findViewById(R.id.open_catalog)); // 目录
        // Passes once the tap has opened the reader's sliding menu.
        await(() -> reader.get().getSlidingMenu().isMenuShowing());
    }

    @Test
    public void aCodeOfSeveralBooksAsksForTheCodeAndActivatesTheChosenBook() throws Exception {
        // The card lists two ISBNs, and the test expects its code to open OneToMutileBooksActivity
        // instead of activating at once.
        JsonObject card = new JsonObject();
        card.addProperty("CardNO", "LAY2-CARD-3");
        JsonArray isbns = new JsonArray();
        isbns.add("9787117000011");
        isbns.add("9787117000028");
        card.add("isbns", isbns);
        server.Store.table("cards").add(card);
        ZengzhiFragment shelf = shelfOf("lay2_cards", false);

        // right_1 opens a popup menu. Its content is read back through the application shadow's
        // latest popup window.
        tapOn(shelf.getView().findViewById(R.id.right_1));
        tapOn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_activation));
        Dialog activate = ShadowDialog.getLatestDialog();
        EditText code = activate.findViewById(R.id.et_course_num);
        assertEquals("请输入激活码", code.getHint().toString());
        code.setText("LAY2-CARD-3");
        tapOn(activate.findViewById(R.id.tv_confirm));
        // started skips any other intent until the one for OneToMutileBooksActivity appears.
        Intent several = started(shelf.getActivity(), OneToMutileBooksActivity.class);
        ActivityController<OneToMutileBooksActivity> books = Robolectric.buildActivity(OneToMutileBooksActivity.class, several).setup();
        opened = books;
        ViewGroup row = (ViewGroup) rowOnScreen(books.get().findViewById(R.id.book_recyclerView), R.id.tv_bookname, "内科学");
        ViewGroup buy = row.findViewById(R.id.ll_buy);
        // The row's buy area must offer 激活 as its first child, and the already-bought label must
        // be off screen.
        assertEquals("激活", ((TextView) buy.getChildAt(0)).getText().toString());
        assertFalse(PlatformUiTests.onScreen(row.findViewById(R.id.tv_already_buy)));

        tapOn(buy);
        awaitToast("激活成功");
        // Reads the same object that was added to the cards table, so it sees the UsedBy value
        // that the activation sets on it.
        assertEquals("lay2_cards", card.get("UsedBy").getAsString());
    }
}
