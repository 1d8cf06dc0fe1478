/*
 * Tests the screen that binds a social sign-in to an existing account. open starts it with QQ
 * platform extras and no user signed in, fills the name and password boxes and taps bind, and each
 * test then checks the outcome. The correct student password must finish the screen with RESULT_OK
 * and leave student as the login user. An empty name must instead raise the please_enter_username
 * toast.
 */
package com.obnerio.bind;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Binding a social account to an existing account (socialLogin, BindExistUser). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ThirdBindActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    private static ThirdBindActivity open(String name, String password) {
        LocalStoreTest.resetSingletons(); // no one signed in, as the login screen opens it (an earlier test's user is cached)
        Intent intent = new Intent(BaseApplication.getApplication(), ThirdBindActivity.class)
                .putExtra("platCode", "QQ").putExtra("platUid", "qq-openid-1").putExtra("publicPlatUID", "qq-union-1")
                .putExtra("platUserInfo", "{\"nickname\":\"小明\"}").putExtra("name", "小明");
        ThirdBindActivity activity = Robolectric.buildActivity(ThirdBindActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.name_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.password_edit)).setText(password);
        // click idles the main looper, so anything the tap does at once, such as a validation
        // toast, has already happened when open returns.
        click(activity.findViewById(R.id.tv_bind_account));
        return activity;
    }

    @Test
    public void bindsToAnExistingAccount() throws Exception {
        ThirdBindActivity activity = open("student", "123456");
        // Binding goes through the server, so the test waits for the screen to finish before
        // reading its result code and the stored login user.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("student", UserService.getInstance().getLoginUser().getUserName());
    }

    @Test
    public void emptyUserNameIsRefused() {
        ThirdBindActivity activity = open("", "123456");
        // Asserted straight after open with no await, because an empty name is refused without
        // waiting on any server reply.
        assertEquals(activity.getString(R.string.please_enter_username), ShadowToast.getTextOfLatestToast());
    }
}
