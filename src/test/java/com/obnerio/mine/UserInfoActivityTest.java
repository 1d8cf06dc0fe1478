package com.obnerio.mine;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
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
        assertEquals("李明", server.Store.find("users", "UserName", "student").get("RealName").getAsString());
    }

    @Test
    public void signingOutEndsTheSession() throws Exception {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_sign_out));
        await(activity::isFinishing);
        assertNull(UserService.getInstance().getLoginUser());
        assertNull(server.Store.find("tokens", "UserName", "student"));
    }

    @Test
    public void anEmptyNameIsRefused() {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        nameDialog(activity, " ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_real_name),
                ShadowToast.getTextOfLatestToast());
    }
}
