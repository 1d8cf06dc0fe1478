/*
 * Signs the student in against the local server and opens the settings screen. One test confirms
 * device unbinding in its dialog, waits for the screen to finish, and expects the unbind toast and
 * no logged-in user left in UserService. The other stores download_select as 1 with no card
 * present and expects the download directory label to show device storage. It then puts the
 * preference back to 0.
 */
package com.obnerio.setting;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.ShellTests;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void unbindingTheDeviceSignsOut() throws Exception {
        ShellTests.signIn("student", "123456");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_device_delete));
        // The dialog is the support-library AlertDialog, hence the cast to reach its positive
        // button.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
        // The local user is gone only after the finish awaited above, so this check follows it.
        assertNull(UserService.getInstance().getLoginUser());
    }

    @Test
    public void aCardChosenEarlierAndRemovedShowsTheDeviceStorage() throws Exception {
        ShellTests.signIn("student", "123456");
        // Written before the activity is built, so the screen reads it on creation.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("download_select", 1); // no card here now
        try {
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals("本机存储", ((TextView) activity.findViewById(R.id.tv_download_dir)).getText().toString());
        } finally {
            // Restored in finally so later settings screens don't start from the card choice.
            PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("download_select", 0);
        }
    }
}
