/*
 * Drives PptDubbingActivity, where a teacher records, submits, deletes and plays the sound of a
 * PPT page, against the server that server.StandIn starts once per class. Before each test the
 * local singletons are reset, a user logs in, the pptSounds table is cleared and a fresh activity
 * is built. Tests move to a page with didScrollToPage, then wait on view visibility with waitFor
 * or stepUntil, because server replies and recording progress arrive on the main looper. Two tests
 * set downloadPptInfos by reflection to call show3DModel and playAudio directly.
 */
package com.obnerio.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;


import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The teacher's dubbing of PPT pages, opened as the course management screen opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PptDubbingActivityTest {

    /**
     * Rebuilt by open before every test, so no test sees another's screen.
     */
    private PptDubbingActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the whole class, and the JVM's requests are pointed at
        // it.
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    @Before
    public void open() throws Exception {
        LocalStoreTest.resetSingletons();
        LocalStoreTest.login();
        // Clearing the table keeps sounds left by another test out of this page's lookup.
        server.Store.table("pptSounds").clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PptDubbingActivity.class)
                .putExtra("courseId", "201").putExtra("pptId", "p1").putExtra("name", "第一课")
                .putExtra("Courseprivid", "cp1").putExtra("courseType", "goods");
        activity = Robolectric.buildActivity(PptDubbingActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper at least once, then keeps going for up to 200 rounds of 20 ms, about 4
     * s, until the view shows. On timeout it returns quietly and the caller's assertions report
     * the failure.
     */
    private void waitFor(int id) throws Exception {
        for (int i = 0; i < 200 && (i == 0 || activity.findViewById(id).getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theTeacherDeletesTheDubbingOfAPage() throws Exception {
        JsonObject sound = new JsonObject();
        sound.addProperty("CourseID", "201");
        sound.addProperty("CourseItemID", "p1");
        sound.addProperty("Page", "2");
        sound.addProperty("id", "s1");
        sound.addProperty("path", "http://courses.example/upload/s1");
        server.Store.table("pptSounds").add(sound);
        // Moving to page 2 makes the screen look up that page's sound, which matches the row added
        // above.
        activity.didScrollToPage("2", "5");
        // A found sound shows the play button and hides the mic, as the next assertion checks.
        waitFor(R.id.iv_play);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_mic).getVisibility());

        activity.findViewById(R.id.view_delete_click).performClick();
        // Idling lets the confirmation dialog show before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the delete reaches the server, the screen goes back to showing the mic.
        waitFor(R.id.iv_mic);

        assertEquals(View.GONE, activity.findViewById(R.id.iv_play).getVisibility());
        assertTrue(server.Store.table("pptSounds").isEmpty());
    }

    private boolean shows(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Runs queued tasks one by one (the recording's progress message reposts itself at once) until done. */
    private void stepUntil(java.util.function.BooleanSupplier done) throws Exception {
        // runOneTask is used instead of idle, which would keep running the reposting task. The
        // loop stops after 500 steps of 5 ms, and the assertion below then fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theTeacherRecordsAPageAndSubmitsIt() throws Exception {
        // Without this grant, the tap on the center button would ask for the permission instead of
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        activity.didScrollToPage("2", "5");
        stepUntil(() -> !shows(R.id.ll_link_history)); // the page's dubbing came back: none

        // The same center button both starts and stops recording.
        activity.findViewById(R.id.center_btn_bg).performClick();
        stepUntil(() -> shows(R.id.iv_stop) && !shows(R.id.iv_mic));
        // At 3.1 s the recording clears the 2 s limit with a margin.
        Thread.sleep(3100); // the screen drops recordings of 2 s or less, timed by the real clock
        activity.findViewById(R.id.center_btn_bg).performClick();
        stepUntil(() -> shows(R.id.iv_play) && !shows(R.id.iv_stop));
        // the recorder stand-in captures no sound: what the microphone would have written
        java.nio.file.Files.write(new java.io.File(activity.getExternalFilesDir("mediaRecord"), "SoundRecord.aac").toPath(),
                new byte[]{1, 2, 3});

        // Submitting uploads the file and adds a row to pptSounds. The toast is then polled for up
        // to 300 rounds of 20 ms.
        activity.findViewById(R.id.view_submit_click).performClick();
        for (int i = 0; i < 300 && !"录音文件上传成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("录音文件上传成功", ShadowToast.getTextOfLatestToast());
        // The stored row must carry the scrolled-to page and the pptId extra.
        JsonObject sound = server.Store.table("pptSounds").get(0);
        assertEquals("2", sound.get("Page").getAsString());
        assertEquals("p1", sound.get("CourseItemID").getAsString());
        // After a successful upload the submit view stops taking taps.
        assertEquals(false, activity.findViewById(R.id.view_submit_click).isClickable());
    }

    @Test
    public void recordingWithoutTheMicrophonePermissionIsRefused() {
        // With no grant, the tap makes the screen request RECORD_AUDIO, and the denial is then
        // delivered by hand.
        activity.findViewById(R.id.center_btn_bg).performClick();
        // The result is delivered under request code 25, and the refusal toast only shows if the
        // screen handles that code.
        activity.onRequestPermissionsResult(25, new String[]{android.Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未授予录音权限时此功能不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aModelWithoutABookIdShowsTheNoticeInACourseWithAuthority() {
        // A 3D model entry with no book id, so the notice below is formatted with an empty string.
        com.obnerio.database.entities.DownloadPptInfo model = new com.obnerio.database.entities.DownloadPptInfo();
        model.setName("心脏模型");
        model.setType("3dnewmodel");
        // Setting the private field supplies the list directly, and show3DModel finds the entry by
        // its name.
        ReflectionHelpers.setField(activity, "downloadPptInfos", java.util.Collections.singletonList(model));
        activity.show3DModel("心脏模型");
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text is the not_have_book_eisbn string with an empty book id filled in.
        assertEquals(String.format(activity.getString(R.string.not_have_book_eisbn), ""),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A page's sound that has played to its end plays again from the start when its play button is tapped. */
    @Test
    public void aSoundPlayedToItsEndPlaysAgainFromTheButton() throws Exception {
        java.io.File file = new java.io.File(activity.getCacheDir(), "page-sound.mp3");
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        com.obnerio.database.entities.DownloadPptInfo sound = new com.obnerio.database.entities.DownloadPptInfo();
        sound.setName("朗读");
        sound.setType("audio");
        sound.setFileSavePath(file.getPath());
        ReflectionHelpers.setField(activity, "downloadPptInfos", java.util.Collections.singletonList(sound));
        // playAudio looks the sound up by name in downloadPptInfos and plays it from its save
        // path.
        activity.playAudio("朗读");
        shadowOf(Looper.getMainLooper()).idle();
        // The audio bar sits in the dialog that playAudio opens, and its first child is the play
        // and pause button.
        android.view.ViewGroup bar = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.mav_audio_view);
        android.widget.TextView button = (android.widget.TextView) bar.getChildAt(0);
        assertEquals("▶", button.getText().toString()); // played to its end
        // The tap must restart playback from the start, which switches the label to the pause
        // sign.
        button.performClick();
        assertEquals("❚❚", button.getText().toString());
    }
}
