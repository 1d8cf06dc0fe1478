/*
 * Opens PicFullScreenActivity with a one-picture list and isEncrypt off. The tests check that it
 * shows the picture from a local PNG, or that it shows a toast and finishes when the path is
 * empty. Files come from a TemporaryFolder rule, so each test gets a fresh directory that is
 * deleted afterwards.
 */
package com.obnerio.control;

import static com.obnerio.ShellTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.control.bean.ImageBean;
import com.obnerio.course.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The full-screen picture viewer of the PPT and course screens, on a local, unencrypted picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PicFullScreenActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The picture list goes in under imgList with a title, an empty second value and the given
     * path.
     */
    private static PicFullScreenActivity open(String path) {
        ArrayList<ImageBean> pictures = new ArrayList<>();
        pictures.add(new ImageBean("图1", "", path));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicFullScreenActivity.class)
                .putExtra("imgList", pictures).putExtra("isEncrypt", false);
        return Robolectric.buildActivity(PicFullScreenActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheLocalPicture() throws Exception {
        File png = dir.newFile("p1.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40x30 PNG is written so the decoder gets valid image data to produce a
            // drawable from.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PicFullScreenActivity activity = open(png.getPath());
        // The picture is loaded asynchronously, so poll. The view is null-checked because it may
        // not be found yet.
        await(() -> {
            ImageView picture = activity.findViewById(R.id.zimg_pic);
            return picture != null && picture.getDrawable() != null;
        });
    }

    @Test
    public void anEmptyPathClosesTheViewer() {
        // The empty path is handled during setup, so the toast and the finish are there with no
        // waiting.
        PicFullScreenActivity activity = open("");
        assertEquals("图片路径为空", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
