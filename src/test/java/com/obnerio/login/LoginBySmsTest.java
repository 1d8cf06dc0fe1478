/*
 * Drives phone-number sign-in on LoginActivity's phone tab against a server started once for the
 * class. Before each test the user is signed out, a new activity is built, the phone tab opened,
 * the agreement ticked and MOBILE entered. requestCode taps get-code and waits for the button text
 * to change, and logIn enters a code and taps login. The code the server issued is read back with
 * server.Store.smsCode for the number.
 */
package com.obnerio.login;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.ShellTests;
import com.obnerio.database.service.UserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Logging in on the phone tab with an SMS code (getVerifyCode, smsLogin) from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginBySmsTest {
    /**
     * The number most tests use; the last test types a different one over it.
     */
    private static final String MOBILE = "13800000001";
    private LoginActivity activity;
    private TextView hint;

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void openThePhoneTab() {
        UserService.getInstance().logoutUser();
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("first_view_3.0", false);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        hint = activity.findViewById(R.id.tv_hint);
        click(activity.findViewById(R.id.lb_phone_login));
        click(activity.findViewById(R.id.im_protocal_check));
        ((EditText) activity.findViewById(R.id.et_phone)).setText(MOBILE);
    }

    private void requestCode() throws Exception {
        TextView getCode = activity.findViewById(R.id.tv_getcode);
        // The text from before the tap is kept so the wait can detect the countdown starting,
        // whatever that text was.
        String before = getCode.getText().toString();
        click(getCode);
        // the countdown starts once the code's salt has come back
        await(() -> !before.equals(getCode.getText().toString()));
    }

    private void logIn(String code) {
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        click(activity.findViewById(R.id.login_bt));
    }

    @Test
    public void theTextedCodeOpensTheMainScreen() throws Exception {
        requestCode();
        // The code is read only after requestCode returns, by which point the server has issued
        // it.
        logIn(server.Store.smsCode(MOBILE));
        Intent next = null;
        for (int i = 0; i < 800 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("com.jxpt.main", next.getAction());
    }

    @Test
    public void aWrongCodeShowsTheServersRefusal() throws Exception {
        requestCode();
        String code = server.Store.smsCode(MOBILE);
        // Picks a code that must differ from the issued one: 000000, or 111111 if the issued code
        // happens to be 000000.
        logIn(code.equals("000000") ? "111111" : "000000");
        await(() -> hint.getText().length() > 0);
        assertEquals("验证码错误或已过期", hint.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCodeThatWasNeverRequestedIsRefused() {
        logIn("123456");
        // No code was requested, so the refusal appears without any server round trip and the hint
        // is checked at once, with no await.
        assertEquals(activity.getString(R.string.phonecode_timeout), hint.getText().toString());
    }
    @Test
    public void anUnconfirmedPhoneAsksWhoseItIsAndTheOwnersPasswordSignsIn() throws Exception {
        // The teacher's number belongs to a user whose phone is not yet confirmed, so after the
        // code the app starts VerifyActivity.
        String teacher = "13800000002";
        ((EditText) activity.findViewById(R.id.et_phone)).setText(teacher);
        requestCode();
        logIn(server.Store.smsCode(teacher));
        // The owner's row is kept so that finally can set PhoneVerified back to false after this
        // sign-in changes it, which lets the test run again.
        com.google.gson.JsonObject owner = server.Store.find("users", "Mobile", teacher);
        try {
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            // Robolectric does not launch started activities, so each following screen is built
            // from the intent the previous screen started.
            VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            click(verify.findViewById(R.id.tv_self));
            AccountAuthenticationActivity auth = Robolectric.buildActivity(AccountAuthenticationActivity.class,
                    shadowOf(verify).getNextStartedActivity()).setup().get();
            ((EditText) auth.findViewById(R.id.password_edit)).setText("654321");
            click(auth.findViewById(R.id.login_bt));
            // The password screen finishes first, and only after that does LoginActivity start the
            // main screen.
            await(auth::isFinishing);
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals("com.jxpt.main", shadowOf(activity).getNextStartedActivity().getAction());
            // The signed-in user is the account that owns the number.
            assertEquals("teacher", UserService.getInstance().getLoginUser().getUserName());
        } finally {
            owner.addProperty("PhoneVerified", false);
        }
    }
}
