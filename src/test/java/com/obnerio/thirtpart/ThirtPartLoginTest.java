/*
 * Tests QQ sign-in for a QQ account not yet bound to any user. The account comes from a system
 * property. The flow registers a phone number with an SMS code read from the server, confirms on
 * the verify screen that the phone's user is the signer, and enters that user's password. An empty
 * and then a wrong password must show their hints first. Each screen is built from the intent the
 * previous one started. After the binding, a second QQ tap must go straight to the main screen.
 * The property and the stored binding are removed at the end, even when the test fails.
 */
package com.obnerio.thirtpart;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.ShellTests;
import com.obnerio.database.service.UserService;
import com.obnerio.login.LoginActivity;
import com.obnerio.login.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** QQ sign-in: an account no user has yet is bound through a phone (socialLoginNew, socialLoginRegist, ...Verify). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ThirtPartLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    /**
     * peekNextStartedActivity leaves the intent queued while waiting. getNextStartedActivity then
     * takes it off, so the next call for the same activity waits for the start after it.
     */
    private static Intent next(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static LoginActivity tapQq() {
        // Each call logs out, stores "first_view_3.0" as false, builds a fresh LoginActivity and
        // taps its QQ button. The test calls it twice, the second time after the binding exists.
        UserService.getInstance().logoutUser();
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("first_view_3.0", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_qq));
        return login;
    }

    @Test
    public void aNewQqAccountIsBoundToThePhonesUserAndThenSignsStraightIn() throws Exception {
        // Sets the QQ account used in this test. The part before the colon is the PlatUID whose
        // social row is removed in the finally block, so later runs find the account unbound
        // again.
        System.setProperty("umeng.signin.user.QQ", "qq-7001:小明");
        try {
            LoginActivity login = tapQq();
            ThirtPartRegisterActivity register = Robolectric.buildActivity(ThirtPartRegisterActivity.class,
                    next(login)).setup().get();
            // The register screen opens with a dialog whose agree button must be clicked before
            // the form is filled in.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.agree));
            String mobile = "13800000002";
            ((EditText) register.findViewById(R.id.et_phone)).setText(mobile);
            TextView getCode = register.findViewById(R.id.tv_getcode);
            String before = getCode.getText().toString();
            click(getCode);
            // Waiting for tv_getcode's text to change makes sure the code request has been handled
            // before the server's stored code is read.
            await(() -> !before.equals(getCode.getText().toString()));
            ((EditText) register.findViewById(R.id.et_code)).setText(server.Store.smsCode(mobile));
            click(register.findViewById(R.id.login_bt));

            // the phone is the teacher's: "that is me", then the teacher's password
            ThirtPartVerifyActivity verify = Robolectric.buildActivity(ThirtPartVerifyActivity.class,
                    next(register)).setup().get();
            click(verify.findViewById(R.id.tv_self));
            ThirtPartAuthenticationActivity auth = Robolectric.buildActivity(ThirtPartAuthenticationActivity.class,
                    next(verify)).setup().get();
            // The phone 13800000002 belongs to the "teacher" user, and that user's name is filled
            // in on this screen.
            assertEquals("teacher", ((TextView) auth.findViewById(R.id.name_edit)).getText().toString());
            TextView hint = auth.findViewById(R.id.tv_hint);
            click(auth.findViewById(R.id.login_bt));
            // An empty password shows empty_password straight after the click, so no wait is
            // needed here.
            assertEquals(auth.getString(R.string.empty_password), hint.getText().toString());
            ((EditText) auth.findViewById(R.id.password_edit)).setText("000000");
            click(auth.findViewById(R.id.login_bt));
            // The wrong-password hint comes back from the server asynchronously, hence the wait.
            await(() -> "密码错误".equals(hint.getText().toString()));
            ((EditText) auth.findViewById(R.id.password_edit)).setText("654321");
            click(auth.findViewById(R.id.login_bt));
            await(auth::isFinishing);
            // The main screen's intent is expected on the login activity's shadow, and the
            // signed-in user is now the teacher.
            assertEquals("com.jxpt.main", next(login).getAction());
            assertEquals("teacher", UserService.getInstance().getLoginUser().getUserName());

            // With the binding stored, a new QQ tap skips registration and starts the main screen
            // directly.
            assertEquals("com.jxpt.main", next(tapQq()).getAction());
        } finally {
            System.clearProperty("umeng.signin.user.QQ");
            server.Store.table("social").removeIf(row -> "qq-7001".equals(row.get("PlatUID").getAsString()));
        }
    }
}
