/*
 * Tests run under Robolectric against an in-process server that server.StandIn starts once per
 * class. Before each test the locally saved user is deleted, so every test begins signed out. The
 * first test logs in through LoginActivity, follows its intent into MainActivity and switches
 * tabs. The second seeds the local database directly with an account that has no device bound to
 * it. waitForNext is how both tests follow hand-offs between screens: it lets background replies
 * reach the main thread and then picks up the next activity started.
 */
package com.rw.learning.zengzhi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.MycenterFragment;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.login.LoginActivity;
import com.rw.learning.zengzhi.login.UserBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Program 2's main screen: a user signed in on this device stays and moves between tabs; one whose device is unbound is signed out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Port 0 lets the system pick a free port, and the running server is handed to pointJvmAt
        // once for the whole class.
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    @Before
    public void signedOut() {
        // Without this, a user saved by one test would carry into the next and change where
        // MainActivity and LoginActivity send the screen.
        DBAdapter.getInstance(RuntimeEnvironment.getApplication()).deleteUserInfoData();
    }

    /**
     * Polls at most 300 rounds of one main-looper idle plus a 10 ms sleep, about 3 s in all, and
     * returns null if nothing was started; getNextStartedActivity removes the intent it returns,
     * so each started activity is seen once.
     */
    private static Intent waitForNext(android.app.Activity a) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            // Idling runs queued main-thread work, including callbacks posted by requests that
            // finished on other threads during the sleep.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(a).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void signedInUserMovesBetweenTabs() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.name_edit)).setText("student");
        ((EditText) login.findViewById(R.id.password_edit)).setText("123456");
        // Real time passes before the tap, as before the guarded buttons in the other tests.
        Thread.sleep(600);
        login.findViewById(R.id.login_bt).performClick();
        Intent main = waitForNext(login);
        // The same intent builds the main screen below, so it starts with whatever extras the
        // login put in it.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // A fixed 100 rounds, about 1 s, give the main screen's startup work time to finish, so a
        // sign-out would show up as a started activity.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Drains every intent the screen started; an intent without a component is allowed, but
        // none may target LoginActivity, which shows the user stayed signed in.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        screen.findViewById(R.id.rl_my_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The my-center tab is looked up by its class name used as the fragment tag; after one
        // idle it must be added and not hidden.
        Fragment me = screen.getSupportFragmentManager().findFragmentByTag(MycenterFragment.class.getName());
        assertNotNull(me);
        assertTrue(me.isAdded() && !me.isHidden());
    }

    @Test
    public void userWhoseDeviceIsNotBoundIsSignedOut() throws Exception {
        PlatformUiTests.newAccount("teacher", "rw2_unbound", "654321");
        com.google.gson.JsonObject account = server.Store.find("users", "UserName", "rw2_unbound");
        // With LastMac also removed, the server record keeps no sign of a bound machine.
        account.remove("Devices"); // never signed in: no device bound to it
        account.remove("LastMac");
        UserBean user = new UserBean();
        user.UserName = "rw2_unbound";
        user.Role = "Teacher";
        // The user is saved locally without logging in, so MainActivity starts signed in as an
        // account the server sees as unbound.
        DBAdapter.getInstance(RuntimeEnvironment.getApplication()).saveUserBeanData(user);

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = null;
        // Up to 10 calls of waitForNext, each up to about 3 s, skip intents without a component or
        // with another target until one targets LoginActivity.
        for (int i = 0; i < 10 && (next == null || next.getComponent() == null
                || !LoginActivity.class.getName().equals(next.getComponent().getClassName())); i++) {
            next = waitForNext(screen);
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The sign-out must show the unbind_machine_success toast and leave no saved user in the
        // local database.
        assertEquals(screen.getString(R.string.unbind_machine_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(DBAdapter.getInstance(screen).getUserInfoData());
    }
}
