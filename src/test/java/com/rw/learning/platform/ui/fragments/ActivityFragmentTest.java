/*
 * Hosts a class's activity tab for a teacher who already has an open sign-in in that class. It
 * then checks that tapping add-sign shows a refusal toast and starts no activity for result.
 */
package com.rw.learning.platform.ui.fragments;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The teacher's activity tab of a class refuses a new sign-in while one runs (activityList). */
@RunWith(RobolectricTestRunner.class)
public class ActivityFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void noSecondSignInWhileOneRuns() throws Exception {
        PlatformUiTests.newAccount("teacher", "sign9_busy", "654321");
        String classId = server.Store.newId();
        PlatformUiTests.classSign(classId, "sign9_busy", "112233");
        PlatformUiTests.signIn("sign9_busy", "654321");
        PlatformUiTests.tickClock();

        // The class id is passed for both id arguments.
        ActivityFragment tab = ActivityFragment.newInstance(classId, classId, false);
        FragmentActivity host = PlatformUiTests.host(tab);
        TextView empty = tab.getView().findViewById(R.id.tv_empty);
        // The tab's empty text must appear before the tap, so the tap meets a list that has
        // loaded.
        await(() -> tab.getString(R.string.no_activity).contentEquals(empty.getText()));
        tab.getView().findViewById(R.id.llAddSign).performClick();
        awaitToast(tab.getString(R.string.can_not_create_sign));
        assertNull(shadowOf(host).getNextStartedActivityForResult()); // AddActivityActivity is not opened
    }
}
