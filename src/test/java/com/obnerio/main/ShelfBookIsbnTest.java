/*
 * Exercises three paths that read a shelf book's encrypted ISBN back: download then open in
 * ReaderActivity, read online in OnlineReaderActivity, and search by ISBN. shelf returns the shelf
 * fragment's view once its list has a row. opened checks that the next started intent names the
 * expected screen and builds that screen from the same intent. page reads the HTML last loaded
 * into the reader's webView. Both reader tests wait until that HTML contains CHAPTER.
 */
package com.obnerio.main;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.MainActivity;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.online.reader.OnlineReaderActivity;
import com.elnelio.reader.ReaderActivity;
import com.obnerio.ShellTests;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import pl.droidsonroids.gif.ShadowGifDrawable;
import pl.droidsonroids.gif.ShadowGifInfoHandle;

/** The shelf keeps a book's ISBN encrypted; downloading, reading online and searching by ISBN read it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = {ShadowGifDrawable.class, ShadowGifInfoHandle.class},
        instrumentedPackages = "pl.droidsonroids.gif")
public class ShelfBookIsbnTest {

    // Text the tests expect in 内科学's first chapter once a reader has loaded it.
    private static final String CHAPTER = "内科学是研究内科疾病诊断与治疗的临床学科";

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    /** The student's shelf, once its book (内科学) is listed. */
    private static View shelf(MainActivity main) throws InterruptedException {
        // The last MainShelfFragment's view wins; a null result would throw at the findViewById
        // below.
        View shelf = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            shelf = f instanceof MainShelfFragment ? f.getView() : shelf;
        }
        RecyclerView books = shelf.findViewById(R.id.recyclerView);
        await(() -> books.getChildCount() > 0);
        return shelf;
    }

    private static Activity opened(Activity from, Class<? extends Activity> screen) {
        // This pops the intent, so each call sees the next started activity; the assertion fails
        // if the last screen started was a different one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String page(Activity reader) {
        WebView page = reader.findViewById(R.id.webView);
        // Returns an empty string while the web view is missing or has loaded nothing, so an await
        // on contains keeps polling instead of throwing.
        return page == null || shadowOf(page).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theDownloadedBookOpensInTheReader() throws Exception {
        com.tortetec.exam_android.ExamTests.downloads();
        // the app's event bus outlives a test: a main-thread delivery it posted while an earlier test's looper went away
        // leaves its poster waiting for that lost message, so no download event would reach this shelf; a fresh poster
        EventBus bus = EventBus.getDefault();
        // Replaces the bus's mainThreadPoster with a new one built by
        // mainThreadSupport.createPoster for this bus, using reflection because the field is
        // private.
        ReflectionHelpers.setField(bus, "mainThreadPoster", ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(bus,
                "mainThreadSupport"), "createPoster", ReflectionHelpers.ClassParameter.from(EventBus.class, bus)));
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("is_wifi_download", false);
        MainActivity main = ShellTests.studentsShelf();
        RecyclerView books = shelf(main).findViewById(R.id.recyclerView);
        click(books.getChildAt(0).findViewById(R.id.tv_download));
        // Confirms the sure-to-download dialog that the download tap opened.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The test treats tv_download_manage becoming visible on the first row as the sign that
        // the download finished.
        await(() -> books.getChildAt(0).findViewById(R.id.tv_download_manage).getVisibility() == View.VISIBLE); // downloaded

        // Once the book is downloaded, tapping its row is expected to start ReaderActivity
        // directly.
        click(books.getChildAt(0));
        Activity reader = opened(main, ReaderActivity.class);
        await(() -> page(reader).contains(CHAPTER));
    }

    @Test
    public void readingOnlineLoadsTheFirstChapter() throws Exception {
        MainActivity main = ShellTests.studentsShelf();
        // For this book a row tap first shows a dialog offering how to read it.
        click(((RecyclerView) shelf(main).findViewById(R.id.recyclerView)).getChildAt(0));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)); // 在线阅读
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // 继续 off Wi-Fi
        Activity reader = opened(main, OnlineReaderActivity.class);
        await(() -> page(reader).contains(CHAPTER));
    }

    @Test
    public void searchingTheIsbnFindsTheBook() throws Exception {
        View shelf = shelf(ShellTests.studentsShelf());
        ((EditText) shelf.findViewById(R.id.searchInput)).setText("9787117000011");
        click(shelf.findViewById(R.id.btn_search));
        // Read straight after the click with no await, so the search has to filter the loaded list
        // synchronously.
        assertEquals(View.GONE, shelf.findViewById(R.id.ll_empty).getVisibility());
        RecyclerView books = shelf.findViewById(R.id.recyclerView);
        assertTrue(books.getChildCount() > 0);
        assertEquals("内科学", ((TextView) books.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
