/*
 * Drives ChangePasswordActivity through Robolectric against the server that ShellTests.startServer
 * starts once for the class, with the local singletons reset before each test. Each test goes
 * through fill and then checks the toast. The success test also checks the user row on the server.
 * It writes the old password back in a finally block so that later sign-ins as teacher still use
 * 654321.
 */
package com.obnerio.changepassword;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.main.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChangePasswordActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void freshStores() throws Exception {
        // Resetting before every test keeps a signed-in user or a cached store from one test out
        // of the next.
        LocalStoreTest.resetSingletons();
    }

    /**
     * Builds the activity through setup, types the old, new and confirm values in that order and
     * taps commit. Checking the result is left to the caller, because a refusal shows at once
     * while a change waits on the server.
     */
    private static ChangePasswordActivity fill(String old, String neu, String confirm) {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText(neu);
        ((EditText) activity.findViewById(R.id.et_comfirm_password)).setText(confirm);
        click(activity.findViewById(R.id.tv_commit));
        return activity;
    }

    @Test
    public void changesThePasswordOnTheServer() throws Exception {
        ShellTests.signIn("teacher", "654321");
        ChangePasswordActivity activity = fill("654321", "abc1234", "abc1234");
        try {
            // The server reply comes back off the main thread, so wait until the activity finishes
            // itself before reading the toast.
            await(activity::isFinishing);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals("abc1234", server.Store.find("users", "UserName", "teacher").get("Password").getAsString());
        } finally {
            // the stand-in's store is shared by the tests of this run
            server.Store.find("users", "UserName", "teacher").addProperty("Password", "654321");
        }
    }

    @Test
    public void sameOldAndNewPasswordIsRefused() {
        // The toast is read right after the tap with no await, so the refusal has to come without
        // a server round trip.
        ChangePasswordActivity activity = fill("654321", "654321", "654321");
        assertEquals("新密码和旧密码一样，请重新输入", ShadowToast.getTextOfLatestToast());
    }
}
