package com.obnerio.mine;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Teacher qualification: the state of the last request (teacherVerifyCheck) and the form's checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TeacherAuthenticationActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        server.Store.table("teacherverify").clear();
    }

    @Test
    public void aRefusedRequestShowsTheReason() throws Exception {
        JsonObject v = new JsonObject();
        v.addProperty("UserName", "student");
        v.addProperty("name", "李明");
        v.addProperty("school", "第一中学");
        v.addProperty("subject", "数学");
        v.addProperty("phone", "13800000001");
        v.addProperty("isverify", "0");
        v.addProperty("reason", "照片不清晰");
        server.Store.table("teacherverify").add(v);
        TeacherAuthenticationActivity activity = Robolectric.buildActivity(TeacherAuthenticationActivity.class).setup().get();
        TextView reason = activity.findViewById(R.id.tv_auditing_reason);
        await(() -> reason.getText().toString().endsWith("照片不清晰"));
        assertEquals(activity.getString(R.string.auditing_fail), ((TextView) activity.findViewById(R.id.tv_auditing_tip)).getText().toString());
        assertEquals("第一中学", ((EditText) activity.findViewById(R.id.school_et)).getText().toString());
    }

    @Test
    public void aWrongPhoneNumberIsRefusedBeforeSubmitting() {
        TeacherAuthenticationActivity activity = Robolectric.buildActivity(TeacherAuthenticationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name_edit)).setText("李明");
        ((EditText) activity.findViewById(R.id.school_et)).setText("第一中学");
        ((EditText) activity.findViewById(R.id.subject_et)).setText("数学");
        ((EditText) activity.findViewById(R.id.tell_et)).setText("12345");
        click(activity.findViewById(R.id.tvRight));
        assertEquals(activity.getString(R.string.not_number_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.Store.table("teacherverify").size());
    }
}
