/*
 * Robolectric tests for the sound recorder screen and the way it is reached from a unit's
 * related-resource dialog on the course management screen. signIn clears course sr-course's units
 * and resources and seeds one unit. manage builds course screens and keeps their controllers so
 * that close can destroy each one. The first test records, writes known bytes into the recording
 * file, uploads them, and reopens the course to find the resource under the unit. The other tests
 * check the recorder's title field and buttons at the default screen size, the refusals for a
 * missing title or recording, and granting the microphone when asked. The class's tall screen
 * qualifier keeps more rows on screen for shown, which matches only views that are shown.
 */
package com.obnerio.course.courseware.soundrecord;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.CourseManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** A recording for a unit, from the unit's related-resource sheet: record, then upload in blocks (cmd=createSoundResource, uploadSoundRecord). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class SoundRecordActivityTest {

    /**
     * Every manage call opens the course screen with these same extras.
     */
    private static final Intent COURSE = new Intent().putExtra("courseId", "sr-course").putExtra("courseName", "诊断学")
            .putExtra("isCreator", true).putExtra("isEmpty", false).putExtra("isHaveManager", true);
    /**
     * Controllers of the course screens built during a test, destroyed in close.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Only sr-course rows are removed, so the unit added below is that course's only unit and
        // other courses' rows stay in place.
        server.Store.table("courseItems").removeIf(u -> "sr-course".equals(u.get("courseid").getAsString()));
        server.Store.table("courseItemRes").removeIf(u -> "sr-course".equals(u.get("courseid").getAsString()));
        CourseTests.row("courseItems", "courseitemid", "u-sr1", "courseid", "sr-course", "name", "心脏听诊", "type", "0");
    }

    @After
    public void close() {
        opened.forEach(ActivityController::destroy); // the course lists leave the event bus
    }

    private CourseManageActivity manage() {
        ActivityController<CourseManageActivity> screen = Robolectric.buildActivity(CourseManageActivity.class, COURSE).setup();
        opened.add(screen);
        return screen.get();
    }

    /**
     * Depth-first search from view for a shown TextView with the given id and exact text. It
     * returns the first match in child order, or null when there is none.
     */
    private static View shown(View view, int textId, String text) {
        if (view.getId() == textId && view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        // The loop condition also tests for ViewGroup, so a leaf view ends the recursion without
        // visiting any children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), textId, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The cell (of a unit list) that shows text and holds a view clickId. */
    private static View cell(CourseManageActivity activity, int textId, String text, int clickId) throws InterruptedException {
        // Waits for the unit's row to appear, since the course list fills asynchronously, then
        // searches again to get the matching view.
        await(() -> shown(activity.getWindow().getDecorView(), textId, text) != null);
        View cell = shown(activity.getWindow().getDecorView(), textId, text);
        // Climbs from the matched text view through its parents until one contains clickId.
        // Precondition: some ancestor holds that id.
        while (cell.findViewById(clickId) == null) {
            cell = (View) cell.getParent();
        }
        return cell;
    }

    /**
     * Opens the recorder directly with course and unit ids, without going through the course
     * screen.
     */
    private static SoundRecordActivity open() {
        return Robolectric.buildActivity(SoundRecordActivity.class, new Intent()
                .putExtra("courseId", "201").putExtra("courseItemId", "301")).setup().get();
    }

    /** Taps the record button in the middle of the control, where it was last drawn. */
    private static void tapRecordButton(View control) {
        // Gives the control a fixed 1080 by 300 size and draws it onto a bitmap of that size, so
        // its middle* fields hold the button's rectangle.
        laidOut(control, 1080, 300);
        control.draw(new Canvas(Bitmap.createBitmap(1080, 300, Bitmap.Config.ARGB_8888)));
        // Events go straight to the control, so control-local coordinates are used: the centre of
        // the middle rectangle.
        float x = ((float) ReflectionHelpers.getField(control, "middleLeft") + (float) ReflectionHelpers.getField(control, "middleRight")) / 2;
        float y = ((float) ReflectionHelpers.getField(control, "middleTop") + (float) ReflectionHelpers.getField(control, "middleBottom")) / 2;
        long now = SystemClock.uptimeMillis();
        control.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aRecordingIsUploadedAsAUnitResource() throws Exception {
        CourseManageActivity manage = manage();
        click(cell(manage, R.id.tv_name, "心脏听诊", R.id.im_relation).findViewById(R.id.im_relation));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.view_take_recording));
        // The dialog's recording entry starts the recorder by intent. The recorder is built from
        // that same intent, so it gets the unit's extras.
        Intent started = shadowOf(manage).getNextStartedActivity();
        assertEquals(SoundRecordActivity.class.getName(), started.getComponent().getClassName());
        SoundRecordActivity activity = Robolectric.buildActivity(SoundRecordActivity.class, started).setup().get();
        View control = activity.findViewById(R.id.rscv);
        tapRecordButton(control); // start
        tapRecordButton(control); // stop
        // The file is written after stop, so the upload sends exactly these bytes whatever the
        // recorder itself wrote.
        byte[] sound = "ADTS audio of the heart sounds".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalFilesDir("mediaRecord"), "SoundRecord.aac"))) {
            out.write(sound); // what the microphone gave
        }
        ((EditText) activity.findViewById(R.id.etTitle)).setText("心音听诊");
        // The top-right button uploads; the nothing-is-uploaded test checks that it needs both a
        // title and a recording.
        click(activity.findViewById(R.id.tvRight));
        await(activity::isFinishing);
        assertEquals("录音文件上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.Store.find("courseItemRes", "name", "心音听诊"); // related to the unit, no unit of its own
        assertEquals("u-sr1", stored.get("courseitemid").getAsString());
        assertTrue(stored.get("path").getAsString().startsWith("upload/"));
        // No courseItems row takes the title, so the recording did not become a unit of its own.
        assertNull(server.Store.find("courseItems", "name", "心音听诊"));
        CourseManageActivity again = manage(); // the unit list loaded anew lists it under the unit
        // The cell is climbed to the ancestor that holds the more control, and that control is
        // clicked to list the unit's resources.
        click(cell(again, R.id.tv_name, "心脏听诊", R.id.tv_resource_more_click).findViewById(R.id.tv_resource_more_click));
        await(() -> shown(again.getWindow().getDecorView(), R.id.tv_resource_name, "心音听诊") != null);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // Robolectric's default size
    public void theSheetsRecordingOpensTheRecorderWithItsTitleFieldAndButtons() throws Exception {
        CourseManageActivity manage = manage();
        click(cell(manage, R.id.tv_name, "心脏听诊", R.id.im_relation).findViewById(R.id.im_relation));
        // The dialog's entry is found by its visible text rather than by id, and tapped with the
        // shell's touch helper.
        ShellTests.tapOn(com.tortetec.exam_android.ExamTests.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "录音"));
        SoundRecordActivity activity = Robolectric.buildActivity(SoundRecordActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        ShellTests.tapOn(activity.findViewById(R.id.etTitle));
        TextView add = activity.findViewById(R.id.tvRight); // 添加关联内容, which takes taps once a titled recording is made
        // getGlobalVisibleRect returns true only when part of the view is visible, so at the
        // default size the add button must still be on screen.
        assertTrue(add.getGlobalVisibleRect(new android.graphics.Rect()) && add.getHeight() > 0);
        ShellTests.tapOn(activity.findViewById(R.id.tvBack));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingIsUploadedWithoutATitleOrARecording() throws Exception {
        SoundRecordActivity activity = open();
        // With neither a title nor a recording, the title is asked for first. With a title alone,
        // the recording is asked for next, hence this order of checks.
        click(activity.findViewById(R.id.tvRight));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etTitle)).setText("心音听诊");
        click(activity.findViewById(R.id.tvRight));
        assertEquals("请先录制要上传的录音", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No uploads row carries this resource name, so nothing reached the upload.
        assertNull(server.Store.find("uploads", "ResourceName", "心音听诊"));
    }

    @Test
    public void grantingTheMicrophoneWhenAskedKeepsTheRecorderOpen() {
        // The permission is denied first, so the dispatcher has to request it instead of going
        // straight on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        SoundRecordActivity activity = open();
        // Generated dispatcher entry that checks the permission and, when it is missing, requests
        // it.
        SoundRecordActivityPermissionsDispatcher.startRequestPermissionWithCheck(activity);
        // The recorded request supplies the request code and permissions to answer with.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The request is answered with its own code and a granted result, after which the recorder
        // must still be open.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());
    }
}
