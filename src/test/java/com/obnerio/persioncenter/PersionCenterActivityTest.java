/*
 * Signs the student in against the local test server and opens the personal-centre screen, waiting
 * until its name view shows the account. One test edits the address, submits, waits for the
 * success toast and reads the server's users table for the new value, then restores it. The other
 * test checks the refusal toasts: first for submitting an untouched form, then for a malformed
 * email.
 */
package com.obnerio.persioncenter;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.main.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PersionCenterActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    /**
     * Returns only once the name view reads student, so a caller's edits land on a loaded form.
     */
    private static PersionCenterActivity open() throws Exception {
        ShellTests.signIn("student", "123456");
        PersionCenterActivity activity = Robolectric.buildActivity(PersionCenterActivity.class).setup().get();
        await(() -> "student".contentEquals(((TextView) activity.findViewById(R.id.tv_name)).getText()));
        return activity;
    }

    @Test
    public void editsTheProfileOnTheServer() throws Exception {
        PersionCenterActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_address)).setText("北京市");
        click(activity.findViewById(R.id.tv_commit));
        try {
            // The server record is read only after the success toast, so the update has been
            // answered.
            await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("北京市", server.Store.find("users", "UserName", "student").get("Address").getAsString());
        } finally {
            // Runs even if the wait or assert fails, clearing the shared record so later opens
            // start from an empty address.
            server.Store.find("users", "UserName", "student").addProperty("Address", "");
        }
    }

    @Test
    public void badEmailAndUnchangedFormAreRefused() throws Exception {
        PersionCenterActivity activity = open();
        // The loaded form is submitted untouched and must be refused with the please-change
        // message.
        click(activity.findViewById(R.id.tv_commit));
        assertEquals(activity.getString(R.string.please_change_info), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.user_email)).setText("student@");
        click(activity.findViewById(R.id.tv_commit));
        assertEquals(activity.getString(R.string.feedback_put_in_correct_email), ShadowToast.getTextOfLatestToast());
    }
}
