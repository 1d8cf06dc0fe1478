package com.obnerio.main;

import static com.obnerio.ShellTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.base.MainActivity;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.obnerio.ShellTests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.droidsonroids.gif.ShadowGifDrawable;
import pl.droidsonroids.gif.ShadowGifInfoHandle;

/** The shelf lists the books the account holds, each with its digital editor and its download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = {ShadowGifDrawable.class, ShadowGifInfoHandle.class},
        instrumentedPackages = "pl.droidsonroids.gif")
public class MainShelfBookTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    /** The student's shelf, once its list shows a row. */
    private static RecyclerView shownShelf(MainActivity main) throws Exception {
        // The last MainShelfFragment found wins; if there is none, shelf stays null and the
        // findViewById below throws.
        MainShelfFragment shelf = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            shelf = f instanceof MainShelfFragment ? (MainShelfFragment) f : shelf;
        }
        RecyclerView books = shelf.getView().findViewById(R.id.recyclerView);
        // Rows exist only once the list has been filled and laid out; until then getChildAt(0)
        // would return null.
        await(() -> books.getChildCount() > 0);
        return books;
    }

    @Test
    public void theShelfListsTheHeldBookWithItsDigitalEditorAndOffersItsDownload() throws Exception {
        MainActivity main = ShellTests.studentsShelf();
        RecyclerView books = shownShelf(main);
        View row = books.getChildAt(0);
        assertEquals("内科学", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("数字主编：刘洋", ((TextView) row.findViewById(R.id.tv_digital_author)).getText().toString());

        View download = row.findViewById(R.id.tv_download);
        ShellTests.tapOn(download);
        android.graphics.Rect seen = new android.graphics.Rect();
        download.getGlobalVisibleRect(seen);
        // The visible rect's height equals the view's height only if no parent clips the button,
        // for example a 40-pixel button cut to 25 pixels would fail here.
        assertEquals(download.getHeight(), seen.height()); // the list has room for the whole button
        assertEquals(main.getString(R.string.sure_to_download),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void closingTheReaderOfABookNotOnTheShelfLeavesTheShelfAsItWas() throws Exception {
        RecyclerView books = shownShelf(ShellTests.studentsShelf());
        // Counted before the event, so the assertion below compares against the shelf as loaded.
        int rows = books.getAdapter().getItemCount();

        EventBusUtils.sendEvent(new Event<>("typeTopBook", "999999")); // a shop book read online, closed
        // Waits until the list has no pending layout, so any change the event caused is applied
        // before the count is read.
        await(() -> !books.isLayoutRequested());
        assertEquals(rows, books.getAdapter().getItemCount()); // no empty row comes on top
        assertEquals("内科学", ((TextView) books.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
