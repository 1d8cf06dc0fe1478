/*
 * Tests the consent dialog that SplashActivity shows on a first run. Agreeing closes the dialog
 * and stores false under "show_authorize_3.2.2". The splash then starts LoginActivity, whose name
 * field, password field and login button must be visible. Declining finishes the splash and leaves
 * the flag true, so the dialog comes back next time. Each test starts with the flag true and waits
 * 600 ms.
 */
package com.obnerio.splash;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.login.LoginActivity;
import com.obnerio.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The Robolectric application, read again before each test, used for preferences, permissions
     * and started activities.
     */
    private Application app;

    @Before
    public void firstRun() {
        app = RuntimeEnvironment.getApplication();
        // Both tests expect the consent dialog, and this flag being true is the first-run state
        // they start from.
        PreferenceUtil.getInstance(app).putBoolean("show_authorize_3.2.2", true);
        // past the click guards' window: their last click time is static and read from the real clock,
        // so an earlier test's tap less than 500 ms ago would swallow this test's
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupted wait fails the setup instead of letting the test run inside the click
            // guards' window.
            throw new AssertionError(e);
        }
    }

    @Test
    public void acceptingTheConsentOpensTheLoginWithItsFields() throws InterruptedException {
        // Only the agreeing test grants these permissions, since only it goes on past the dialog
        // to the login screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.agree).performClick();

        assertFalse(consent.isShowing());
        // Reading with a default of true means this passes only if false was actually stored.
        assertFalse(PreferenceUtil.getInstance(app).getBoolean("show_authorize_3.2.2", true));
        Intent next = null;
        // Up to 100 rounds, each moving the main looper's clock on by 100 ms and sleeping 20 ms of
        // real time. The login intent has up to 10 s of looper time to appear, and it is read from
        // the application's shadow.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
        for (int id : new int[]{R.id.name_edit, R.id.password_edit, R.id.login_bt}) {
            assertEquals(View.VISIBLE, login.get().findViewById(id).getVisibility());
        }
        // Destroys the login activity so its lifecycle ends inside this test.
        login.destroy();
    }

    @Test
    public void decliningTheConsentClosesTheAppAndAsksAgainNextTime() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowDialog.getLatestDialog().findViewById(R.id.not_agree).performClick();

        assertTrue(splash.isFinishing());
        // Reading with a default of false means this passes only if true is still stored.
        assertTrue(PreferenceUtil.getInstance(app).getBoolean("show_authorize_3.2.2", false));
    }
}
