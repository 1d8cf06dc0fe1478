package com.obnerio.course.releasecourse;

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

/** The class's creator adds a teaching teacher to the class (branchTeacherList, addClassTeacher). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class AddTeachTeacherActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void signIn() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("teacher", "654321");
        server.Store.table("classTeachers").clear();
        if (server.Store.find("users", "UserName", "teacher2") == null) {
            JsonObject t = new JsonObject();
            t.addProperty("UserID", "10003");
            t.addProperty("UserName", "teacher2");
            t.addProperty("RealName", "李老师");
            t.addProperty("Role", "Teacher");
            server.Store.table("users").add(t);
        }
        if (server.Store.find("classes", "id", "tt-1") == null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "tt-1");
            c.addProperty("name", "授课一班");
            c.addProperty("classcode", "TT0001");
            c.addProperty("courseid", "202");
            c.addProperty("creator", "teacher");
            c.addProperty("status", "1");
            server.Store.table("classes").add(c);
        }
    }

    // as TeachingTeacherFragment opens it: the class's teachers are excluded
    private AddTeachTeacherActivity open() {
        Intent intent = new Intent().putExtra("coursePrivID", "tt-1").putExtra("courseId", "202")
                .putExtra("excludeNames", "teacher");
        return Robolectric.buildActivity(AddTeachTeacherActivity.class, intent).setup().get();
    }

    private static RecyclerView rows(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        return list;
    }

    private static int rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvLoginName)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aChosenTeacherTeachesTheClass() throws Exception {
        AddTeachTeacherActivity activity = open();
        RecyclerView list = rows(activity);
        int row = rowOf(list, "teacher2");
        assertTrue(row >= 0);
        ((CheckBox) list.getChildAt(row).findViewById(R.id.checkbox)).setChecked(true);
        click(activity.findViewById(R.id.v_click_add_teacher));
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.Store.table("classTeachers").stream()
                .anyMatch(t -> t.get("classid").getAsString().equals("tt-1") && t.get("username").getAsString().equals("teacher2")));
    }

    @Test
    public void addingWithNobodyChosenAsksForATeacher() throws Exception {
        AddTeachTeacherActivity activity = open();
        rows(activity);
        click(activity.findViewById(R.id.v_click_add_teacher));
        assertEquals(activity.getString(R.string.no_teach_teacher_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.Store.table("classTeachers").isEmpty());
    }
}
