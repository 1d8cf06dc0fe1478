/*
 * Checks the main screen under Robolectric, with BaseApplication as the application. It confirms
 * that the action "com.jxpt.main" resolves to MainActivity. After signing in, the shelf tab must
 * list a book seeded into the server's shelf table, and its search must react to empty, unmatched
 * and matched names. It also checks that an unread message marks the mine tab and that a scanned
 * book code opens the online reader. Tests that sign in first call LocalStoreTest.resetSingletons
 * and then ShellTests.signIn, and they wait on the screen's asynchronous work by polling with
 * ShellTests.await rather than sleeping a fixed time.
 */
package com.common.base;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.database.LocalStoreTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login screen and the course messages open the main screen by the action "com.jxpt.main". */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before any test in it builds a screen.
        ShellTests.startServer();
    }

    @Test
    public void mainActionOpensTheTabbedMainScreen() {
        // Every intent this class builds for the main screen carries role_need false.
        // MATCH_DEFAULT_ONLY below matches only filters that declare the DEFAULT category, as
        // startActivity requires.
        Intent intent = new Intent().setAction("com.jxpt.main").putExtra("role_need", false);
        ResolveInfo info = BaseApplication.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // resolveActivity returns null when nothing matches, so a missing filter fails here with a
        // NullPointerException rather than an assertion message.
        assertEquals("com.common.base.MainActivity", info.activityInfo.name);
    }

    @Test
    public void theShelfTabListsTheUsersBooksAndTheMineTabTheUser() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        // The row links bookid "102" to the user student in the shared shelf table. The finally
        // block removes this same object, so later tests see the table unchanged even if an
        // assertion fails.
        JsonObject onShelf = new JsonObject();
        onShelf.addProperty("UserName", "student");
        onShelf.addProperty("bookid", "102");
        server.Store.table("shelf").add(onShelf);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    new Intent("com.jxpt.main").putExtra("role_need", false)).setup().get();
            // the PPT player template is fetched at the start of the main screen
            java.io.File template = new java.io.File(com.obnerio.database.service.UserService.getInstance().getPptTempPath(),
                    "slideshow.html");
            // The clicks below must wait until the template file exists, so they run only after
            // the main screen's start-up fetch has finished.
            await(template::exists);
            // Tapping view_add_value switches to the shelf, where the content frame is expected to
            // show the text "内科学".
            click(main.findViewById(R.id.view_add_value));
            await(() -> shows(main.findViewById(R.id.main_content_frame), "内科学"));
            // the shelf's search: a name finds the book, an empty search asks for one
            View shelf = null;
            // If several MainShelfFragment instances are listed, the last one wins. If there is
            // none, shelf stays null and the findViewById below throws.
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                shelf = f instanceof com.obnerio.main.MainShelfFragment ? f.getView() : shelf;
            }
            android.widget.EditText search = shelf.findViewById(R.id.searchInput);
            // The first tap comes before any text is entered, so the empty-search toast must be
            // the latest toast.
            click(shelf.findViewById(R.id.btn_search));
            assertEquals("请先输入书名、ISBN", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // A name with no match must show the empty-state text. The later name "外科" matches, so
            // ll_empty must be GONE.
            search.setText("生理");
            click(shelf.findViewById(R.id.btn_search));
            assertEquals("没有您要查找的图书!", ((TextView) shelf.findViewById(R.id.tv_empty)).getText().toString());
            search.setText("外科");
            click(shelf.findViewById(R.id.btn_search));
            assertEquals(View.GONE, shelf.findViewById(R.id.ll_empty).getVisibility());
            // The mine tab is expected to show the signed-in user's name "李明".
            click(main.findViewById(R.id.view_mine));
            await(() -> shows(main.findViewById(R.id.main_content_frame), "李明"));
        } finally {
            server.Store.table("shelf").remove(onShelf);
        }
    }

    /** A message the user has not read (getPushLogList's hasUnread "Y") marks the "mine" tab. */
    @Test
    public void anUnreadMessageMarksTheMineTab() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        // Both static flags are cleared first, so a visible marker can only come from what this
        // screen fetches, not from values left by an earlier test.
        BaseApplication.mHasUnread = false;
        BaseApplication.mHasNewVersion = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent("com.jxpt.main").putExtra("role_need", false)).setup().get();
        await(() -> main.findViewById(R.id.tvNewVersion).getVisibility() == View.VISIBLE);
    }

    /** A resource book's code scanned while the shelf tab was never opened opens the book online. */
    @Test
    public void aBookCodeScannedBeforeTheShelfTabOpensTheBook() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent("com.jxpt.main").putExtra("role_need", false)).setup().get();
        org.robolectric.shadows.ShadowActivity screen = org.robolectric.Shadows.shadowOf(main);
        // Drains every activity the main screen started during setup, so the assertion below sees
        // only what the scan result starts.
        while (screen.getNextStartedActivity() != null) {
        }
        // The scanned text is Base64-encoded with NO_WRAP, so no line break is added, and is
        // handed over under the extra resultString.
        String code = android.util.Base64.encodeToString("JY://9787117000011#q1".getBytes(), android.util.Base64.NO_WRAP);
        // onActivityResult is called directly with request code 1 and result code 0, without a
        // scanner screen, and the shelf tab has never been opened.
        main.onActivityResult(1, 0, new Intent().putExtra("resultString", code));
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        await(() -> screen.peekNextStartedActivity() != null);
        assertEquals(com.elnelio.online.reader.OnlineReaderActivity.class.getName(),
                screen.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. A view that is not
     * VISIBLE cuts off its whole subtree, so text inside a hidden tab does not count.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
