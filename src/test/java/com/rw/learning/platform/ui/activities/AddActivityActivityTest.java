package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.dialog.SignTimeLengthDialog;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.ClassManagerFragment;
import com.rw.learning.platform.ui.fragments.CourseFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Class sign-in: the teacher opens a class of their course and starts a sign-in with a keyword and a time limit. */
@RunWith(RobolectricTestRunner.class)
public class AddActivityActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void aSignInWithItsKeywordAndTimeLimitIsStartedInTheClass() throws Exception {
        PlatformUiTests.newAccount("teacher", "rw4_signer", "654321");
        JsonObject course = new JsonObject();
        course.addProperty("courseid", server.Store.newId());
        course.addProperty("name", "内科学实践");
        course.addProperty("creater", "rw4_signer");
        server.Store.table("courses").add(course);
        JsonObject c = new JsonObject();
        String classId = server.Store.newId();
        c.addProperty("id", classId);
        c.addProperty("name", "诊断一班");
        c.addProperty("courseid", course.get("courseid").getAsString());
        c.addProperty("creator", "rw4_signer");
        c.addProperty("status", "1");
        server.Store.table("classes").add(c);
        PlatformUiTests.signIn("rw4_signer", "654321");
        PlatformUiTests.tickClock();

        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course_manager), R.id.tv_course_name, "内科学实践").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        CourseManagerActivity manager = PlatformUiTests.next(main, CourseManagerActivity.class);
        manager.findViewById(R.id.ll_class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView classes = manager.getSupportFragmentManager().findFragmentByTag(ClassManagerFragment.class.getName())
                .getView().findViewById(R.id.recyclerView);
        PlatformUiTests.row(classes, R.id.tv_classname, "诊断一班").performClick();
        await(() -> shadowOf(manager).peekNextStartedActivity() != null);
        ReleaseCourseActivity release = PlatformUiTests.next(manager, ReleaseCourseActivity.class);
        release.findViewById(R.id.ll_activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        release.findViewById(R.id.llAddSign).performClick();
        ShadowActivity.IntentForResult toAdd = PlatformUiTests.startedForResult(release, AddActivityActivity.class);
        AddActivityActivity add = Robolectric.buildActivity(AddActivityActivity.class, toAdd.intent).setup().get();

        ((EditText) add.findViewById(R.id.etKeyword)).setText("6543");
        add.findViewById(R.id.llRight).performClick();
        awaitToast("请输入6位口令");
        ((EditText) add.findViewById(R.id.etKeyword)).setText("654321");
        add.findViewById(R.id.llRight).performClick();
        awaitToast("请选择限时");
        add.findViewById(R.id.llTimeLength).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment sheet : add.getSupportFragmentManager().getFragments()) {
            if (sheet instanceof SignTimeLengthDialog) {
                sheet.getView().findViewById(R.id.llOption2).performClick();
            }
        }
        assertEquals("10分钟", ((TextView) add.findViewById(R.id.tvTimeLength)).getText().toString());
        add.findViewById(R.id.llRight).performClick();
        await(() -> server.Store.find("activities", "courseprivid", classId) != null);
        JsonObject sign = server.Store.find("activities", "courseprivid", classId);
        assertEquals("654321", sign.get("keyword").getAsString());
        assertEquals("600", sign.get("timelength").getAsString());
        await(add::isFinishing); // the answer has come back with status "成功"
    }
}
