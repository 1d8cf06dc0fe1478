/*
 * An end-to-end Robolectric test of recording audio for a course unit. From the course management
 * screen it opens the unit's related-resource dialog, picks recording, and drives the started
 * recorder through record and stop with real touches. It then checks the file the recorder wrote
 * and uploads it under a title. Finally it confirms that the store holds the same bytes at the
 * stored path and that the unit's row shows a resource count of 1. The finally block destroys the
 * course screen and runs the shared clean-up, whether the test passes or fails.
 */
package com.obnerio.course.courseware.soundrecord;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.CourseManageActivity;
import com.rw.learning.platform.ui.PlatformUiTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/** The unit's 录音: the host's recorder writes what it records, which 添加关联内容 uploads and relates to the unit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RecordingForAUnitTest {
    @Rule
    public final TestRule units = CourseTests.emptied("courseItems", "courseItemRes");

    /** A finger on the control's record/stop button, where the control last drew it. */
    private static void tapButton(View control) {
        // Drawing the control onto a throwaway bitmap of its own size refreshes the middle* fields
        // before they are read.
        control.draw(new Canvas(Bitmap.createBitmap(control.getWidth(), control.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        // Window coordinates are needed because the events go to the root view, not to the control
        // itself.
        control.getLocationInWindow(at);
        // The tap point is the centre of the middle rectangle shifted by the control's window
        // position. For example, a control at window x 0 with middleLeft 400 and middleRight 600
        // gives x 500.
        float x = at[0] + ((float) ReflectionHelpers.getField(control, "middleLeft") + (float) ReflectionHelpers.getField(control, "middleRight")) / 2;
        float y = at[1] + ((float) ReflectionHelpers.getField(control, "middleTop") + (float) ReflectionHelpers.getField(control, "middleBottom")) / 2;
        long now = SystemClock.uptimeMillis();
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point, 50 ms apart, make a short tap.
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main-looper work the touch posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecordingIsWrittenUploadedAndCountedOnTheUnit() throws Exception {
        CourseTests.teacher();
        // The microphone permission is granted before the recorder opens, so no permission request
        // comes between the taps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CourseTests.row("courseItems", "courseitemid", "u-rec1", "courseid", "rec-course", "name", "心脏听诊", "type", "0");
        ActivityController<CourseManageActivity> course = Robolectric.buildActivity(CourseManageActivity.class, new Intent()
                .putExtra("courseId", "rec-course").putExtra("courseName", "诊断学").putExtra("isCreator", true)
                .putExtra("isEmpty", false).putExtra("isHaveManager", true)).setup();
        try {
            CourseManageActivity manage = course.get();
            View row = PlatformUiTests.rowOnScreen(manage.findViewById(R.id.recyclerView), R.id.tv_name, "心脏听诊");
            // Before anything is related, the unit row's count view is hidden. The last await
            // checks that it is then shown with 1.
            assertFalse(row.findViewById(R.id.tv_resource_cout).isShown());
            tapOn(row.findViewById(R.id.im_relation)); // 关联资源
            tapOn(ShadowDialog.getLatestDialog().findViewById(R.id.view_take_recording)); // 录音
            SoundRecordActivity recorder = PlatformUiTests.next(manage, SoundRecordActivity.class);
            View control = recorder.findViewById(R.id.rscv);
            tapButton(control); // record
            // Two seconds of looper time pass between record and stop, which sets how many frames
            // the file holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            tapButton(control); // stop
            File sound = new File(recorder.getExternalFilesDir("mediaRecord"), "SoundRecord.aac");
            byte[] written = Files.readAllBytes(sound.toPath());
            // Bytes 0 and 1 are masked to unsigned values and joined big-endian, so the check
            // compares the file's first 16 bits.
            assertEquals(0xFFF1, (written[0] & 0xFF) << 8 | written[1] & 0xFF); // ADTS frames of 2 s at 8 kHz, 11 bytes each
            assertEquals(11 * 16, written.length);
            ((EditText) recorder.findViewById(R.id.etTitle)).setText("心音听诊");
            tapOn(recorder.findViewById(R.id.tvRight)); // 添加关联内容
            PlatformUiTests.awaitToast("录音文件上传成功");
            // The upload finishes asynchronously, and the recorder finishing is the signal the
            // test waits on.
            await(recorder::isFinishing);
            String path = server.Store.find("courseItemRes", "name", "心音听诊").get("path").getAsString();
            // The store's private static files map, keyed by stored path, is read through
            // reflection.
            Map<String, byte[]> files = ReflectionHelpers.getStaticField(server.Store.class, "files");
            // Byte-for-byte equality shows the uploaded file is exactly what the recorder wrote.
            assertTrue(java.util.Arrays.equals(written, files.get(path)));
            // The row is looked up again because the list may have rebound its views since the
            // first lookup.
            View again = PlatformUiTests.rowOnScreen(manage.findViewById(R.id.recyclerView), R.id.tv_name, "心脏听诊");
            TextView count = again.findViewById(R.id.tv_resource_cout); // 关联资源's count: none before
            await(() -> count.isShown() && "1".contentEquals(count.getText()));
        } finally {
            course.destroy(); // the course list leaves the event bus
            PlatformUiTests.cleanUp();
        }
    }
}
