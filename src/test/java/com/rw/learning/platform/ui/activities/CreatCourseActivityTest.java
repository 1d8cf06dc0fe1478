/*
 * A Robolectric test takes a teacher through creating a course from the course tab. Saving without
 * a cover must be refused. The cover is then picked from the gallery and cropped: the test writes
 * real JPEG files for the pick and the crop result and feeds each back with receiveResult. It
 * waits until the cover is processed, saves, and checks the new course row in server.Store.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static com.rw.learning.platform.ui.PlatformUiTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.CourseFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** A teacher creates a course from the course tab: name, description and a cropped cover picture go to saveCourse. */
@RunWith(RobolectricTestRunner.class)
public class CreatCourseActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void aCourseWithItsCoverIsCreatedAndACoverIsAskedFor() throws Exception {
        PlatformUiTests.newAccount("teacher", "rw4_creator", "654321");
        PlatformUiTests.signIn("rw4_creator", "654321");
        PlatformUiTests.tickClock();
        FragmentActivity main = PlatformUiTests.host(new CourseFragment());
        Thread.sleep(600);
        main.findViewById(R.id.tvAddCourse).performClick();
        CreatCourseActivity screen = next(main, CreatCourseActivity.class);
        ((EditText) screen.findViewById(R.id.et_course_name)).setText("诊断学基础");
        ((EditText) screen.findViewById(R.id.et_course_des)).setText("临床诊断基础");
        // Name and description are set but there is no cover, so saving must stop at the
        // put_in_course_image toast.
        screen.findViewById(R.id.llRight).performClick();
        awaitToast(screen.getString(R.string.put_in_course_image));

        // Set before the tap so the picture chooser finds external storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.findViewById(R.id.ll_add_course_pic).performClick();
        // The chooser is a dialog; its gallery item starts the pick intent that is captured next.
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.pic_gallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // A real 64×48 JPEG in the app's cache directory, returned as the picked picture through
        // its file URI.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the system's cropper (a device app) writes the framed picture where it is told and answers OK
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // Picking leads to a crop intent whose "output" extra names the file the screen reads
        // back, so a 48×27 JPEG is written there before OK is answered.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        ImageIO.write(new BufferedImage(48, 27, BufferedImage.TYPE_INT_RGB), "jpg", new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        // The label changes to new_choose once a cover is held, and the progress dialog must close
        // before saving is tried.
        await(() -> screen.getString(R.string.new_choose).contentEquals(((TextView) screen.findViewById(R.id.tv_choose_img)).getText()));
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the cover is being scaled and encoded

        // Another real-time pause, so the second tap on the same save button comes well after the
        // first.
        Thread.sleep(600);
        screen.findViewById(R.id.llRight).performClick();
        awaitToast("保存成功");
        assertTrue(screen.isFinishing());
        // The course is found by name; its creater must be the signed-in teacher and it must carry
        // a showpath from the uploaded cover.
        JsonObject course = server.Store.find("courses", "name", "诊断学基础");
        assertEquals("rw4_creator", course.get("creater").getAsString());
        assertTrue(course.has("showpath"));
    }
}
