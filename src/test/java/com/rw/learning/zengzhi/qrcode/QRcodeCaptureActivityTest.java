package com.rw.learning.zengzhi.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.zengzhi.main.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Scan a book's QR code from the shelf: the code goes back to the main screen, which asks the server whether the user may open the book. */
@RunWith(RobolectricTestRunner.class)
public class QRcodeCaptureActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    /** Opens the scanner from the shelf tab of the main screen and hands the decoded text to it as the camera's decoder does. */
    private static void scan(MainActivity main, String text) throws Exception {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the screen that the tap opens counts
        }
        Thread.sleep(600);
        main.findViewById(R.id.rl_qrcode).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(QRcodeCaptureActivity.class.getName(), open.getComponent().getClassName());
        QRcodeCaptureActivity scanner = Robolectric.buildActivity(QRcodeCaptureActivity.class, open).setup().get();
        scanner.handleResultFromScan(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void theShelfOpensTheScannerForABook() throws Exception {
        PlatformUiTests.newAccount("student", "rw4_scantype", "123456");
        MainActivity main = PlatformUiTests.logIn("rw4_scantype", "123456");
        main.findViewById(R.id.rl_zengzhi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the screen that the tap opens counts
        }
        Thread.sleep(600);
        main.findViewById(R.id.rl_qrcode).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(QRcodeCaptureActivity.class, open).setup();
        assertEquals(QRcodeCaptureActivity.TYPE_BOOK, QRcodeCaptureActivity.type); // the viewfinder shows the book hint
    }

    @Test
    public void aBookThatIsNotGrantedOffersActivation() throws Exception {
        PlatformUiTests.newAccount("student", "rw4_scan", "123456");
        MainActivity main = PlatformUiTests.logIn("rw4_scan", "123456");
        main.findViewById(R.id.rl_zengzhi).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String code = Base64.encodeToString("9787117000011#q1".getBytes(), Base64.NO_WRAP);
        scan(main, "http://z.publisher.example/z.html?" + code);
        PlatformUiTests.await(() -> main.getString(R.string.is_not_have_grant).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        scan(main, "no code of a book");
        assertEquals(main.getString(R.string.scan_not_support), ShadowToast.getTextOfLatestToast());
    }
}
