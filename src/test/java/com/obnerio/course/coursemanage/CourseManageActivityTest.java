package com.obnerio.course.coursemanage;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.course.releasecourse.ReleaseCourseActivity;
import com.obnerio.database.LocalStoreTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A course's management: its units (courseItemListV2) and, on the class tab, its classes (courseClassList). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class CourseManageActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void seed() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("teacher", "654321");
        if (server.Store.find("classes", "id", "cm-1") == null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "cm-1");
            c.addProperty("name", "管理一班");
            c.addProperty("classcode", "CM0001");
            c.addProperty("courseid", "cm-course");
            c.addProperty("creator", "teacher");
            c.addProperty("status", "1");
            server.Store.table("classes").add(c);
            JsonObject u = new JsonObject();
            u.addProperty("courseitemid", "u-cm1");
            u.addProperty("courseid", "cm-course");
            u.addProperty("name", "绪论课件");
            u.addProperty("type", "0");
            server.Store.table("courseItems").add(u);
        }
    }

    private static View row(Activity activity, int textId, String text) throws InterruptedException {
        View[] found = new View[1];
        await(() -> {
            find(activity.getWindow().getDecorView(), textId, text, found);
            return found[0] != null;
        });
        return found[0];
    }

    private static void find(View view, int textId, String text, View[] found) {
        if (view.getId() == textId && view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            found[0] = view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), textId, text, found);
            }
        }
    }

    @Test
    public void theUnitsShowAndAClassOpensItsHub() throws Exception {
        // the extras a course row of the teacher's list gives
        Intent intent = new Intent().putExtra("courseId", "cm-course").putExtra("courseName", "管理课程").putExtra("isCreator", true)
                .putExtra("isEmpty", false).putExtra("isHaveManager", true);
        CourseManageActivity activity = Robolectric.buildActivity(CourseManageActivity.class, intent).setup().get();
        row(activity, R.id.tv_name, "绪论课件");

        click(activity.findViewById(R.id.tv_class));
        View klass = row(activity, R.id.tv_class_name, "管理一班");
        click((View) klass.getParent());
        Intent hub = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseCourseActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("cm-1", hub.getStringExtra("classId"));
    }
}
