package com.obnerio.course.coursemanage;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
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

/** The course creator picks a co-building teacher among the branch's teachers (branchTeacherList, addCommonTeacher). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class AddTogetherBuildTeacherActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("teacher", "654321");
        server.Store.table("courseTeachers").clear();
        if (server.Store.find("users", "UserName", "teacher2") == null) {
            JsonObject t = new JsonObject();
            t.addProperty("UserID", "10003");
            t.addProperty("UserName", "teacher2");
            t.addProperty("RealName", "李老师");
            t.addProperty("Role", "Teacher");
            server.Store.table("users").add(t);
        }
    }

    // as TogetherTeacherActivity opens it: the course's teachers are excluded
    private AddTogetherBuildTeacherActivity open() {
        Intent intent = new Intent().putExtra("courseId", "201").putExtra("excludeNames", "teacher");
        return Robolectric.buildActivity(AddTogetherBuildTeacherActivity.class, intent).setup().get();
    }

    private static RecyclerView rows(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 1);
        return list;
    }

    @Test
    public void aChosenTeacherBecomesACoBuilder() throws Exception {
        AddTogetherBuildTeacherActivity activity = open();
        RecyclerView list = rows(activity);
        assertEquals("teacher2", ((TextView) list.getChildAt(0).findViewById(R.id.tvLoginName)).getText().toString());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        click(activity.findViewById(R.id.v_click_add_teacher));
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.Store.table("courseTeachers").stream()
                .anyMatch(t -> t.get("courseid").getAsString().equals("201") && t.get("username").getAsString().equals("teacher2")));
    }

    @Test
    public void addingWithNobodyChosenAsksForATeacher() throws Exception {
        AddTogetherBuildTeacherActivity activity = open();
        rows(activity);
        click(activity.findViewById(R.id.v_click_add_teacher));
        assertEquals(activity.getString(R.string.no_teacher_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.Store.table("courseTeachers").isEmpty());
    }
}
