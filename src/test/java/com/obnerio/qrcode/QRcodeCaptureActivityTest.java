/*
 * Drives the shelf's scan button from end to end. scan opens the capture activity from the shelf
 * and feeds it a decoded QR result the way the camera decoder would. It then hands the scanner's
 * result back to the main activity as an activity result. The test grants one book in the server's
 * shelf table and checks three scans: a Base64 code for that book opens the online reader with its
 * eisbn, a code for another book shows the no-grant dialog, and plain text shows the unsupported
 * toast. The shelf row is removed in finally so other tests see the table as seeded.
 */
package com.obnerio.qrcode;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.common.base.MainActivity;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.online.reader.OnlineReaderActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obnerio.ShellTests;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.main.MainShelfFragment;
import com.obnerio.reader.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The shelf's scan button: the decoded code goes back to the main screen, which opens the book the server grants. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QRcodeCaptureActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    /** Taps the scan button of the shelf and hands the text to the scanner as the camera's decoder does. */
    private static void scan(MainActivity main, MainShelfFragment shelf, String text) {
        // Drains every recorded activity start, so the read after the tap returns the scanner's
        // intent rather than one left from setup or an earlier scan.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the screen that the tap opens counts
        }
        click(shelf.getView().findViewById(R.id.iv_persion));
        Intent open = shadowOf(main).getNextStartedActivity();
        com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity scanner = Robolectric.buildActivity(
                com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity.class, open).setup().get();
        // Handing the result in directly skips the camera. The scanner must then finish at once,
        // and its result reaches main through receiveResult with the intent that started it.
        scanner.handleResultFromScan(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static String code(String text) {
        // NO_WRAP keeps the encoding on one line, so the scanned text carries no trailing line
        // break.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void aGrantedBookOpensAndAnotherOffersActivation() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        // Granted up front because the scanner screen is built later inside scan.
        shadowOf(BaseApplication.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent("com.jxpt.main").putExtra("role_need", false)).setup().get();
        // After this tap the shelf is looked up by type among main's fragments. shelf stays null
        // if none matches.
        click(main.findViewById(com.common.base.R.id.view_add_value));
        MainShelfFragment shelf = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainShelfFragment) {
                shelf = (MainShelfFragment) f;
            }
        }
        JsonObject granted = new JsonObject();
        granted.addProperty("UserName", "student");
        granted.addProperty("bookid", "102");
        // The student gets a shelf row for book 102. The first scan below expects the reader, the
        // second the no-grant dialog.
        server.Store.table("shelf").add(granted);
        try {
            scan(main, shelf, code("JY://9787117000028#q1"));
            // The reader starts only after the server answers, so the test waits until a start is
            // queued before taking it.
            await(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent reader = shadowOf(main).getNextStartedActivity();
            assertEquals(OnlineReaderActivity.class.getName(), reader.getComponent().getClassName());
            assertEquals("9787117000028", reader.getStringExtra("eisbn"));

            scan(main, shelf, code("JY://9787117000035#q2"));
            String refused = main.getString(R.string.is_not_have_grant);
            // The dialog message is compared through String.valueOf, so a missing message reads as
            // "null" instead of throwing while polling.
            await(() -> refused.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

            // Checked without await: the unsupported toast is expected as soon as scan returns.
            scan(main, shelf, "no code of a book");
            assertEquals(main.getString(R.string.scan_not_support), ShadowToast.getTextOfLatestToast());
        } finally {
            server.Store.table("shelf").remove(granted);
        }
    }
}
