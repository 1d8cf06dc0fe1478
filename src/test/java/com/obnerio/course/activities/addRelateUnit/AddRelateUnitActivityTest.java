package com.obnerio.course.activities.addRelateUnit;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/** A discussion is tied to one unit of the class's course (userCourseItemListV2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class AddRelateUnitActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void seed() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("teacher", "654321");
        if (server.Store.find("classes", "id", "ru-1") == null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "ru-1");
            c.addProperty("name", "关联一班");
            c.addProperty("classcode", "RU0001");
            c.addProperty("courseid", "ru-course");
            c.addProperty("creator", "teacher");
            server.Store.table("classes").add(c);
            for (String[] unit : new String[][]{{"u-r1", "第一讲"}, {"u-r2", "第二讲"}}) {
                JsonObject u = new JsonObject();
                u.addProperty("courseitemid", unit[0]);
                u.addProperty("courseid", "ru-course");
                u.addProperty("name", unit[1]);
                u.addProperty("type", "0");
                server.Store.table("courseItems").add(u);
            }
        }
    }

    private static View row(Activity activity, String name) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_group_name);
                if (title != null && name.equals(title.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theChosenUnitIsHandedBack() throws Exception {
        // the extras AddDiscussActivity gives
        Intent intent = new Intent().putExtra("classId", "ru-1").putExtra("courseId", "ru-course").putExtra("coursePrivId", "ru-1");
        AddRelateUnitActivity activity = Robolectric.buildActivity(AddRelateUnitActivity.class, intent).setup().get();
        View unit = row(activity, "第二讲");
        click(activity.findViewById(R.id.tvRight));
        assertFalse(activity.isFinishing());

        Thread.sleep(600); // the rows guard taps by the real clock
        click(unit);
        click(activity.findViewById(R.id.tvRight));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("u-r2", shadowOf(activity).getResultIntent().getStringExtra("courseItemID"));
        assertEquals("第二讲", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }
}
