package com.rw.learning.zengzhi.login;

import static com.rw.learning.platform.ui.PlatformUiTests.onScreen;
import static com.obnerio.ShellTests.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.unity.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Program 2's login against the server stand-in: the seeded user reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    /** Nobody is signed in (the login screen would pass straight on to the main screen). */
    @Before
    public void signedOut() {
        DBAdapter.getInstance(RuntimeEnvironment.getApplication()).deleteUserInfoData();
    }

    /** Signs out and closes what the test opened: later tests start with nobody signed in. */
    @After
    public void cleanUp() {
        com.rw.learning.platform.ui.PlatformUiTests.cleanUp();
    }

    /** Types the name and password, taps login (past the click guard's real-clock window) and waits. */
    private static Intent logIn(LoginActivity login, String name, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.name_edit)).setText(name);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        Thread.sleep(600);
        login.findViewById(R.id.login_bt).performClick();
        Intent next = null;
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < 300 && next == null && ShadowToast.shownToastCount() == toasts; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(login).getNextStartedActivity();
        }
        return next != null ? next : shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void seededUserLogsInAndReachesTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = logIn(login, "student", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals("student", DBAdapter.getInstance(login).getUserInfoData().getUserName());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(logIn(login, "student", "wrong"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNameIsRefusedBeforeAnyCall() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(logIn(login, "", "123456"));
        assertEquals(login.getString(R.string.please_enter_username), ShadowToast.getTextOfLatestToast());
    }

    /** The view showing these words where the screen shows them, or null. */
    private static View shownText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && onScreen(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first-run guide over the login screen: its last page alone shows the start button's word; a tap on it ends the guide for good. */
    @Test
    public void theGuidesStartButtonShowsOnItsLastPageAndATapEndsTheGuide() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FrameLayout guide = login.findViewById(R.id.rl_first_view);
        assertNull(shownText(guide, "开始体验"));
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        tapOn(shownText(guide, "开始体验"));
        assertEquals(0, guide.getChildCount());
        assertFalse(PreferenceUtil.getInstance(login).getBoolean("first_view_zengzhi_1.0.0", true));
    }
}
