/*
 * Tests the user info screen. Before each test, the user signs in as student. nameDialog taps the
 * name row by its label, types into the dialog and confirms. The tests edit the real name on the
 * server and refuse a blank name. They bind a mobile number with the texted code after a wrong
 * code fails, and close the mobile dialog before the code arrives. They also sign out, which
 * clears the local user and the server token, and recreate the screen while the photo sheet is
 * open.
 */
package com.obnerio.mine;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.tortetec.exam_android.ExamTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.service.UserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user info screen: editing the real name (editMemberInfo) and signing out (userLogout). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserInfoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
    }

    /**
     * Fills the name dialog and confirms it. The dialog is returned, though the tests only check
     * its effects.
     */
    private Dialog nameDialog(UserInfoActivity activity, String name) {
        ShellTests.tapOn(ExamTests.find(activity.getWindow().getDecorView(), "姓名")); // the row's label
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_course_num)).setText(name);
        click(dialog.findViewById(R.id.tv_confirm));
        return dialog;
    }

    @Test
    public void changesTheRealNameOnTheServer() throws Exception {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        nameDialog(activity, "李明");
        TextView name = activity.findViewById(R.id.tvTrueName);
        await(() -> "李明".equals(name.getText().toString()));
        // server.Store.find returns the student's row, so the new name is checked where the server
        // stored it.
        assertEquals("李明", server.Store.find("users", "UserName", "student").get("RealName").getAsString());
    }

    /** A user with no mobile binds one with the code texted to it (getVerifyCode, bindMobile); a wrong code is refused. */
    @Test
    public void aMobileIsBoundWithTheTextedCode() throws Exception {
        // The nophone account is created only when missing, so later runs against the same server
        // reuse it. Its Mobile is set empty so it has no number to start with.
        if (server.Store.find("users", "UserName", "nophone") == null) {
            com.rw.learning.platform.ui.PlatformUiTests.newAccount("student", "nophone", "123456");
            server.Store.find("users", "UserName", "nophone").addProperty("Mobile", "");
        }
        // Signing in as a second user needs the singletons reset first, so the student's session
        // does not carry over.
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("nophone", "123456");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(activity.findViewById(R.id.rl_mobile));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_course_num)).setText("13900000077");
        Thread.sleep(600); // the get-code button's click guard reads the real clock
        TextView getCode = dialog.findViewById(R.id.tv_getcode);
        String before = getCode.getText().toString();
        click(getCode);
        await(() -> !before.contentEquals(getCode.getText())); // the code is sent: its countdown runs
        EditText code = dialog.findViewById(R.id.et_check_code);
        code.setText("x");
        click(dialog.findViewById(R.id.tv_confirm));
        // The wrong code "x" must fail before the right code is tried.
        await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

        // smsCode returns the code the server issued for this number.
        code.setText(server.Store.smsCode("13900000077"));
        click(dialog.findViewById(R.id.tv_confirm));
        TextView mobile = activity.findViewById(R.id.tv_mobile_num);
        await(() -> "13900000077".contentEquals(mobile.getText()));
        assertEquals("13900000077", server.Store.find("users", "UserName", "nophone").get("Mobile").getAsString());
        server.Store.find("users", "UserName", "nophone").addProperty("Mobile", ""); // the number is free again for other tests
    }

    /** The mobile dialog closed while the code is on its way: the code's reply comes to a screen that stays usable. */
    @Test
    public void closingTheMobileDialogBeforeTheCodeArrives() throws Exception {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(activity.findViewById(R.id.rl_mobile));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_course_num)).setText("13900000078");
        Thread.sleep(600); // the get-code button's click guard reads the real clock
        // performClick is called directly and the dialog is dismissed right away, so the code's
        // reply arrives after the dialog is gone.
        dialog.findViewById(R.id.tv_getcode).performClick();
        dialog.dismiss();
        // Waiting for the issued code shows the request reached the server before the looper is
        // run.
        await(() -> server.Store.smsCode("13900000078") != null);
        for (int i = 0; i < 50; i++) { // the reply, and a countdown's ticks if one started
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Editing the name afterwards shows the screen still works after the late reply.
        nameDialog(activity, "李明");
        TextView name = activity.findViewById(R.id.tvTrueName);
        await(() -> "李明".equals(name.getText().toString()));
    }

    @Test
    public void signingOutEndsTheSession() throws Exception {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_sign_out));
        await(activity::isFinishing);
        assertNull(UserService.getInstance().getLoginUser());
        // The server's token row for student is removed by signing out.
        assertNull(server.Store.find("tokens", "UserName", "student"));
    }

    @Test
    public void anEmptyNameIsRefused() {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // A single space is expected to count as an empty name, so the input_real_name toast is
        // shown.
        nameDialog(activity, " ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_real_name),
                ShadowToast.getTextOfLatestToast());
    }

    /** The photo sheet open when the screen turns: the screen comes back, without the sheet (CommonBottomDialog). */
    @Test
    public void theScreenTurnsWithThePhotoSheetOpen() {
        // The controller is kept so the same activity can be recreated.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        // Tapping the image row opens the photo sheet. Idling the looper lets the sheet's fragment
        // be added before the recreate.
        click(controller.get().findViewById(R.id.rlImage));
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After the recreate, no fragment with the sheet's tag is left in the new activity.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("CommonBottomDialog"));
    }
}
