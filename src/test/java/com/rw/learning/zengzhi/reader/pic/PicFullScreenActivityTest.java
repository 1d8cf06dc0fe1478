/*
 * Robolectric test that starts PicFullScreenActivity with a two-picture ImageBean list and start
 * position 0 in its intent, then turns its ViewPager and checks the page counter, title and
 * description views after each turn. The image paths point at no file, so only the text around the
 * pictures is checked.
 */
package com.rw.learning.zengzhi.reader.pic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.reader.ImageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A book's pictures full screen: the counter and the caption follow the page the reader turns to. */
@RunWith(RobolectricTestRunner.class)
public class PicFullScreenActivityTest {

    @Test
    public void turningThePageMovesTheCounterAndCaption() {
        ArrayList<ImageBean> pictures = new ArrayList<>();
        pictures.add(new ImageBean("图1 心脏", "<b>剖面</b>", "/nowhere/1.png"));
        pictures.add(new ImageBean("图2 肺", "", "/nowhere/2.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicFullScreenActivity.class)
                .putExtra("imgList", pictures).putExtra("position", 0);
        PicFullScreenActivity screen = Robolectric.buildActivity(PicFullScreenActivity.class, intent).setup().get();
        // Idling the main looper runs the work the screen posted, so the views show position 0
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/2", ((TextView) screen.findViewById(R.id.tv_page_total)).getText().toString());
        assertEquals("图1 心脏", ((TextView) screen.findViewById(R.id.tv_img_name)).getText().toString());
        // The description was given as "<b>剖面</b>", but the view shows only "剖面", so the markup is
        // rendered rather than shown raw.
        assertEquals("剖面", ((TextView) screen.findViewById(R.id.tv_img_desc)).getText().toString());

        ((ViewPager) screen.findViewById(R.id.vp_pic_full)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Item index 1 shows as "2", one-based, while the total "/2" was set at start; the second
        // picture's empty description leaves the view empty.
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_page_current)).getText().toString());
        assertEquals("图2 肺", ((TextView) screen.findViewById(R.id.tv_img_name)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_img_desc)).getText().toString());
    }
}
