/*
 * Tests drive AddPictureActivity. open writes a small JPEG into the app's files directory, passes
 * its path as pictureUrl with a course and unit id, and waits until the image view has a drawable.
 * Saving with a title must finish the screen and store a courseItemRes row of type "image" for
 * unit 301. Saving without a title must show a toast, keep the screen, and store nothing. The
 * camera test opens the screen without a picture and recreates it before the photo's result
 * arrives. The recreated screen must still start UCropActivity.
 */
package com.obnerio.course.courseware.addpicture;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;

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

import java.io.File;
import java.io.FileOutputStream;

/** A cropped picture, titled, becomes a unit's picture (cmd=getLocalPicture). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddPictureActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        // The table is cleared so that get(0) later is this test's row and the emptiness check in
        // the refusal test holds.
        server.Store.table("courseItemRes").clear();
    }

    private AddPictureActivity open() throws Exception {
        // A real 40x30 ARGB bitmap compressed to JPEG at quality 90 gives the screen a file it can
        // decode. try-with-resources closes the stream before the activity reads the file.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crop.jpeg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent().putExtra("courseId", "201").putExtra("courseItemId", "301")
                .putExtra("pictureUrl", picture.getAbsolutePath());
        AddPictureActivity activity = Robolectric.buildActivity(AddPictureActivity.class, intent).setup().get();
        ImageView shown = activity.findViewById(R.id.im_relation);
        // The picture is loaded asynchronously, so the test waits for the drawable before touching
        // the form.
        await(() -> shown.getDrawable() != null);
        return activity;
    }

    @Test
    public void aTitledPictureIsAddedToTheUnit() throws Exception {
        AddPictureActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_title)).setText("心电图");
        // tvRight is the save action. The screen finishing shows the upload completed.
        click(activity.findViewById(R.id.tvRight));
        await(activity::isFinishing);
        // Because the table was emptied in signIn, index 0 is the row this save added.
        JsonObject row = server.Store.table("courseItemRes").get(0);
        assertEquals("心电图", row.get("name").getAsString());
        assertEquals("301", row.get("courseitemid").getAsString());
        assertEquals("image", row.get("type").getAsString());
    }

    /** The camera app takes long enough for the system to recreate the screen: its photo still goes on to the cropper. */
    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsCropped() throws Exception {
        // The camera permission is granted up front, so the take-picture tap leads straight to the
        // capture intent that is checked next.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        org.robolectric.android.controller.ActivityController<AddPictureActivity> screen = Robolectric.buildActivity(AddPictureActivity.class,
                new Intent().putExtra("courseId", "201").putExtra("courseItemId", "301")).setup();
        click(screen.get().findViewById(R.id.course_img));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePicture));
        Intent camera = org.robolectric.Shadows.shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // recreate replaces the activity instance. The camera result goes to the new instance from
        // screen.get(), so it must still start the cropper after the old instance is gone.
        screen.recreate();
        org.robolectric.Shadows.shadowOf(screen.get()).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        Intent crop = org.robolectric.Shadows.shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(com.yalantis.ucrop.UCropActivity.class.getName(), crop.getComponent().getClassName());
    }

    @Test
    public void aPictureWithoutTitleIsRefused() throws Exception {
        AddPictureActivity activity = open();
        click(activity.findViewById(R.id.tvRight));
        assertEquals(activity.getString(R.string.title_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The refusal leaves the save action clickable and the screen open, and writes nothing to
        // the store.
        assertTrue(activity.findViewById(R.id.tvRight).isClickable());
        assertTrue(server.Store.table("courseItemRes").isEmpty());
    }
}
