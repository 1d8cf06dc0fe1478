/*
 * Tests the about screen. The statement row's intent is used to build the statement screen, which
 * shows the statement title and a statement text laid out with a nonzero height. The about row
 * starts AboutActivity. The update check shows the "already current" toast while the seeded
 * release is the installed version. Adding a release with a version code one higher makes a newly
 * built screen show the new-version marker. That release is removed afterwards so the seeded state
 * holds for other tests.
 */
package com.obnerio.mine;

import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.AboutActivity;
import com.obnerio.ShellTests;
import com.obnerio.course.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** About the app: its rows open the statement and the about screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void opensTheStatementAndAbout() {
        // No one signs in, so these rows are expected to work without a user.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_statement));
        Intent statement = shadowOf(activity).getNextStartedActivity();
        // The statement screen is built from the recorded intent, because Robolectric does not
        // launch it.
        StatementActivity screen = Robolectric.buildActivity(StatementActivity.class, statement).setup().get();
        assertEquals(screen.getString(R.string.mine_statement), ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        // ExamTests.find returns the view that shows the given text. A height above zero means the
        // text was laid out, not just set.
        assertTrue(com.tortetec.exam_android.ExamTests.find(screen.getWindow().getDecorView(), screen.getString(R.string.mine_statement_text)).getHeight() > 0);

        click(activity.findViewById(R.id.tv_about));
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkingForAnUpdateTellsWhetherTheAppIsCurrent() throws Exception {
        // the seeded release is the installed one
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity.findViewById(R.id.view_click_update));
        // The toast arrives asynchronously, so it is polled.
        ShellTests.await(() -> "当前已是最新版本".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        com.google.gson.JsonObject release = new com.google.gson.JsonObject();
        // The installed version code plus one is newer than the app. For example, an installed
        // code of 5 gives a release with code 6.
        release.addProperty("apkVerCode", com.elnelio.common.base.BaseApplication.getApplication().getVERSION_CODE() + 1);
        release.addProperty("apkVersion", "1.1");
        server.Store.table("appversion").add(release);
        try {
            // The new screen is not clicked, so the marker is expected to show from the check made
            // when the screen opens.
            SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
            ShellTests.await(() -> again.findViewById(R.id.tvNewVersion).getVisibility() == android.view.View.VISIBLE);
        } finally {
            // The release is removed even if the wait fails, so later tests see only the seeded
            // release.
            server.Store.table("appversion").remove(release);
        }
    }
}
