/*
 * Robolectric tests of the PPT reader screen against the shared test server. The first test seeds
 * a course, a PPT unit and one question on page 7, then marks the PPT downloaded and grants
 * microphone permission. It opens the reader through the course screen's unit menu and works on
 * page 7: the question count, recording and stopping by stepping the main looper by hand,
 * uploading a file written into the reader's folder, and deleting through a confirm dialog,
 * checking the server store after each step. The second test starts the reader directly with an
 * XML resource list and checks that a video opens the player only when its book's ISBN was saved
 * for the user. Each test destroys the reader controller it built.
 */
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
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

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
        // Runs once for the class; every test here uses this one server.
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp(); // destroys the course screen: its list leaves the event bus
    }

    /** Runs the main looper's tasks one by one: while recording, the screen re-posts its tick with no delay, so an idle would never end. */
    private static void step(int tasks) throws InterruptedException {
        // Each runOneTask runs a single queued main-looper task; the short sleep lets work on
        // other threads move on between tasks.
        for (int i = 0; i < tasks; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
    }


    @Test
    public void aPageOfADownloadedPptIsDubbedAndTheDubbingDeleted() throws Exception {
        // course returns the course id; the unit's courseitemid identifies the PPT below, both as
        // the question's CourseItemID and as the dubbing's.
        String courseId = PlatformUiTests.course("rich6_dubber", "病理学");
        String pptId = PlatformUiTests.unit(courseId, "炎症课件", null).get("courseitemid").getAsString();
        JsonObject question = new JsonObject();
        question.addProperty("CourseItemID", pptId);
        // Page is stored as the string "7", the same page string the test later reports to the
        // reader.
        question.addProperty("Page", "7");
        question.addProperty("username", "student");
        question.addProperty("content", "渗出和漏出怎么区分？");
        server.Store.table("pptQuestions").add(question);
        PlatformUiTests.signIn("rich6_dubber", "654321");
        // The PPT is put on the device before the course screen opens, since the reader is reached
        // from a downloaded PPT's menu.
        PlatformUiTests.downloadedPpt(courseId, pptId, null);
        // Granted on the application shadow before the reader exists, because the test records
        // audio later on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PlatformUiTests.tickClock();

        CourseManagerActivity manager = PlatformUiTests.openCourse("病理学");
        PlatformUiTests.unitSheet(manager, "炎症课件", R.id.im_more).findViewById(R.id.ll_courseware_sound).performClick(); // the CoursewareDialog
        // Robolectric does not launch a started activity by itself, so the test builds the reader
        // from the intent the course screen started.
        Intent opened = PlatformUiTests.awaitStarted(manager);
        assertEquals(NewNewPptReaderActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<NewNewPptReaderActivity> controller = Robolectric.buildActivity(NewNewPptReaderActivity.class, opened).setup();
        NewNewPptReaderActivity reader = controller.get();

        // Page 7 of 9; the reader then asks the server about this page's questions and dubbing.
        reader.didScrollToPage("7", "9"); // as the page's script reports the page in view
        TextView questions = reader.findViewById(R.id.tv_question);
        // Waits until both are true: the label counts the one seeded question, and the mic icon is
        // visible.
        await(() -> "标记疑问：1人".contentEquals(questions.getText()) && reader.findViewById(R.id.iv_mic).getVisibility() == View.VISIBLE);
        // The page label is built from the two strings just reported, "7" and "9".
        assertEquals("第7页/共9页", ((TextView) reader.findViewById(R.id.tv_pages)).getText().toString());

        reader.findViewById(R.id.rl_center).performClick(); // record
        // A few single tasks let the recording run before it is stopped.
        step(5);
        reader.findViewById(R.id.rl_center).performClick(); // stop
        // Steps up to 50 single tasks until the play icon appears, which marks a finished
        // recording; the assert below fails if it never shows.
        for (int i = 0; i < 50 && reader.findViewById(R.id.iv_play).getVisibility() != View.VISIBLE; i++) {
            step(1);
        }
        assertEquals(View.VISIBLE, reader.findViewById(R.id.iv_play).getVisibility());
        // Puts known bytes at SoundRecord.aac in the reader's external mediaRecord folder before
        // the submit.
        try (FileOutputStream out = new FileOutputStream(new File(reader.getExternalFilesDir("mediaRecord"), "SoundRecord.aac"))) {
            out.write("ADTS audio of the first page".getBytes(StandardCharsets.UTF_8)); // what the microphone gave
        }
        reader.findViewById(R.id.ll_submit).performClick();
        awaitToast("录音文件上传成功");
        // The uploaded dubbing is stored against the PPT's id, with Page "7".
        JsonObject dubbing = server.Store.find("pptSounds", "CourseItemID", pptId);
        assertEquals("7", dubbing.get("Page").getAsString());
        // Counts units carrying this courseitemid; after the upload exactly one must remain.
        assertEquals(1, server.Store.table("courseItems").stream().filter(u -> u.has("courseitemid") && pptId.equals(u.get("courseitemid").getAsString())).count());

        // Deleting asks through an AlertDialog, and its positive button confirms.
        reader.findViewById(R.id.ll_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("删除成功");
        // With the dubbing gone, the page shows the mic icon again.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.iv_mic).getVisibility());
        assertNull(server.Store.find("pptSounds", "CourseItemID", pptId));
        // The reader was built by hand here, so the test destroys it itself.
        controller.pause().stop().destroy();
    }

    @Test
    public void aVideoOfThePptPlaysOnlyForABookTheUserOwns() throws Exception {
        PlatformUiTests.newAccount("teacher", "rich6_viewer", "654321");
        PlatformUiTests.signIn("rich6_viewer", "654321");
        // Sets up the reader's root path before DBAdapter is used.
        ReaderUtil.initRootPath();
        // Only this ISBN is saved as one of the user's books.
        DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserBooksSubject("9787117000011");
        // Two video resources; each ISBN carries a suffix after "_", and the expected dialog shows
        // only the part before it, so "9787117999999_1" becomes "9787117999999".
        String resources = "<RESOURCES>"
                + "<RES Name=\"owned\"><ISBN>9787117000011_2</ISBN><TYPE>VIDEO</TYPE></RES>"
                + "<RES Name=\"other\"><ISBN>9787117999999_1</ISBN><TYPE>VIDEO</TYPE></RES></RESOURCES>";
        // Fresh random ids for course and PPT; only resourceList drives what playVideo decides.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewNewPptReaderActivity.class)
                .putExtra("courseId", server.Store.newId()).putExtra("pptId", server.Store.newId()).putExtra("resourceList", resources);
        ActivityController<NewNewPptReaderActivity> controller = Robolectric.buildActivity(NewNewPptReaderActivity.class, intent).setup();
        NewNewPptReaderActivity reader = controller.get();

        // Calls the screen's method directly; idle then runs whatever it posted to the main
        // looper.
        reader.playVideo("other"); // as the page's script asks for a video
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reader.getString(R.string.not_have_book_eisbn, "9787117999999"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // For a book the user does not own, only the dialog appears and no activity is started.
        assertNull(shadowOf(reader).getNextStartedActivity());
        reader.playVideo("owned");
        shadowOf(Looper.getMainLooper()).idle();
        // For the owned book's video, the player activity is started.
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
