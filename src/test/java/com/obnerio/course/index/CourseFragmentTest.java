package com.obnerio.course.index;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The course tab's "+" menu: a student joins a class by its code (enterCourse). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class CourseFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void seed() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        if (server.Store.find("classes", "id", "jc-1") == null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "jc-1");
            c.addProperty("name", "加入班");
            c.addProperty("classcode", "JC0001");
            c.addProperty("courseid", "201");
            c.addProperty("creator", "teacher");
            c.addProperty("status", "1");
            server.Store.table("classes").add(c);
        }
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().equals("jc-1"));
    }

    private static Dialog codeDialog(AppCompatActivity host) {
        click(host.findViewById(R.id.im_add));
        View menu = shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(R.id.tv_course_num));
        return ShadowDialog.getLatestDialog();
    }

    private static AppCompatActivity host() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CourseFragment.newInstance(null, null, null)).commitNow();
        return host;
    }

    @Test
    public void aStudentJoinsAClassByItsCode() throws Exception {
        AppCompatActivity host = host();
        Dialog dialog = codeDialog(host);
        ((EditText) dialog.findViewById(R.id.et_course_num)).setText("JC0001");
        click(dialog.findViewById(R.id.tv_confirm));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("加入课程成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(server.Store.table("classMembers").stream().anyMatch(m -> m.get("classid").getAsString().equals("jc-1")
                && m.get("username").getAsString().equals("student")));
    }

    @Test
    public void anEmptyCodeIsAskedFor() throws Exception {
        AppCompatActivity host = host();
        Dialog dialog = codeDialog(host);
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals("请输入课程编码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
