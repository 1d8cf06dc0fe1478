package com.rw.learning.platform.ui.fragments;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Course tab, student: joining a course by its class code (enterCourse) adds it to the list (userCourseList). */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void studentJoinsACourseByItsCode() throws Exception {
        PlatformUiTests.newAccount("student", "rwui_course", "123456");
        JsonObject c = new JsonObject();
        c.addProperty("id", server.Store.newId());
        c.addProperty("name", "一班");
        c.addProperty("classcode", "RWUI01");
        c.addProperty("courseid", "201");
        c.addProperty("creator", "teacher");
        c.addProperty("status", "1");
        server.Store.table("classes").add(c);
        PlatformUiTests.signIn("rwui_course", "123456");
        PlatformUiTests.tickClock();

        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        RecyclerView courses = main.findViewById(R.id.iRecyclerView_course);
        main.findViewById(R.id.ll_new_course).performClick();
        Dialog join = ShadowDialog.getLatestDialog();
        join.findViewById(R.id.tv_confirm).performClick();
        awaitToast("请输入课程编码");
        ((EditText) join.findViewById(R.id.et_course_num)).setText("RWUI01");
        join.findViewById(R.id.tv_confirm).performClick();
        awaitToast("加入课程成功");
        await(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0);
    }
}
