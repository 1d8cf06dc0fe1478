/*
 * Exercises course copying and deletion through the course tab against the test server, whose
 * tables each test seeds before signing in. Each test hosts CourseFragment in a bare
 * FragmentActivity. course() walks from a list row into CourseManagerActivity, and menu() picks an
 * item from that screen's popup. open() turns each started intent into a live CreatCourseActivity
 * or CourseManagerActivity screen. Every controller built is recorded in opened so that cleanUp
 * can tear it down before PlatformUiTests.cleanUp runs. The server is started once for the class,
 * before any test.
 */
package com.rw.learning.platform.ui.fragments;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.activities.CourseManagerActivity;
import com.rw.learning.platform.ui.activities.CreatCourseActivity;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;


import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A teacher copies a course from its menu (course tab -> the course -> copy) and deletes the copy from its course info; a course with classes stays. */
@RunWith(RobolectricTestRunner.class)
public class CourseCopyDeleteTest {

    /**
     * Holds every controller a test builds, in the order they were built, so cleanUp can close
     * screens that an assertion failure left open.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        for (ActivityController<?> screen : opened) {
            // Pause, stop and destroy follow the lifecycle order that Robolectric's controller
            // expects for a resumed activity.
            screen.pause().stop().destroy();
        }
        PlatformUiTests.cleanUp();
    }

    /** The screen that the course tab's host or a course screen started last, for that class (closed after the test). */
    private <T extends android.app.Activity> T open(android.content.Intent intent, Class<T> expected) {
        // Checks the intent's target before building the screen, so a wrong screen fails here and
        // names both classes.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so its views and listeners
        // exist when the caller gets it.
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Taps the course's row once the list is at rest, and opens its course screen. */
    private CourseManagerActivity course(FragmentActivity main, String name) throws Exception {
        // The first lookup finds the course's row. The refresh view is then awaited at rest and
        // given 600 ms, and the row is looked up again, so the click hits the row as laid out
        // after the load.
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course_manager), R.id.tv_course_name, name);
        await(() -> PlatformUiTests.atRest(main.findViewById(R.id.ptr_refresh_course_manager)));
        Thread.sleep(600);
        View row = PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course_manager), R.id.tv_course_name, name); // as laid out at rest
        // getNextStartedActivity removes the intent it returns, so this loop leaves the started
        // list empty and the next intent found belongs to the click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before (the started list is shared by all screens) are passed over
        }
        row.performClick();
        // peekNextStartedActivity leaves the intent in place, so the get on the next line still
        // returns it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return open(shadowOf(main).getNextStartedActivity(), CourseManagerActivity.class);
    }

    private static void menu(CourseManagerActivity manager, int item) {
        // Tapping the info icon shows a popup window, and the requested item is looked up in the
        // content of the latest popup. The copy step passes R.id.add2 and the delete step passes
        // R.id.add3.
        manager.findViewById(R.id.im_course_info).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void aCourseIsCopiedAndTheCopyDeleted() throws Exception {
        PlatformUiTests.newAccount("teacher", "man7_copier", "654321");
        java.io.ByteArrayOutputStream cover = new java.io.ByteArrayOutputStream();
        // Encodes a blank 48 by 27 picture as JPEG bytes, so the copy form has a real cover image
        // to decode.
        ImageIO.write(new BufferedImage(48, 27, BufferedImage.TYPE_INT_RGB), "jpg", cover);
        JsonObject course = new JsonObject();
        course.addProperty("courseid", server.Store.newId());
        course.addProperty("name", "组织胚胎学");
        course.addProperty("introduce", "细胞与组织");
        course.addProperty("creater", "man7_copier");
        server.Data.putFile("course/cover/man7.jpg", cover.toByteArray());
        course.addProperty("showpath", "/course/cover/man7.jpg"); // as saveCourse keeps a cover
        server.Store.table("courses").add(course);

        PlatformUiTests.signIn("man7_copier", "654321");
        PlatformUiTests.tickClock();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(host);
        FragmentActivity main = host.get();
        // commitNow attaches the fragment at once, so its views can be found by id as soon as this
        // line returns.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CourseFragment()).commitNow();

        // copy: the course's menu -> "copy" -> confirm -> the form holds the course (its cover loaded) -> a new name -> save
        CourseManagerActivity manager = course(main, "组织胚胎学");
        menu(manager, R.id.add2);
        // Confirming the copy dialog starts the form for a result, and the next line takes that
        // intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CreatCourseActivity copy = open(PlatformUiTests.startedForResult(manager, CreatCourseActivity.class).intent, CreatCourseActivity.class);
        EditText name = copy.findViewById(R.id.et_course_name);
        // The form is ready only when it shows the source course's name and the cover has been
        // decoded into a BitmapDrawable.
        await(() -> "组织胚胎学".contentEquals(name.getText()) && ((ImageView) copy.findViewById(R.id.iv_course_cover)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        name.setText("组织胚胎学（二）");
        Thread.sleep(600);
        // Tapping llRight saves the form under the new name.
        copy.findViewById(R.id.llRight).performClick();
        awaitToast("复制成功");
        // The form finishes itself once the save succeeds.
        await(copy::isFinishing);
        JsonObject made = server.Store.find("courses", "name", "组织胚胎学（二）");
        // The copy keeps the source's creator and introduction, and only its name differs.
        assertEquals("man7_copier", made.get("creater").getAsString());
        assertEquals("细胞与组织", made.get("introduce").getAsString());

        // the list reloads (CreatNewCourseEvent) and shows the copy; delete it from its course info
        manager = course(main, "组织胚胎学（二）");
        menu(manager, R.id.add3);
        CreatCourseActivity info = open(PlatformUiTests.startedForResult(manager, CreatCourseActivity.class).intent, CreatCourseActivity.class);
        await(() -> "组织胚胎学（二）".contentEquals(((EditText) info.findViewById(R.id.et_course_name)).getText()));
        Thread.sleep(600);
        info.findViewById(R.id.tv_delete).performClick();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation must carry the is_delete_course text before it is accepted.
        assertEquals(info.getString(R.string.is_delete_course), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("删除成功");
        // The row is gone from the server's table, not only from the list.
        assertNull(server.Store.find("courses", "name", "组织胚胎学（二）"));
        RecyclerView list = main.findViewById(R.id.iRecyclerView_course_manager);
        PlatformUiTests.row(list, R.id.tv_course_name, "组织胚胎学"); // DeleteCourseEvent took the copy's row away
        // Any child row without a tv_course_name view is passed over; no row left may show the
        // copy's name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_course_name);
            assertFalse(title != null && "组织胚胎学（二）".contentEquals(title.getText()));
        }
    }

    /** The course's info screen (from its menu) after tapping delete and confirming. */
    private CreatCourseActivity deleteFromInfo(FragmentActivity main, String name) throws Exception {
        CourseManagerActivity manager = course(main, name);
        menu(manager, R.id.add3);
        CreatCourseActivity info = open(PlatformUiTests.startedForResult(manager, CreatCourseActivity.class).intent, CreatCourseActivity.class);
        await(() -> name.contentEquals(((EditText) info.findViewById(R.id.et_course_name)).getText()));
        Thread.sleep(600);
        info.findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return info;
    }

    /**
     * Adds a class row for courseId to the server's classes table and returns it, so the test can
     * later remove that same object.
     */
    private static JsonObject classOf(String courseId, String name) {
        JsonObject k = new JsonObject();
        k.addProperty("id", server.Store.newId());
        k.addProperty("name", name);
        k.addProperty("courseid", courseId);
        k.addProperty("creator", "del8_keeper");
        k.addProperty("status", "1");
        server.Store.table("classes").add(k);
        return k;
    }

    @Test
    public void aCourseWithClassesIsNotDeleted() throws Exception {
        PlatformUiTests.newAccount("teacher", "del8_keeper", "654321");
        String[] ids = new String[2];
        String[] names = {"寄生虫学", "微生物学"};
        // Seeds two courses with the same creator, and their ids are kept in ids.
        for (int i = 0; i < 2; i++) {
            JsonObject course = new JsonObject();
            course.addProperty("courseid", ids[i] = server.Store.newId());
            course.addProperty("name", names[i]);
            course.addProperty("introduce", "总论");
            course.addProperty("creater", "del8_keeper");
            server.Store.table("courses").add(course);
        }
        JsonObject k = classOf(ids[0], "检验一班");
        PlatformUiTests.signIn("del8_keeper", "654321");
        PlatformUiTests.tickClock();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(host);
        FragmentActivity main = host.get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CourseFragment()).commitNow();
        // Waits until the list shows the second course, so the list reflects the class data as it
        // was at load time.
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course_manager), R.id.tv_course_name, names[1]);
        // since the list loaded, the first course's class went and the second got one
        server.Store.table("classes").remove(k);
        classOf(ids[1], "检验二班");

        // listed with a class: the screen itself refuses (can_not_delete), the server is not asked
        CreatCourseActivity info = deleteFromInfo(main, names[0]);
        // Running the main looper's pending tasks lets a posted toast appear before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(info.getString(R.string.can_not_delete), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());

        // listed with no class: the server refuses (delCourse), the screen stays open
        int toasts = ShadowToast.shownToastCount();
        info = deleteFromInfo(main, names[1]);
        await(() -> ShadowToast.shownToastCount() > toasts);
        // The server's refusal message is shown as it is, because the second course gained a class
        // after the list loaded.
        assertEquals("课程下已有班级，不能删除", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        // Both courses of this creator are still in the table after the two refused deletes.
        assertEquals(2, server.Store.table("courses").stream().filter(c -> c.get("creater").getAsString().equals("del8_keeper")).count());
    }
}
