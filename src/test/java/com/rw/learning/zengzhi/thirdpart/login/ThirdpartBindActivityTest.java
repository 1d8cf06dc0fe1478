/*
 * Robolectric tests of binding an account after a third-party sign-in. A system property sets the
 * platform user, as uid:name, that the sign-in reports; the login screen's QQ button then starts
 * ThirdpartBindActivity for a result, and the bind form sends a username and password. One test
 * binds to an account made beforehand and follows through to MainActivity, checking the local user
 * record and the server's social row. The other checks the form's refusals. After each test the
 * property is cleared and PlatformUiTests.cleanUp runs.
 */
package com.rw.learning.zengzhi.thirdpart.login;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.login.LoginActivity;
import com.rw.learning.zengzhi.main.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** QQ sign-in of an account bound to nobody (socialLogin "Report") -> the bind screen -> bound to an existing user (BindExistUser). */
@RunWith(RobolectricTestRunner.class)
public class ThirdpartBindActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        // Cleared so a later test's sign-in does not reuse this test's platform user.
        System.clearProperty("umeng.signin.user.QQ");
        PlatformUiTests.cleanUp();
    }

    /** Taps QQ on the login screen as the platform user uid:name and gives the bind screen that the login opens. */
    private static ThirdpartBindActivity bindScreen(String platformUser) throws Exception {
        // Deletes the locally stored user first, so none is kept from an earlier test.
        DBAdapter.getInstance(RuntimeEnvironment.getApplication()).deleteUserInfoData();
        // The value is uid:name, e.g. "acc6-qq-1:小红" gives the uid later found as PlatUID and the
        // name shown in tv_platform_name.
        System.setProperty("umeng.signin.user.QQ", platformUser);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Thread.sleep(600); // the QQ button's click guard reads the real clock
        login.findViewById(R.id.login_qq).performClick();
        // The bind screen must be started for a result with UMThirdpartLogin.REQUEST_CODE_BIND,
        // and it is then built from that same intent.
        ShadowActivity.IntentForResult bind = PlatformUiTests.startedForResult(login, ThirdpartBindActivity.class);
        assertEquals(UMThirdpartLogin.REQUEST_CODE_BIND, bind.requestCode);
        return Robolectric.buildActivity(ThirdpartBindActivity.class, bind.intent).setup().get();
    }

    private static void bindAs(ThirdpartBindActivity bind, String name, String password) {
        ((EditText) bind.findViewById(R.id.name_edit)).setText(name);
        ((EditText) bind.findViewById(R.id.password_edit)).setText(password);
        // The tap does not block; callers wait afterwards for a toast or for the screen to finish.
        bind.findViewById(R.id.tv_bind_account).performClick();
    }

    @Test
    public void aQqAccountIsBoundToAnExistingUserAndReachesTheMainScreen() throws Exception {
        // The target account is made on the server first, with the same password used at bind.
        PlatformUiTests.newAccount("student", "acc6_social", "123456");
        ThirdpartBindActivity bind = bindScreen("acc6-qq-1:小红");
        assertEquals("小红", ((TextView) bind.findViewById(R.id.tv_platform_name)).getText().toString());

        bindAs(bind, "acc6_social", "123456");
        await(bind::isFinishing);
        // Binding finishes the screen and starts MainActivity; the locally saved user is the bound
        // account, and the server now holds a social row for the platform uid.
        Intent main = shadowOf(bind).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("acc6_social", DBAdapter.getInstance(bind).getUserInfoData().getUserName());
        assertNotNull(server.Store.find("social", "PlatUID", "acc6-qq-1"));

        // the main screen keeps the user: the sign-in bound this device
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // About a second of idling lets the main screen's startup work run before its started
        // intents are read.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Drains every intent the main screen started; none may open LoginActivity, and intents
        // without a component pass.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void theBindScreenRefusesAnEmptyFormAndAWrongPassword() throws Exception {
        ThirdpartBindActivity bind = bindScreen("acc6-qq-2:小刚");
        // Each bad form waits for its own toast: an empty name, an empty password, then a
        // server-side rejection with its exact message.
        bindAs(bind, "", "123456");
        awaitToast(bind.getString(R.string.please_enter_username));
        bindAs(bind, "student", "");
        awaitToast(bind.getString(R.string.please_enter_passport));
        bindAs(bind, "student", "wrong");
        awaitToast("用户名或密码错误");
        // After all three refusals the screen is still open and no social row exists for
        // acc6-qq-2.
        assertTrue(!bind.isFinishing() && server.Store.find("social", "PlatUID", "acc6-qq-2") == null);
    }
}
