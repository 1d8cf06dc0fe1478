/*
 * Tests the sound-recording screen: taps on its custom record control, a recording file written
 * where the screen reads it, and a titled submit. The first test reaches the screen from a unit's
 * relate sheet. It checks that the recording is stored as a resource of that unit and not as a
 * unit, and that it is listed under the unit. The second checks the title and recording refusals,
 * and the third stops under a second and plays before saving. tapRecordButton has to measure, lay
 * out and draw the control before it reads the middle-button bounds.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** A recording related to a unit of a course: recorded on the screen the unit's "relate" menu opens, uploaded in blocks (createSoundResource, uploadSoundRecord). */
@RunWith(RobolectricTestRunner.class)
public class SoundRecordActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp(); // destroys the course screen: its list leaves the event bus
    }

    /** Taps the middle (record / stop) button of the control, where it was last drawn. */
    private static void tapRecordButton(View control) {
        // A fixed 1080 by 300 size gives the control real bounds; with no measure and layout it
        // would draw at zero size.
        control.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        control.layout(0, 0, 1080, 300);
        // Draws onto a throwaway bitmap; the middle* fields are read only after this draw.
        control.draw(new Canvas(Bitmap.createBitmap(1080, 300, Bitmap.Config.ARGB_8888)));
        // The tap point is the centre of the middle button's box; left 490 and right 590, for
        // instance, give x = 540.
        float x = ((float) ReflectionHelpers.getField(control, "middleLeft") + (float) ReflectionHelpers.getField(control, "middleRight")) / 2;
        float y = ((float) ReflectionHelpers.getField(control, "middleTop") + (float) ReflectionHelpers.getField(control, "middleBottom")) / 2;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap, dispatched straight to
        // the control.
        control.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aRecordingRelatedToAUnitIsUploadedAndListedUnderIt() throws Exception {
        // The unit is created in a new course before sign-in; its courseitemid is what the
        // recording must later point to.
        String unitId = PlatformUiTests.unit(PlatformUiTests.course("rich6_recorder", "诊断学"), "心脏听诊", null).get("courseitemid").getAsString();
        PlatformUiTests.signIn("rich6_recorder", "654321");
        // Only audio recording is granted, before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PlatformUiTests.tickClock();

        CourseManagerActivity manager = PlatformUiTests.openCourse("诊断学");
        RecyclerView units = manager.findViewById(R.id.recyclerView);
        PlatformUiTests.unitSheet(manager, "心脏听诊", R.id.ll_relation).findViewById(R.id.ll_take_recording).performClick(); // the AddRelationDialog
        // The screen is built from the intent the sheet started, so it gets whatever extras the
        // sheet put there.
        Intent opened = PlatformUiTests.awaitStarted(manager);
        assertEquals(SoundRecordActivity.class.getName(), opened.getComponent().getClassName());
        SoundRecordActivity record = Robolectric.buildActivity(SoundRecordActivity.class, opened).setup().get();

        View control = record.findViewById(R.id.rscv);
        tapRecordButton(control); // start
        tapRecordButton(control); // stop
        // Written after stop, in the screen's mediaRecord folder under the file name it uploads,
        // replacing whatever the stop left there.
        try (FileOutputStream out = new FileOutputStream(new File(record.getExternalFilesDir("mediaRecord"), "SoundRecord.aac"))) {
            out.write("ADTS audio of the heart sounds".getBytes(StandardCharsets.UTF_8)); // what the microphone gave
        }
        ((EditText) record.findViewById(R.id.etTitle)).setText("二尖瓣杂音");
        // The header's right-hand button submits; the test waits for the screen to finish, then
        // for the success toast.
        record.findViewById(R.id.llRight).performClick();
        await(record::isFinishing);
        awaitToast("录音文件上传成功");

        JsonObject sound = server.Store.find("courseItemRes", "name", "二尖瓣杂音"); // related to the unit, no unit of its own
        assertEquals(unitId, sound.get("courseitemid").getAsString());
        // A null from find means no course item has that name.
        assertEquals(null, server.Store.find("courseItems", "name", "二尖瓣杂音"));
        // A fixed pause before the course screen's rows are read; no condition is awaited there.
        Thread.sleep(600);
        // Expanding the unit's resources shows the items related to it, and the recording's name
        // must be one of them.
        PlatformUiTests.row(units, R.id.tv_name, "心脏听诊").findViewById(R.id.ll_resource_more).performClick();
        PlatformUiTests.row(units, R.id.tv_resource_name, "二尖瓣杂音");
    }

    @Test
    public void nothingIsUploadedWithoutATitleOrARecording() throws Exception {
        // A teacher with no course: the screen gets newly made ids that match no stored course or
        // unit, and both refusals come before any upload.
        PlatformUiTests.newAccount("teacher", "rich6_silent", "654321");
        PlatformUiTests.signIn("rich6_silent", "654321");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SoundRecordActivity record = Robolectric.buildActivity(SoundRecordActivity.class, new Intent()
                .putExtra("courseId", server.Store.newId()).putExtra("courseItemId", server.Store.newId())).setup().get();
        // With nothing entered, the title is checked first.
        record.findViewById(R.id.llRight).performClick();
        awaitToast("请输入标题");
        ((EditText) record.findViewById(R.id.etTitle)).setText("二尖瓣杂音");
        // With a title but no recording taken, the second check refuses.
        record.findViewById(R.id.llRight).performClick();
        awaitToast("请先录制要上传的录音");
        assertFalse(record.isFinishing());
        // No upload record carries the title.
        assertEquals(null, server.Store.find("uploads", "ResourceName", "二尖瓣杂音"));
    }

    @Test
    public void playingARecordingUnderASecondKeepsItReadyToUpload() throws Exception {
        String courseId = PlatformUiTests.course("rich6_short", "诊断学");
        String unitId = PlatformUiTests.unit(courseId, "心脏听诊", null).get("courseitemid").getAsString();
        PlatformUiTests.signIn("rich6_short", "654321");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SoundRecordActivity record = Robolectric.buildActivity(SoundRecordActivity.class, new Intent()
                .putExtra("courseId", courseId).putExtra("courseItemId", unitId)).setup().get();

        View control = record.findViewById(R.id.rscv);
        tapRecordButton(control); // start
        tapRecordButton(control); // stop, under a second: nothing to play
        tapRecordButton(control); // play
        // The file is written only after the play tap, and the upload must still succeed from it.
        try (FileOutputStream out = new FileOutputStream(new File(record.getExternalFilesDir("mediaRecord"), "SoundRecord.aac"))) {
            out.write("ADTS audio of the heart sounds".getBytes(StandardCharsets.UTF_8));
        }
        ((EditText) record.findViewById(R.id.etTitle)).setText("房颤");
        // Only the finish and the success toast are checked here; the stored resource is not.
        record.findViewById(R.id.llRight).performClick();
        await(record::isFinishing);
        awaitToast("录音文件上传成功");
    }
}
