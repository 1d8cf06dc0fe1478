/*
 * Drives LoginActivity through account and password sign-in against a server started once for the
 * class. logIn signs out, marks the first-run guide as already seen, builds the activity, fills
 * both fields, ticks the agreement box and taps login. Each test then checks either the next
 * started activity or the hint text.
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Logging in with account and password against the server stand-in's seeded user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    private LoginActivity logIn(String name, String password) {
        // a signed-in user is forwarded on start: start signed out, as after logging out
        UserService.getInstance().logoutUser();
        // false is the value the guide stores once it has been dismissed, so the activity starts
        // without showing it.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("first_view_3.0", false);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.password_edit)).setText(password);
        // The agreement box is ticked before the login tap, in the same order a user would follow.
        click(activity.findViewById(R.id.im_protocal_check));
        click(activity.findViewById(R.id.login_bt));
        return activity;
    }

    @Test
    public void theRightPasswordOpensTheMainScreen() throws Exception {
        LoginActivity activity = logIn("student", "123456");
        Intent next = null;
        // counted, not timed: Robolectric's clock jumps while the looper idles
        for (int i = 0; i < 800 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            next = shadowOf(activity).getNextStartedActivity();
        }
        // The main screen is started through the com.jxpt.main action. If nothing started within
        // 800 rounds, next is null and this line throws NullPointerException.
        assertEquals("com.jxpt.main", next.getAction());
    }

    @Test
    public void aWrongPasswordShowsTheServersRefusal() throws Exception {
        LoginActivity activity = logIn("student", "wrong");
        TextView hint = activity.findViewById(R.id.tv_hint);
        // The wait ends once the hint shows any text; the exact refusal message sent by the server
        // is compared after that.
        await(() -> hint.getText().length() > 0);
        assertEquals("用户名或密码错误", hint.getText().toString());
        // No activity is started, so a refused login stays on this screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
