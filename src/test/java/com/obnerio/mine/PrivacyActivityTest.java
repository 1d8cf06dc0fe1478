/*
 * Tests the privacy screen. Camera permission is granted and audio permission is not, so the two
 * permission labels read "已开启" and "去设置". Tapping the delete-account row shows a warning dialog
 * with the expected text, and its negative button starts LogoutUserActivity. The test neither
 * starts the server nor signs in.
 */
package com.obnerio.mine;

import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Privacy settings: which permissions are on, and the way to deleting the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PrivacyActivityTest {

    @Test
    public void showsThePermissionsAndLeadsToDeletingTheAccount() {
        // Only the camera permission is granted. The audio label is therefore expected to show the
        // text for going to settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.tv_camera_granted)).getText().toString());
        assertEquals("去设置", ((TextView) activity.findViewById(R.id.tv_audio_granted)).getText().toString());

        click(activity.findViewById(R.id.tv_logout_user));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注销账号后，删除所有数据，且永远不可再登录示例应用。", shadowOf(warning).getMessage().toString());
        // The negative button is the one that leads on to deleting the account.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The start of the next screen is posted to the main looper, so the looper must run before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LogoutUserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
