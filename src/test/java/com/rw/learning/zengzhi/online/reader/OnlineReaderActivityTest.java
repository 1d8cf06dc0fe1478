/*
 * One test follows the online-reading path end to end. It gives a new student book 101 on the
 * server's shelf table, logs in and opens the rl_zengzhi tab's book list. There it taps the book's
 * online-read control, accepts the confirmation and then the no-Wi-Fi warning. It then builds
 * OnlineReaderActivity from the intent MainActivity started and waits for the reader's WebView to
 * receive the first chapter. The PlatformUiTests helpers start the server once per class and clear
 * state after each test. await is the common wait: it polls the main looper and fails with a
 * message built from the current state.
 */
package com.rw.learning.zengzhi.online.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.ZengzhiFragment;
import com.rw.learning.zengzhi.login.LoginActivity;
import com.rw.learning.zengzhi.main.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Read online: on program 2's main screen, a shelf book that is not downloaded opens in the online reader, its first chapter from the server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineReaderActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Same wait without a failure message.
        await(done, () -> "");
    }

    private static void await(java.util.function.BooleanSupplier done, java.util.function.Supplier<String> why) throws InterruptedException {
        // At most 1000 rounds 20 ms apart, about 20 s plus idle time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // done is checked once more after the loop, so a condition met on the last round still
        // passes; why is called after polling, so its text shows the state at the moment of
        // failure.
        assertTrue(why.get(), done.getAsBoolean());
    }

    @Test
    public void shelfBookReadsOnline() throws Exception {
        PlatformUiTests.newAccount("student", "rw3_online", "123456");
        JsonObject shelf = new JsonObject();
        shelf.addProperty("UserName", "rw3_online");
        shelf.addProperty("bookid", "101");
        // The shelf row ties book 101 to the user before login, so the shelf list can load it.
        server.Store.table("shelf").add(shelf);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.name_edit)).setText("rw3_online");
        ((EditText) login.findViewById(R.id.password_edit)).setText("123456");
        Thread.sleep(600);
        login.findViewById(R.id.login_bt).performClick();
        // peek leaves the intent in place for PlatformUiTests.next to take.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        PlatformUiTests.tickClock();
        MainActivity host = PlatformUiTests.next(login, MainActivity.class);
        host.findViewById(R.id.rl_zengzhi).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ZengzhiFragment tab = (ZengzhiFragment) host.getSupportFragmentManager().findFragmentByTag(ZengzhiFragment.class.getName());
        RecyclerView books = tab.getView().findViewById(R.id.iRecyclerView);
        // A one-element array lets the lambda record the found row, since captured locals must be
        // effectively final.
        View[] item = new View[1];
        await(() -> {
            // lay the list out at a phone's size: its pull-to-refresh parent keeps it unmeasured here
            books.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            books.layout(0, 0, 1080, 1920);
            // Only rows laid out within 1080x1920 are children, so the book must fall on that
            // first screen; on timeout the message reports child count, adapter count and the
            // shelf table.
            for (int i = 0; i < books.getChildCount(); i++) {
                TextView name = books.getChildAt(i).findViewById(R.id.tv_bookname);
                if (name != null && "内科学".contentEquals(name.getText())) {
                    item[0] = books.getChildAt(i);
                }
            }
            return item[0] != null;
        }, () -> books.getChildCount() + " rows of " + books.getAdapter().getItemCount() + " " + server.Store.table("shelf"));
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is a connected mobile connection, not Wi-Fi, which is what brings up
        // the no_wifi dialog checked below.
        shadowOf(net).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        Thread.sleep(600);
        item[0].findViewById(R.id.rl_scan_read).performClick();
        // The first dialog's positive button confirms reading online.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog noWifi = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.no_wifi), shadowOf(noWifi).getMessage().toString());
        // Accepting the warning continues over mobile data; after an idle, MainActivity must have
        // started OnlineReaderActivity.
        noWifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(OnlineReaderActivity.class.getName(), open.getComponent().getClassName());
        // the reader sets a StrictMode policy that kills the VM on a leak until its onDestroy puts the old one back
        org.robolectric.android.controller.ActivityController<OnlineReaderActivity> opened =
                Robolectric.buildActivity(OnlineReaderActivity.class, open).setup();
        OnlineReaderActivity reader = opened.get();
        try {
            // mContent and its view exist only once the chapter reply has been handled, so all
            // three checks must pass before the WebView's data is read.
            await(() -> reader.mContent != null && reader.mContent.getView() != null
                    && shadowOf((WebView) reader.mContent.getView().findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
            String page = shadowOf((WebView) reader.mContent.getView().findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
            // The page must hold chapter one's opening sentence; the whole page is the failure
            // message.
            assertTrue(page, page.contains("内科学是研究内科疾病诊断与治疗的临床学科"));
        } finally {
            // destroy runs even when an assertion fails, so the reader's onDestroy restores the
            // StrictMode policy for later tests.
            opened.destroy();
        }
    }
}
