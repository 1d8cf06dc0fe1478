/*
 * Robolectric tests of the course management screen. Each test seeds rows into server.Store
 * tables, opens the screen through PlatformUiTests and drives it by clicks. It then checks both
 * what the screen shows or starts and what the store holds afterwards. Child screens started for a
 * result are built by Robolectric from the captured intent, and their result is passed back to the
 * parent with receiveResult, so the chain from manager to add-courseware to edit form and back
 * runs without a real activity stack. The server is started once per class, and
 * PlatformUiTests.cleanUp runs after every test.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.ClassManagerFragment;
import com.rw.learning.platform.ui.fragments.CourseManagerFragment;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.reader.pic.PicFullScreenActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Manage a course: its teacher opens it from the course tab, adds one of their PPTs to it as a study unit and opens a unit's related resource. */
@RunWith(RobolectricTestRunner.class)
public class CourseManagerActivityTest {

    /**
     * Runs once before any test, so all tests of the class share one server; per-test state is
     * reset by the After method instead.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    /**
     * Runs after each test, including failing ones, so rows seeded by one test do not show up in
     * the next.
     */
    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void aPptOfTheTeacherBecomesAStudyUnitOfTheCourse() throws Exception {
        // The returned id ties the seeded rows and the final store lookup to this course.
        String courseId = PlatformUiTests.course("rw4_manager", "外科学");
        // A PPT row whose adduser is the same teacher who opens the course below; the add screen
        // is later expected to list it by its title.
        JsonObject ppt = new JsonObject();
        ppt.addProperty("uploadresourceid", server.Store.newId());
        ppt.addProperty("title", "心电图课件");
        ppt.addProperty("adduser", "rw4_manager");
        server.Store.table("pptResources").add(ppt);

        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("rw4_manager", "外科学");

        // Tapping add-courseware starts AddCoursewareActivity for a result; startedForResult hands
        // back that intent so the child can be built with the same extras.
        manager.findViewById(R.id.ll_add_courseware).performClick();
        ShadowActivity.IntentForResult toAdd = PlatformUiTests.startedForResult(manager, AddCoursewareActivity.class);
        AddCoursewareActivity add = Robolectric.buildActivity(AddCoursewareActivity.class, toAdd.intent).setup().get();
        // Confirming with nothing chosen must stop at the choose_courseware toast before a PPT is
        // picked.
        add.findViewById(R.id.ll_bottom).performClick();
        awaitToast(add.getString(R.string.choose_courseware));
        // Picks the PPT by the title in its tv_name view, then confirms again, which leads to the
        // unit form.
        PlatformUiTests.row(add.findViewById(R.id.recyclerView), R.id.tv_name, "心电图课件").performClick();
        add.findViewById(R.id.ll_bottom).performClick();
        CourseEditActivity edit = PlatformUiTests.confirmUnitForm(add);
        // The form's unit name is prefilled from the PPT title, and the form is already finishing
        // because it has set its result and closed.
        assertEquals("心电图课件", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        assertTrue(edit.isFinishing());

        // Passes the form's result back to the add screen by hand; the add screen must then finish
        // with RESULT_OK itself.
        shadowOf(add).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // An OK result makes the manager load its units again; the list fills asynchronously,
        // hence the wait on the adapter count.
        shadowOf(manager).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
        RecyclerView units = manager.findViewById(R.id.recyclerView);
        await(() -> units.getAdapter().getItemCount() > 0);
        // Checks the store as well as the screen: the course now holds a unit with the PPT's
        // title.
        assertNotNull(PlatformUiTests.unitOf(courseId, "心电图课件"));
    }

    @Test
    public void aRelatedResourceOfAUnitOpensFromTheCourse() throws Exception {
        String courseId = PlatformUiTests.course("rw5_manager", "内科学");
        // A unit of type "ppt"; its courseitemid is what the related resource below points to.
        String unitId = PlatformUiTests.unit(courseId, "心肺听诊", "ppt").get("courseitemid").getAsString();
        // An image resource linked to both the unit and the course; its path is relative, and the
        // opened picture is expected to carry the full server address built from it.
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

        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("rw5_manager", "内科学");
        RecyclerView units = manager.findViewById(R.id.recyclerView);
        // Expands the unit's related-resource list; the resource row exists only after this click.
        PlatformUiTests.row(units, R.id.tv_name, "心肺听诊").findViewById(R.id.ll_resource_more).performClick();
        PlatformUiTests.row(units, R.id.tv_resource_name, "听诊部位图").findViewById(R.id.rl_main).performClick();
        // awaitStarted yields the next intent the manager starts, which must target the
        // full-screen picture viewer.
        Intent opened = PlatformUiTests.awaitStarted(manager);
        assertEquals(PicFullScreenActivity.class.getName(), opened.getComponent().getClassName());
        // The imgList extra holds the pictures to show; its first entry must carry the full
        // address.
        ImageBean picture = ((java.util.ArrayList<ImageBean>) opened.getSerializableExtra("imgList")).get(0);
        assertEquals("http://platform.example/upload/picture/heart.png", picture.imgPath);
        // Opening a resource also logs the view: a resourceLogs row for this user records the
        // resource's resourceid.
        assertEquals(res.get("resourceid"), server.Store.find("resourceLogs", "UserName", "rw5_manager").get("ResourceID"));
    }

    @Test
    public void aRelatedVideoWithoutAnIsbnSaysItNeedsItsBook() throws Exception {
        String courseId = PlatformUiTests.course("rw62_manager", "病理学");
        String unitId = PlatformUiTests.unit(courseId, "炎症", "ppt").get("courseitemid").getAsString();
        JsonObject res = new JsonObject();
        res.addProperty("courseresid", server.Store.newId());
        res.addProperty("courseitemid", unitId);
        res.addProperty("courseid", courseId);
        res.addProperty("resourceid", server.Store.newId());
        res.addProperty("name", "炎症的渗出");
        res.addProperty("type", "resourcelib_video"); // a library video, no isbn
        res.addProperty("adduser", "rw62_manager");
        server.Store.table("courseItemRes").add(res);

        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("rw62_manager", "病理学");
        RecyclerView units = manager.findViewById(R.id.recyclerView);
        PlatformUiTests.row(units, R.id.tv_name, "炎症").findViewById(R.id.ll_resource_more).performClick();
        PlatformUiTests.row(units, R.id.tv_resource_name, "炎症的渗出").findViewById(R.id.rl_main).performClick();
        // The message is not_have_book_eisbn formatted with an empty argument, because the
        // resource has no isbn to put into it.
        String needsItsBook = manager.getString(R.string.not_have_book_eisbn, "");
        // A progress dialog appears first while the request runs, so the wait is for the latest
        // alert dialog's message to match, not just for any dialog to exist.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null // after the request's progress dialog
                && needsItsBook.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void aRecreatedCourseScreenShowsOneCoursewareListAndNoClassList() throws Exception {
        String courseId = PlatformUiTests.course("rw72_manager", "组织学");
        // Signs in directly instead of using teacherOpensCourse, because the screen is built here
        // with its own controller so that it can be recreated.
        PlatformUiTests.signIn("rw72_manager", "654321");
        PlatformUiTests.tickClock();
        // The screen reads the course from the courseId and courseName extras.
        ActivityController<CourseManagerActivity> screen = Robolectric.buildActivity(CourseManagerActivity.class,
                new Intent().putExtra("courseId", courseId).putExtra("courseName", "组织学")).setup();
        // Switches to the class tab, then idles the main looper so the fragment transaction is
        // committed before the recreate.
        screen.get().findViewById(R.id.ll_class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate(); // e.g. a rotation on the class tab
        // After recreation the restored screen must hold exactly one CourseManagerFragment, and
        // the class fragment, found by its class name as tag, must be hidden.
        FragmentManager fragments = screen.get().getSupportFragmentManager();
        assertEquals(1, fragments.getFragments().stream().filter(f -> f instanceof CourseManagerFragment).count());
        assertTrue(fragments.findFragmentByTag(ClassManagerFragment.class.getName()).isHidden());
        // The controller was built here and not by a helper, so its activity is destroyed here.
        screen.destroy();
    }
}
