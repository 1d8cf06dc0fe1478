/*
 * Loads a URL into an ImageView through ImageLoader, the way list adapters ask for book covers and
 * avatars. Each load has a placeholder, an error picture and either a circle crop or rounded
 * corners. The main looper then runs until the placeholder is replaced. One test feeds a real PNG
 * file and checks that the result is a decoded, squared bitmap. The other feeds a missing file and
 * checks that the placeholder comes first and the error picture after.
 */
package com.garnevel.imageload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnevel.imageload.glide.ImageConfigImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures of the lists (book covers, avatars) as the adapters ask ImageLoader for them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static ImageView load(String url, boolean circle) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(120, 160));
        // isImageRadius is always the opposite of isCircle, so each load asks for exactly one
        // shape: a circle, or corners of radius 5.
        ImageLoader.getInstance().loadImage(activity, ImageConfigImpl.builder()
                .imageView(view)
                .url(url)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .errorPic(android.R.drawable.ic_delete)
                .isCircle(circle)
                .isImageRadius(!circle)
                .imageRadius(5)
                .build());
        return view;
    }

    private static void awaitChange(ImageView view) throws Exception {
        // Runs up to 1000 rounds of 10 ms, about ten seconds, and stops as soon as the drawable no
        // longer comes from the placeholder resource. It does not fail on timeout; the caller's
        // assertions decide.
        for (int i = 0; i < 1000 && shadowOf(view.getDrawable()).getCreatedFromResId() == android.R.drawable.ic_menu_gallery; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void avatarFileIsShownAsCircle() throws Exception {
        File file = tmp.newFile("cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView avatar = load("file://" + file.getAbsolutePath(), true);
        awaitChange(avatar);
        assertEquals("the file, not a resource picture", -1, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // The PNG written above is 40 by 60, so equal sides show that the circle crop squared it.
        assertEquals("circle crop makes it square", shown.getWidth(), shown.getHeight());
    }

    @Test
    public void missingPictureShowsThePlaceholderThenTheErrorPicture() throws Exception {
        ImageView cover = load("file:///no/such/cover.png", false);
        // This is checked before any looper round, so the placeholder must already be set while
        // loadImage runs.
        assertEquals(android.R.drawable.ic_menu_gallery, shadowOf(cover.getDrawable()).getCreatedFromResId());
        awaitChange(cover);
        assertEquals(android.R.drawable.ic_delete, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }
}
