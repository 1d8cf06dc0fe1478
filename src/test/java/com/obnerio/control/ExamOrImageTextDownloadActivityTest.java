/*
 * Exercises ExamOrImageTextDownloadActivity, which reads a stored CoursewareBean by its
 * courseItemId extra. It downloads the zipped resource named in the bean's download list from the
 * server, unzips it and starts the matching screen. An exam opens DoHomeWorkSubjectActivity and an
 * image-text item opens AddRichEditorActivity. Each of these tests seeds the server's resources
 * table and file data, then removes the row in finally because the server's store is shared for
 * the run. Two more tests open an item with nothing stored, then check that download and unzip
 * events for another item leave its error view showing.
 */
package com.obnerio.control;

import static com.obnerio.ShellTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.course.common.SharedPreferencesUtil;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.courseware.study.AddRichEditorActivity;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.download.DownloadPptEvent;
import com.tortetec.exam_android.activity.DoHomeWorkSubjectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A course's exam, opened as the course screen opens it: its paper is downloaded and unzipped, then the exam starts at the server's time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExamOrImageTextDownloadActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void theExamIsDownloadedAndStarts() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        // The paper is a zip built in memory, holding one entry named after the exam task id t1.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("t1.json"));
            out.write("{}".getBytes());
        }
        JsonObject resource = new JsonObject();
        resource.addProperty("resourceid", "rx1");
        resource.addProperty("path", "files/rx1.zip");
        // The server finds the resource by resourceid and serves the file at path, so both must
        // agree with the ResourceID in the download URL.
        server.Store.table("resources").add(resource);
        server.Data.putFile("files/rx1.zip", zip.toByteArray());
        DownloadPptInfo paper = new DownloadPptInfo();
        paper.setCourseId("201");
        paper.setPptId("x1");
        paper.setDownloadType("EXAM");
        // The ResourceID JSON is URL-encoded because it travels in the query string.
        paper.setUrl("http://courses.example/books/activityResDownLoad.zaction?json=" + URLEncoder.encode("{\"ResourceID\":\"rx1\"}", "UTF-8"));
        // The save path lies under the active user's temp directory, in one folder per course id.
        paper.setFileSavePath(UserService.getInstance().getActiveTempPath() + File.separator + "201" + File.separator + "x1.zip");
        CoursewareBean exam = new CoursewareBean();
        exam.setCourseid("201");
        exam.setCourseitemid("x1");
        exam.setName("期中测验");
        exam.setExamtaskid("t1");
        // The status set here goes with the status extra asserted on the exam screen below.
        exam.setStatus(1);
        exam.setDownloadList(new ArrayList<>(java.util.Collections.singletonList(paper)));
        SharedPreferencesUtil.putCoursewareInfo("x1", exam);
        // Storage is granted up front so the download can start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamOrImageTextDownloadActivity.class)
                .putExtra("courseItemId", "x1").putExtra("endtime", System.currentTimeMillis() + 3600_000L)
                .putExtra("openType", "exam").putExtra("courseName", "内科学");
        try {
            Robolectric.buildActivity(ExamOrImageTextDownloadActivity.class, intent).setup();
            // Download and unzip finish off the main thread, so poll until some activity has been
            // started.
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent paperScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(DoHomeWorkSubjectActivity.class.getName(), paperScreen.getComponent().getClassName());
            assertEquals("t1", paperScreen.getStringExtra("testId"));
            assertEquals("进行中", paperScreen.getStringExtra("status"));
        } finally {
            // Removing the row keeps later tests in the run from finding this resource.
            server.Store.table("resources").remove(resource);
        }
    }

    @Test
    public void anImageTextTurnedWhileAskingForStorageOpensWithItsBranch() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<p>第一页</p>".getBytes("UTF-8"));
        }
        JsonObject resource = new JsonObject();
        resource.addProperty("resourceid", "rx2");
        resource.addProperty("path", "files/rx2.zip");
        server.Store.table("resources").add(resource);
        server.Data.putFile("files/rx2.zip", zip.toByteArray());
        DownloadPptInfo page = new DownloadPptInfo();
        page.setCourseId("201");
        page.setPptId("x2");
        page.setDownloadType("ACTIVITY");
        page.setUrl("http://courses.example/books/activityResDownLoad.zaction?json=" + URLEncoder.encode("{\"ResourceID\":\"rx2\"}", "UTF-8"));
        // The image-text zip is saved inside its own item folder, one level deeper than the exam's
        // zip.
        page.setFileSavePath(UserService.getInstance().getActiveTempPath() + File.separator + "201" + File.separator + "x2" + File.separator + "x2.zip");
        CoursewareBean item = new CoursewareBean();
        item.setCourseid("201");
        item.setCourseitemid("x2");
        item.setName("病例讨论");
        // With openType active, this item is expected to open in AddRichEditorActivity, as
        // asserted below.
        item.setResourcetype(2);
        item.setDownloadList(new ArrayList<>(java.util.Collections.singletonList(page)));
        SharedPreferencesUtil.putCoursewareInfo("x2", item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamOrImageTextDownloadActivity.class)
                .putExtra("courseItemId", "x2").putExtra("openType", "active").putExtra("linkBranchId", "b9");
        try {
            // turned while storage access is asked for: the screen is made anew from its saved state, then allowed
            ExamOrImageTextDownloadActivity screen = Robolectric.buildActivity(ExamOrImageTextDownloadActivity.class, intent).setup().recreate().get();
            // The grant comes after the rebuild, so the rebuilt screen's request is still pending
            // when the result arrives.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The request is taken from the rebuilt screen, so the result below goes back with the
            // request code that screen used.
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the system's asks
            // Delivering the grant by hand acts out the user allowing access. The download then
            // has to run with the item and branch restored from saved state.
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AddRichEditorActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals("b9", editor.getStringExtra("linkBranchId"));
        } finally {
            server.Store.table("resources").remove(resource);
        }
    }

    /** An item with nothing stored for its id: the screen shows its error view. */
    private static ExamOrImageTextDownloadActivity openWithNothingStored() throws Exception {
        // No courseware info is saved for x404, so the screen has nothing to open and shows its
        // error view. The assertion inside fails any caller whose setup would differ.
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamOrImageTextDownloadActivity.class)
                .putExtra("courseItemId", "x404").putExtra("openType", "exam");
        ExamOrImageTextDownloadActivity screen = Robolectric.buildActivity(ExamOrImageTextDownloadActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.status_error_view).getVisibility());
        return screen;
    }

    @Test
    public void anItemWithNothingStoredKeepsItsErrorViewWhileAnotherDownloadFails() throws Exception {
        ExamOrImageTextDownloadActivity screen = openWithNothingStored();
        DownloadPptInfo other = new DownloadPptInfo();
        other.setCourseId("201");
        other.setPptId("p7");
        // Going by the test name, this state marks a failed download. It belongs to p7, not to the
        // x404 item on screen.
        other.setState(5);
        // The event handler is called directly, so its effect on the view can be checked at once.
        screen.onEventMainThread(new DownloadPptEvent(other));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.status_error_view).getVisibility());
    }

    @Test
    public void anItemWithNothingStoredKeepsItsErrorViewWhileAnotherIsUnzipped() throws Exception {
        ExamOrImageTextDownloadActivity screen = openWithNothingStored();
        CoursewareBean other = new CoursewareBean();
        other.setCourseid("201");
        other.setCourseitemid("p7");
        // The unzip is for p7 while the screen shows x404, so the error view must stay.
        other.setPptState(8);
        // The event is handed straight to onEventBus under the pptUnzipSuccess key that the screen
        // listens for.
        screen.onEventBus(new Event<>("pptUnzipSuccess", other));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.status_error_view).getVisibility());
    }
}
