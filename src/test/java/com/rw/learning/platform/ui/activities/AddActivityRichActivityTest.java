package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.ActivityFragment;
import com.rw.learning.platform.ui.fragments.ClassManagerFragment;
import com.rw.learning.platform.ui.fragments.CourseFragment;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Discussion: the teacher posts a discussion in a class; it is listed in the class's activity tab. */
@RunWith(RobolectricTestRunner.class)
public class AddActivityRichActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void aDiscussionPostedInAClassIsListedThere() throws Exception {
        PlatformUiTests.newAccount("teacher", "rw5a_poster", "654321");
        JsonObject course = new JsonObject();
        course.addProperty("courseid", server.Store.newId());
        course.addProperty("name", "外科学讨论");
        course.addProperty("creater", "rw5a_poster");
        server.Store.table("courses").add(course);
        JsonObject c = new JsonObject();
        String classId = server.Store.newId();
        c.addProperty("id", classId);
        c.addProperty("name", "讨论一班");
        c.addProperty("courseid", course.get("courseid").getAsString());
        c.addProperty("creator", "rw5a_poster");
        c.addProperty("status", "1");
        server.Store.table("classes").add(c);
        PlatformUiTests.signIn("rw5a_poster", "654321");
        PlatformUiTests.tickClock();

        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course_manager), R.id.tv_course_name, "外科学讨论").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        CourseManagerActivity manager = PlatformUiTests.next(main, CourseManagerActivity.class);
        manager.findViewById(R.id.ll_class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView classes = manager.getSupportFragmentManager().findFragmentByTag(ClassManagerFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);
        PlatformUiTests.row(classes, R.id.tv_classname, "讨论一班").performClick();
        await(() -> shadowOf(manager).peekNextStartedActivity() != null);
        ReleaseCourseActivity release = PlatformUiTests.next(manager, ReleaseCourseActivity.class);
        release.findViewById(R.id.ll_activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        release.findViewById(R.id.llAddDiscuss).performClick();
        ShadowActivity.IntentForResult toAdd = PlatformUiTests.startedForResult(release, AddActivityRichActivity.class);
        AddActivityRichActivity add = Robolectric.buildActivity(AddActivityRichActivity.class, toAdd.intent).setup().get();

        add.findViewById(R.id.ll_add_relation).performClick();
        awaitToast("请输入标题");
        ((EditText) add.findViewById(R.id.et_title)).setText("术后感染如何预防");
        ((RichEditor) add.findViewById(R.id.editor)).setHtml("<p>请结合病例讨论</p>");
        add.findViewById(R.id.ll_add_relation).performClick();
        await(add::isFinishing);
        JsonObject post = server.Store.find("posts", "title", "术后感染如何预防");
        assertEquals("rw5a_poster", post.get("adduser").getAsString());

        shadowOf(release).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
        for (android.support.v4.app.Fragment f : release.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivityFragment) {
                PlatformUiTests.row(f.getView().findViewById(R.id.recyclerView), R.id.tvQuestion, "术后感染如何预防");
                return;
            }
        }
        throw new AssertionError("no activity tab");
    }
}
