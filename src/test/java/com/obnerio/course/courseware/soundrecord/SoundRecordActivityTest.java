package com.obnerio.course.courseware.soundrecord;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** A voice unit: record, then upload in blocks (cmd=createSoundResource, uploadSoundRecord). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SoundRecordActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        server.Store.table("courseItems").clear();
    }

    private static SoundRecordActivity open() {
        return Robolectric.buildActivity(SoundRecordActivity.class, new Intent()
                .putExtra("courseId", "201").putExtra("courseItemId", "301")).setup().get();
    }

    /** Taps the record button in the middle of the control, where it was last drawn. */
    private static void tapRecordButton(View control) {
        laidOut(control, 1080, 300);
        control.draw(new Canvas(Bitmap.createBitmap(1080, 300, Bitmap.Config.ARGB_8888)));
        float x = ((float) ReflectionHelpers.getField(control, "middleLeft") + (float) ReflectionHelpers.getField(control, "middleRight")) / 2;
        float y = ((float) ReflectionHelpers.getField(control, "middleTop") + (float) ReflectionHelpers.getField(control, "middleBottom")) / 2;
        long now = SystemClock.uptimeMillis();
        control.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aRecordingIsUploadedAsAUnitResource() throws Exception {
        SoundRecordActivity activity = open();
        View control = activity.findViewById(R.id.rscv);
        tapRecordButton(control); // start
        tapRecordButton(control); // stop
        byte[] sound = "ADTS audio of the heart sounds".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalFilesDir("mediaRecord"), "SoundRecord.aac"))) {
            out.write(sound); // what the microphone gave
        }
        ((EditText) activity.findViewById(R.id.etTitle)).setText("心音听诊");
        click(activity.findViewById(R.id.tvRight));
        await(activity::isFinishing);
        assertEquals("录音文件上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject unit = server.Store.table("courseItems").get(0);
        assertEquals("心音听诊", unit.get("name").getAsString());
        assertEquals("301", unit.get("courseitemid").getAsString());
        assertTrue(unit.get("path").getAsString().startsWith("upload/"));
    }

    @Test
    public void nothingIsUploadedWithoutATitleOrARecording() throws Exception {
        SoundRecordActivity activity = open();
        click(activity.findViewById(R.id.tvRight));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etTitle)).setText("心音听诊");
        click(activity.findViewById(R.id.tvRight));
        assertEquals("请先录制要上传的录音", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, server.Store.table("courseItems").size());
    }
}
