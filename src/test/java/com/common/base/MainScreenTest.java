package com.common.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.elnelio.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login screen and the course messages open the main screen by the action "com.jxpt.main". */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainScreenTest {

    @Test
    public void mainActionOpensTheTabbedMainScreen() {
        Intent intent = new Intent().setAction("com.jxpt.main").putExtra("role_need", false);
        ResolveInfo info = BaseApplication.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals("com.common.base.MainActivity", info.activityInfo.name);
    }
}
