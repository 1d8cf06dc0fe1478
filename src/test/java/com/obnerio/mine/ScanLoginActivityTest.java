/*
 * Tests the screen that confirms a PC login from a scanned QR code. Before each test, the user
 * signs in as student and a fresh code row with status 0 is added to the qrlogins table. open()
 * starts the screen with that code's value as the qrcode extra. Confirming with a valid token
 * finishes the screen with the success toast, and the server writes the user name into the code
 * row. With an expired token, the screen finishes with the relogin toast, the code stays at status
 * 0 and the local user is signed out.
 */
package com.obnerio.mine;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.service.UserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Confirming a PC login by a scanned QR code (scanQRCodeAffirm) with the user's token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ScanLoginActivityTest {
    /**
     * The code row added in setup. The tests read its fields back after confirming.
     */
    private JsonObject code;

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void signInAndShowACode() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        code = new JsonObject();
        // nanoTime keeps the code unique, so rows from earlier tests in the same table do not
        // match.
        code.addProperty("qrcode", "pc-" + System.nanoTime());
        code.addProperty("status", "0");
        server.Store.table("qrlogins").add(code);
    }

    private ScanLoginActivity open() {
        // The intent carries only the code's value. The screen receives no other data about the
        // login.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), ScanLoginActivity.class)
                .putExtra("qrcode", code.get("qrcode").getAsString());
        return Robolectric.buildActivity(ScanLoginActivity.class, scanned).setup().get();
    }

    @Test
    public void confirmingLogsThePcIn() throws Exception {
        ScanLoginActivity activity = open();
        click(activity.findViewById(R.id.tv_comfirm));
        // Finishing is polled, because the confirm runs before the screen closes.
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.scan_to_login_success), ShadowToast.getTextOfLatestToast());
        // The server records the confirming user on the same row object that was added in setup.
        assertEquals("student", code.get("UserName").getAsString());
    }

    @Test
    public void aStaleTokenSignsTheUserOut() throws Exception {
        // An "expired" token replaces the signed-in user's token before the screen opens.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putString("Token", "expired");
        ScanLoginActivity activity = open();
        click(activity.findViewById(R.id.tv_comfirm));
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.need_relogin), ShadowToast.getTextOfLatestToast());
        // A status still at 0 shows the code was never confirmed.
        assertEquals("0", code.get("status").getAsString());
        assertNull(UserService.getInstance().getLoginUser());
    }
}
