/*
 * Tests the Me tab's settings screen for a newly created and signed-in student: its about page,
 * and the change-password form it opens. One test submits a valid change and reads the new
 * password back from the users table. The other submits six faulty forms in turn on one screen,
 * checks each toast, then checks that the stored password is unchanged. Each faulty case breaks
 * one rule and keeps the others, so its toast names that rule alone.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static com.rw.learning.platform.ui.PlatformUiTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.MycenterFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me tab -> settings -> about us, and change password: the form's checks and editMemberInfo on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    /**
     * Creates and signs in a student, hosts the Me fragment and taps its settings row; the
     * returned screen is the activity that tap started.
     */
    private static SettingActivity openSetting(String user, String password) throws Exception {
        PlatformUiTests.newAccount("student", user, password);
        PlatformUiTests.signIn(user, password);
        FragmentActivity main = PlatformUiTests.host(new MycenterFragment());
        main.findViewById(R.id.rl_setting).performClick();
        return next(main, SettingActivity.class);
    }

    private static ChangePasswordActivity openChangePassword(SettingActivity setting) {
        setting.findViewById(R.id.rl_change_password).performClick();
        return next(setting, ChangePasswordActivity.class);
    }

    /**
     * Sets all three fields before every tap, so a case never inherits text from the one before
     * it.
     */
    private static void submit(ChangePasswordActivity screen, String old, String changed, String confirm) {
        ((EditText) screen.findViewById(R.id.old_password_et)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password_et)).setText(changed);
        ((EditText) screen.findViewById(R.id.confirm_password_et)).setText(confirm);
        com.obnerio.ShellTests.tapOn(screen.findViewById(R.id.tv_common)); // its label, 确认修改
    }

    @Test
    public void newPasswordReachesTheServer() throws Exception {
        SettingActivity setting = openSetting("rwui_pw1", "123456");
        setting.findViewById(R.id.rl_about_us).performClick(); // the about page shows the app's version
        assertEquals("版本V1.0", ((TextView) next(setting, AboutUsActivity.class).findViewById(R.id.tv_version)).getText().toString());
        ChangePasswordActivity screen = openChangePassword(setting);
        assertNull(screen.findViewById(R.id.et_old_password)); // program 1's form is not on program 2's screen
        submit(screen, "123456", "abcdef1", "abcdef1");
        awaitToast("修改成功");
        assertTrue(screen.isFinishing());
        // The store holds the password as entered, so the new value is compared as plain text.
        assertEquals("abcdef1", server.Store.find("users", "UserName", "rwui_pw1").get("Password").getAsString());
    }

    @Test
    public void formMistakesShowTheirMessages() throws Exception {
        ChangePasswordActivity screen = openChangePassword(openSetting("rwui_pw2", "123456"));
        submit(screen, "", "abcdef1", "abcdef1");
        awaitToast("请输入旧密码");
        submit(screen, "123456", "123456", "123456");
        awaitToast("新密码和旧密码一样，请重新输入");
        // 17 characters, one over the 16 the message allows.
        submit(screen, "123456", "abcdefghijklmnopq", "abcdefghijklmnopq");
        awaitToast("密码长度不能超过16位，请重新输入");
        // 3 characters, under the 6-character minimum.
        submit(screen, "123456", "abc", "abc");
        awaitToast("密码长度不能少于6位");
        submit(screen, "123456", "abcdef1", "abcdef2");
        awaitToast("两次输入的新密码不一致，请重新输入");
        // This form passes every local check, so only the server's reply can refuse the wrong old
        // password.
        submit(screen, "wrong1", "abcdef1", "abcdef1");
        awaitToast("原密码错误");
        // None of the six submissions changed the stored password.
        assertEquals("123456", server.Store.find("users", "UserName", "rwui_pw2").get("Password").getAsString());
    }
}
