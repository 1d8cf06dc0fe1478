/*
 * Opens the phone registration screen, accepts the agreement dialog it shows on creation, and
 * fills in the phone, code and password fields. The full path requests an SMS code and waits until
 * the local server has recorded one for the number. It then types that code in, submits, and
 * expects the screen to finish with RESULT_OK, the mobile as the name extra, and a new users row.
 * A five-character password must stop at the format hint.
 */
package com.obnerio.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.login.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Registering by phone: agreement, SMS code from the stand-in, mobileRegist, result to login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    private RegisterActivity open() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // the agreement dialog shown on open: agree, which also ticks the protocol box
        click(ShadowDialog.getLatestDialog().findViewById(R.id.agree));
        return activity;
    }

    @Test
    public void registersWithTheSmsCode() throws Exception {
        RegisterActivity activity = open();
        String mobile = "13900000007";
        ((EditText) activity.findViewById(R.id.et_phone)).setText(mobile);
        click(activity.findViewById(R.id.tv_getcode));
        // Polls the server's stored code for this number. The value typed in is read back from the
        // server, not fixed in the test.
        await(() -> server.Store.smsCode(mobile) != null);
        ((EditText) activity.findViewById(R.id.et_code)).setText(server.Store.smsCode(mobile));
        ((EditText) activity.findViewById(R.id.et_password)).setText("abc123");
        click(activity.findViewById(R.id.login_bt));
        // Registration ends asynchronously, so the result is read only once the activity is
        // finishing.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(mobile, shadowOf(activity).getResultIntent().getStringExtra("name"));
        // Confirms that the server itself now holds a users row with this mobile, not only the
        // screen's result.
        assertNotNull(server.Store.find("users", "Mobile", mobile));
    }

    @Test
    public void shortPasswordShowsTheFormatHint() {
        RegisterActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900000008");
        ((EditText) activity.findViewById(R.id.et_code)).setText("1234");
        ((EditText) activity.findViewById(R.id.et_password)).setText("12345");
        // Checked right after the click with no wait, so the hint must be set synchronously by the
        // submit.
        click(activity.findViewById(R.id.login_bt));
        assertEquals(activity.getString(R.string.input_password_format),
                ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());
    }
}
