package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.dialog.CoursewareDialog;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.CourseFragment;
import com.rw.learning.platform.ui.fragments.CourseManagerFragment;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * A downloaded PPT of a course, opened from its unit's menu in the course, dubbed page by page:
 * the page's questions and dubbing are asked for (questionInfo, getSoundRecordByPage), a recording
 * is uploaded for the page (createSoundResource, uploadSoundRecord) and deleted again
 * (cancelSoundRecordByPage).
 */
@RunWith(RobolectricTestRunner.class)
public class NewNewPptReaderActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    private ActivityController<CourseManagerActivity> courseScreen;

    @After
    public void cleanUp() {
        if (courseScreen != null) {
            courseScreen.destroy(); // its list leaves the event bus
        }
        PlatformUiTests.cleanUp();
    }

    /** Runs the main looper's tasks one by one: while recording, the screen re-posts its tick with no delay, so an idle would never end. */
    private static void step(int tasks) throws InterruptedException {
        for (int i = 0; i < tasks; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
    }


    @Test
    public void aPageOfADownloadedPptIsDubbedAndTheDubbingDeleted() throws Exception {
        PlatformUiTests.newAccount("teacher", "rich6_dubber", "654321");
        String courseId = server.Store.newId();
        String pptId = server.Store.newId();
        JsonObject course = new JsonObject();
        course.addProperty("courseid", courseId);
        course.addProperty("name", "病理学");
        course.addProperty("creater", "rich6_dubber");
        server.Store.table("courses").add(course);
        JsonObject unit = new JsonObject();
        unit.addProperty("courseitemid", pptId);
        unit.addProperty("courseid", courseId);
        unit.addProperty("resourceid", server.Store.newId());
        unit.addProperty("name", "炎症课件");
        unit.addProperty("adduser", "rich6_dubber");
        server.Store.table("courseItems").add(unit);
        JsonObject question = new JsonObject();
        question.addProperty("CourseItemID", pptId);
        question.addProperty("Page", "7");
        question.addProperty("username", "student");
        question.addProperty("content", "渗出和漏出怎么区分？");
        server.Store.table("pptQuestions").add(question);
        PlatformUiTests.signIn("rich6_dubber", "654321");
        ReaderUtil.initRootPath();
        // the PPT as its download and unzip leave it: its row in the database says downloaded (7) and unzipped (8)
        CoursewareBean downloaded = new CoursewareBean();
        downloaded.setCourseid(courseId);
        downloaded.setCourseitemid(pptId);
        downloaded.setDownloadState(7);
        downloaded.setPptState(8);
        DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(downloaded);
        new File(ReaderUtil.pptTempPath, courseId + File.separator + pptId).mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PlatformUiTests.tickClock();

        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        PlatformUiTests.row(main.findViewById(R.id.iRecyclerView_course_manager), R.id.tv_course_name, "病理学").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        courseScreen = Robolectric.buildActivity(CourseManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        CourseManagerActivity manager = courseScreen.get();
        RecyclerView units = manager.findViewById(R.id.recyclerView);
        View row = PlatformUiTests.row(units, R.id.tv_name, "炎症课件");
        Thread.sleep(600); // the click guards keep the real time of the last tap
        PlatformUiTests.forgetCoursesBut(manager);
        row.findViewById(R.id.im_more).performClick();
        View[] menu = new View[1];
        await(() -> {
            for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
                if (f instanceof CoursewareDialog && f.getView() != null) {
                    menu[0] = f.getView();
                }
            }
            return menu[0] != null;
        });
        menu[0].findViewById(R.id.ll_courseware_sound).performClick();
        Intent[] opened = new Intent[1];
        await(() -> opened[0] != null || (opened[0] = shadowOf(manager).getNextStartedActivity()) != null);
        assertEquals(NewNewPptReaderActivity.class.getName(), opened[0].getComponent().getClassName());
        ActivityController<NewNewPptReaderActivity> controller = Robolectric.buildActivity(NewNewPptReaderActivity.class, opened[0]).setup();
        NewNewPptReaderActivity reader = controller.get();

        reader.didScrollToPage("7", "9"); // as the page's script reports the page in view
        TextView questions = reader.findViewById(R.id.tv_question);
        await(() -> "标记疑问：1人".contentEquals(questions.getText()) && reader.findViewById(R.id.iv_mic).getVisibility() == View.VISIBLE);
        assertEquals("第7页/共9页", ((TextView) reader.findViewById(R.id.tv_pages)).getText().toString());

        reader.findViewById(R.id.rl_center).performClick(); // record
        step(5);
        reader.findViewById(R.id.rl_center).performClick(); // stop
        for (int i = 0; i < 50 && reader.findViewById(R.id.iv_play).getVisibility() != View.VISIBLE; i++) {
            step(1);
        }
        assertEquals(View.VISIBLE, reader.findViewById(R.id.iv_play).getVisibility());
        try (FileOutputStream out = new FileOutputStream(new File(reader.getExternalFilesDir("mediaRecord"), "SoundRecord.aac"))) {
            out.write("ADTS audio of the first page".getBytes(StandardCharsets.UTF_8)); // what the microphone gave
        }
        reader.findViewById(R.id.ll_submit).performClick();
        awaitToast("录音文件上传成功");
        JsonObject dubbing = server.Store.find("pptSounds", "CourseItemID", pptId);
        assertEquals("7", dubbing.get("Page").getAsString());
        assertEquals(1, server.Store.table("courseItems").stream().filter(u -> u.has("courseitemid") && pptId.equals(u.get("courseitemid").getAsString())).count());

        reader.findViewById(R.id.ll_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("删除成功");
        assertEquals(View.VISIBLE, reader.findViewById(R.id.iv_mic).getVisibility());
        assertNull(server.Store.find("pptSounds", "CourseItemID", pptId));
        controller.pause().stop().destroy();
    }

    @Test
    public void aVideoOfThePptPlaysOnlyForABookTheUserOwns() throws Exception {
        PlatformUiTests.newAccount("teacher", "rich6_viewer", "654321");
        PlatformUiTests.signIn("rich6_viewer", "654321");
        ReaderUtil.initRootPath();
        DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserBooksSubject("9787117000011");
        String resources = "<RESOURCES>"
                + "<RES Name=\"owned\"><ISBN>9787117000011_2</ISBN><TYPE>VIDEO</TYPE></RES>"
                + "<RES Name=\"other\"><ISBN>9787117999999_1</ISBN><TYPE>VIDEO</TYPE></RES></RESOURCES>";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewNewPptReaderActivity.class)
                .putExtra("courseId", server.Store.newId()).putExtra("pptId", server.Store.newId()).putExtra("resourceList", resources);
        ActivityController<NewNewPptReaderActivity> controller = Robolectric.buildActivity(NewNewPptReaderActivity.class, intent).setup();
        NewNewPptReaderActivity reader = controller.get();

        reader.playVideo("other"); // as the page's script asks for a video
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reader.getString(R.string.not_have_book_eisbn, "9787117999999"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(reader).getNextStartedActivity());
        reader.playVideo("owned");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
