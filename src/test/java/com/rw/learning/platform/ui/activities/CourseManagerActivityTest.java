package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.CourseFragment;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.reader.pic.PicFullScreenActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Manage a course: its teacher opens it from the course tab, adds one of their PPTs to it as a study unit and opens a unit's related resource. */
@RunWith(RobolectricTestRunner.class)
public class CourseManagerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void aPptOfTheTeacherBecomesAStudyUnitOfTheCourse() throws Exception {
        PlatformUiTests.newAccount("teacher", "rw4_manager", "654321");
        JsonObject course = new JsonObject();
        String courseId = server.Store.newId();
        course.addProperty("courseid", courseId);
        course.addProperty("name", "外科学");
        course.addProperty("creater", "rw4_manager");
        server.Store.table("courses").add(course);
        JsonObject ppt = new JsonObject();
        ppt.addProperty("uploadresourceid", server.Store.newId());
        ppt.addProperty("title", "心电图课件");
        ppt.addProperty("adduser", "rw4_manager");
        server.Store.table("pptResources").add(ppt);
        PlatformUiTests.signIn("rw4_manager", "654321");
        PlatformUiTests.tickClock();

        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        RecyclerView courses = main.findViewById(R.id.iRecyclerView_course_manager);
        PlatformUiTests.row(courses, R.id.tv_course_name, "外科学").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        CourseManagerActivity manager = PlatformUiTests.next(main, CourseManagerActivity.class);

        manager.findViewById(R.id.ll_add_courseware).performClick();
        ShadowActivity.IntentForResult toAdd = PlatformUiTests.startedForResult(manager, AddCoursewareActivity.class);
        AddCoursewareActivity add = Robolectric.buildActivity(AddCoursewareActivity.class, toAdd.intent).setup().get();
        add.findViewById(R.id.ll_bottom).performClick();
        awaitToast(add.getString(R.string.choose_courseware));
        PlatformUiTests.row(add.findViewById(R.id.recyclerView), R.id.tv_name, "心电图课件").performClick();
        add.findViewById(R.id.ll_bottom).performClick();
        ShadowActivity.IntentForResult toEdit = PlatformUiTests.startedForResult(add, CourseEditActivity.class);
        CourseEditActivity edit = Robolectric.buildActivity(CourseEditActivity.class, toEdit.intent).setup().get();
        assertEquals("心电图课件", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        edit.findViewById(R.id.tv_certain).performClick();
        awaitToast("添加成功");
        assertTrue(edit.isFinishing());

        shadowOf(add).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(manager).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
        RecyclerView units = manager.findViewById(R.id.recyclerView);
        await(() -> units.getAdapter().getItemCount() > 0);
        assertTrue(server.Store.table("courseItems").stream().anyMatch(u -> "心电图课件".equals(u.get("name").getAsString())
                && courseId.equals(u.get("courseid").getAsString())));
    }

    @Test
    public void aRelatedResourceOfAUnitOpensFromTheCourse() throws Exception {
        PlatformUiTests.newAccount("teacher", "rw5_manager", "654321");
        String courseId = server.Store.newId();
        String unitId = server.Store.newId();
        JsonObject course = new JsonObject();
        course.addProperty("courseid", courseId);
        course.addProperty("name", "内科学");
        course.addProperty("creater", "rw5_manager");
        server.Store.table("courses").add(course);
        JsonObject unit = new JsonObject();
        unit.addProperty("courseitemid", unitId);
        unit.addProperty("courseid", courseId);
        unit.addProperty("resourceid", server.Store.newId());
        unit.addProperty("name", "心肺听诊");
        unit.addProperty("type", "ppt");
        unit.addProperty("adduser", "rw5_manager");
        server.Store.table("courseItems").add(unit);
        JsonObject res = new JsonObject();
        res.addProperty("courseresid", server.Store.newId());
        res.addProperty("courseitemid", unitId);
        res.addProperty("courseid", courseId);
        res.addProperty("resourceid", server.Store.newId());
        res.addProperty("name", "听诊部位图");
        res.addProperty("type", "image");
        res.addProperty("path", "upload/picture/heart.png");
        res.addProperty("adduser", "rw5_manager");
        server.Store.table("courseItemRes").add(res);
        PlatformUiTests.signIn("rw5_manager", "654321");
        PlatformUiTests.tickClock();

        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course_manager), R.id.tv_course_name, "内科学").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        CourseManagerActivity manager = PlatformUiTests.next(main, CourseManagerActivity.class);
        RecyclerView units = manager.findViewById(R.id.recyclerView);
        PlatformUiTests.row(units, R.id.tv_name, "心肺听诊").findViewById(R.id.ll_resource_more).performClick();
        PlatformUiTests.row(units, R.id.tv_resource_name, "听诊部位图").findViewById(R.id.rl_main).performClick();
        Intent[] opened = new Intent[1];
        await(() -> opened[0] != null || (opened[0] = shadowOf(manager).getNextStartedActivity()) != null);
        assertEquals(PicFullScreenActivity.class.getName(), opened[0].getComponent().getClassName());
        ImageBean picture = ((java.util.ArrayList<ImageBean>) opened[0].getSerializableExtra("imgList")).get(0);
        assertEquals("http://platform.example/upload/picture/heart.png", picture.imgPath);
        assertEquals(res.get("resourceid"), server.Store.find("resourceLogs", "UserName", "rw5_manager").get("ResourceID"));
    }
}
