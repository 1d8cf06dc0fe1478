package com.obnerio.control;

import static com.obnerio.ShellTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.common.SharedPreferencesUtil;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;
import com.tortetec.exam_android.activity.DoHomeWorkSubjectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("t1.json"));
            out.write("{}".getBytes());
        }
        JsonObject resource = new JsonObject();
        resource.addProperty("resourceid", "rx1");
        resource.addProperty("path", "files/rx1.zip");
        server.Store.table("resources").add(resource);
        server.Data.putFile("files/rx1.zip", zip.toByteArray());
        DownloadPptInfo paper = new DownloadPptInfo();
        paper.setCourseId("201");
        paper.setPptId("x1");
        paper.setDownloadType("EXAM");
        paper.setUrl("http://courses.example/books/activityResDownLoad.zaction?json=" + URLEncoder.encode("{\"ResourceID\":\"rx1\"}", "UTF-8"));
        paper.setFileSavePath(UserService.getInstance().getActiveTempPath() + File.separator + "201" + File.separator + "x1.zip");
        CoursewareBean exam = new CoursewareBean();
        exam.setCourseid("201");
        exam.setCourseitemid("x1");
        exam.setName("期中测验");
        exam.setExamtaskid("t1");
        exam.setStatus(1);
        exam.setDownloadList(new ArrayList<>(java.util.Collections.singletonList(paper)));
        SharedPreferencesUtil.putCoursewareInfo("x1", exam);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamOrImageTextDownloadActivity.class)
                .putExtra("courseItemId", "x1").putExtra("endtime", System.currentTimeMillis() + 3600_000L)
                .putExtra("openType", "exam").putExtra("courseName", "内科学");
        try {
            Robolectric.buildActivity(ExamOrImageTextDownloadActivity.class, intent).setup();
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent paperScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(DoHomeWorkSubjectActivity.class.getName(), paperScreen.getComponent().getClassName());
            assertEquals("t1", paperScreen.getStringExtra("testId"));
            assertEquals("进行中", paperScreen.getStringExtra("status"));
        } finally {
            server.Store.table("resources").remove(resource);
        }
    }
}
