/*
 * Checks the password change screen opened from the settings page. openFromSettings clicks the
 * settings row and builds PasswordActivity from the intent that click started. fill types the old
 * password, the new one and the repeat, then presses save. Both setUp and the @After method set
 * the student's Password in the server's users table back to 123456, so every test starts from a
 * known old password. The tests cover a successful change written to the server, a refusal for a
 * wrong old password, and the form checks that run before any request is sent.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** S12: the settings page opens the password change, which checks the fields and lets the server change it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PasswordActivityTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        // Setting the password here as well means a test starts from 123456 even if a failed
        // earlier run left another value.
        server.Store.find("users", "UserID", ExamTests.STUDENT).addProperty("Password", "123456");
    }

    /** The stand-in outlives this class: later tests sign in with the seeded password. */
    @After
    public void restorePassword() {
        server.Store.find("users", "UserID", ExamTests.STUDENT).addProperty("Password", "123456");
    }

    private PasswordActivity openFromSettings() {
        ServerActivity settings = Robolectric.buildActivity(ServerActivity.class).setup().get();
        settings.findViewById(R.id.ll_updatePass).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Checking the target class first makes a wrong settings row fail here, not later at the
        // build below.
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PasswordActivity.class, next).setup().get();
    }

    private void fill(PasswordActivity page, String old, String fresh, String again) {
        ((EditText) page.findViewById(R.id.startPass)).setText(old);
        ((EditText) page.findViewById(R.id.newPass)).setText(fresh);
        ((EditText) page.findViewById(R.id.et_againPass)).setText(again);
        // All three fields are set before save is clicked, so every call checks the whole form.
        page.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void theServerChangesThePassword() throws Exception {
        PasswordActivity page = openFromSettings();
        fill(page, "123456", "abc999", "abc999");
        // The page finishing is the success signal; the toast and the stored password are checked
        // only after it.
        await(page::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc999", server.Store.find("users", "UserID", ExamTests.STUDENT).get("Password").getAsString());
    }

    @Test
    public void aWrongOldPasswordShowsTheServersRefusal() throws Exception {
        PasswordActivity page = openFromSettings();
        fill(page, "nope", "abc999", "abc999");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refuses, the page must stay open.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void theFormsChecksComeFirst() {
        PasswordActivity page = openFromSettings();
        // The toast is read right after the click with no wait, which shows these checks run
        // without a request. An empty old password is caught first. The second fill has new
        // passwords of equal length that differ only in their last character.
        fill(page, "", "a", "a");
        assertEquals("原密码不能为空！", ShadowToast.getTextOfLatestToast());
        fill(page, "123456", "abc999", "abc998");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
