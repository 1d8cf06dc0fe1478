/*
 * Starts the splash screen and advances the main looper's clock until the splash starts another
 * activity. It then builds that activity from the captured intent and checks that its name and
 * password fields exist.
 */
package com.rw.learning.platform.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Program 2 starts: its splash holds two seconds, then opens its login screen with the fields. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensTheLoginScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Up to 200 rounds of 100 ms of looper time, 20 s in all. Each round also sleeps 10 ms of
        // real time, and the loop stops as soon as an intent is found.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Built from the splash's own intent, so any extras it set reach the login screen.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
        EditText name = login.get().findViewById(R.id.name_edit);
        EditText password = login.get().findViewById(R.id.password_edit);
        assertNotNull(name);
        assertNotNull(password);
    }
}
