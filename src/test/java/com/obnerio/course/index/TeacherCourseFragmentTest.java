package com.obnerio.course.index;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.CourseManageActivity;
import com.obnerio.course.releasecourse.ReleaseCourseActivity;
import com.obnerio.database.LocalStoreTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A teacher's course list (courseList): a course opens its management, a class its class hub. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class TeacherCourseFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void seed() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("teacher", "654321");
        if (server.Store.find("classes", "id", "tc-1") == null) {
            JsonObject course = new JsonObject();
            course.addProperty("courseid", "tc-course");
            course.addProperty("name", "病理学");
            course.addProperty("creater", "teacher");
            server.Store.table("courses").add(course);
            JsonObject c = new JsonObject();
            c.addProperty("id", "tc-1");
            c.addProperty("name", "病理一班");
            c.addProperty("classcode", "TC0001");
            c.addProperty("courseid", "tc-course");
            c.addProperty("creator", "teacher");
            c.addProperty("status", "1");
            server.Store.table("classes").add(c);
        }
    }

    private static View courseRow(RecyclerView list, String name) throws InterruptedException {
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_course_name);
                if (title != null && name.equals(title.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static AppCompatActivity host() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TeacherCourseFragment()).commitNow();
        return host;
    }

    @Test
    public void aCourseOpensItsManagement() throws Exception {
        AppCompatActivity host = host();
        click(courseRow(host.findViewById(R.id.recyclerView), "内科学导论"));
        Intent manage = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseManageActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("201", manage.getStringExtra("courseId"));
        assertTrue(manage.getBooleanExtra("isCreator", false));
    }

    @Test
    public void aClassOfACourseOpensTheClassHub() throws Exception {
        AppCompatActivity host = host();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        View[] klass = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView course = list.getChildAt(i).findViewById(R.id.tv_course_name);
                RecyclerView classes = list.getChildAt(i).findViewById(R.id.recyclerView);
                for (int j = 0; course != null && "病理学".contentEquals(course.getText()) && j < classes.getChildCount(); j++) {
                    TextView name = classes.getChildAt(j).findViewById(R.id.tv_class_name);
                    if (name != null && "病理一班".contentEquals(name.getText())) {
                        klass[0] = classes.getChildAt(j);
                    }
                }
            }
            return klass[0] != null;
        });
        click(klass[0]);
        Intent hub = shadowOf(host).getNextStartedActivity();
        assertEquals(ReleaseCourseActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("tc-1", hub.getStringExtra("classId"));
        assertEquals("tc-1", hub.getStringExtra("circleid"));
    }
}
