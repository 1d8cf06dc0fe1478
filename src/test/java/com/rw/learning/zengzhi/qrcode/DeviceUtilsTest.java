/*
 * The xhdpi qualifier sets density 2, so dip2px(10) gives 20 and px2dip(30) gives 15. The cloud
 * picture prefix must carry the HDPI app id at that density.
 */
package com.rw.learning.zengzhi.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sizes and cloud picture addresses on a screen of density 2 (xhdpi). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class DeviceUtilsTest {

    @Test
    public void dipAndPxFollowTheScreensDensity() {
        assertEquals(20, DeviceUtils.dip2px(10));
        assertEquals(15, DeviceUtils.px2dip(30));
    }

    @Test
    public void theCloudPicturePrefixFollowsTheScreensDensity() {
        // The prefix itself is the failure message.
        assertTrue(DeviceUtils.getCloudPicURLPrefix(), DeviceUtils.getCloudPicURLPrefix().contains("appid=APP_ID_HDPI&"));
    }
}
