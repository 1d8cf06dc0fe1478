/*
 * Robolectric tests of RegisterActivity. One registers by phone, reading the SMS code the server
 * stored for the number, and expects the screen to finish with RESULT_OK and the account in its
 * result. The other checks that a too-short password on the username form is stopped by a toast.
 * The server is started once for the class and the JVM pointed at it.
 */
package com.rw.learning.zengzhi.thirdpart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.obnerio.elearning.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Program 2's registration by phone against the server stand-in, and the form's own checks. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Polls up to 300 rounds of idling the main looper and sleeping 10 ms, so about 3 s at most;
     * on timeout it returns quietly and the asserts that follow fail instead.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void phoneAndSmsCodeMakeAnAccountThatReturnsToLogin() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String mobile = "13900000077";
        // Switches the form to phone registration before its phone fields are filled.
        register.findViewById(R.id.rl_phone_register).performClick();
        type(register, R.id.phone_register_edit, mobile);
        register.findViewById(R.id.tv_getcode).performClick();
        // The code is read from the server's store, waiting until the request sent by tv_getcode
        // has reached it.
        idleUntil(() -> server.Store.smsCode(mobile) != null);
        String code = server.Store.smsCode(mobile);
        assertNotNull(code);

        type(register, R.id.phone_check_code_edit, code);
        type(register, R.id.phone_password_edit, "abc123");
        register.findViewById(R.id.phone_register).performClick();
        idleUntil(register::isFinishing);
        server.Store.table("users").remove(server.Store.find("users", "Mobile", mobile)); // the number is free again for other tests

        // The user row is removed before these asserts, so a failing assert does not leave the
        // number taken.
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The result carries the mobile under "name" and the typed password under "password".
        assertEquals(mobile, shadowOf(register).getResultIntent().getStringExtra("name"));
        assertEquals("abc123", shadowOf(register).getResultIntent().getStringExtra("password"));
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyCall() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Uses the username form (name_edit, password_edit, tv_register), not the phone one.
        type(register, R.id.name_edit, "newuser");
        type(register, R.id.password_edit, "123");
        register.findViewById(R.id.tv_register).performClick();
        // A three-character password gets the input_password_format toast at once, with no idling,
        // and the screen stays open.
        assertEquals(register.getString(R.string.input_password_format), ShadowToast.getTextOfLatestToast());
        assertTrue(!register.isFinishing());
    }
}
