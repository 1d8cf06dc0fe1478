/*
 * Signs in as a copy of the seeded student under the name leaving, then opens
 * LogoutComfirmActivity and taps agree. It waits until an AlertDialog is showing, then expects the
 * user to be gone from the server's users table and no login user to remain locally.
 */
package com.obnerio.mine;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.service.UserService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Deleting the account (userDestroy): the server forgets the user and the app signs out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LogoutComfirmActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void agreeingDeletesTheAccount() throws Exception {
        // deepCopy leaves the seeded student row untouched; only the copy is renamed and given its
        // own mobile number.
        JsonObject u = server.Store.find("users", "UserName", "student").deepCopy();
        u.addProperty("UserName", "leaving");
        u.addProperty("Mobile", "13900000099");
        server.Store.table("users").add(u);
        // Resets the singletons before signIn, so no earlier login stays in the local store.
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("leaving", "123456");

        LogoutComfirmActivity activity = Robolectric.buildActivity(LogoutComfirmActivity.class).setup().get();
        click(activity.findViewById(R.id.agree));
        // A platform AlertDialog that is showing marks the end of the flow, so the checks below
        // run after the server call has returned.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.Store.find("users", "UserName", "leaving"));
        assertNull(UserService.getInstance().getLoginUser());
    }
}
