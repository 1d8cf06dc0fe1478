/*
 * Opens AnswerActivity, opens its drawer on the start side without animation, and taps a row that
 * is found by its text in exam_drawer_menu. The test then reads the next started activity. Tapping
 * "设置" must start ServerActivity. Tapping "答题统计" must start nothing.
 */
package com.tortetec.exam_android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.AnswerActivity;
import com.tortetec.exam_android.activity.ServerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The exam module's drawer: its last row, 设置, is scrolled to and opens the settings; the row of the open page opens nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DrawLayoutActivityTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
    }

    @Test
    public void theDrawersSettingsRowOpensTheSettings() throws Exception {
        AnswerActivity page = Robolectric.buildActivity(AnswerActivity.class).setup().get();
        ((DrawerLayout) page.findViewById(R.id.exam_drawer_layout)).openDrawer(GravityCompat.START, false);
        // Lets queued work run after the drawer opens, so the menu is ready before it is tapped.
        ExamTests.idle();
        ShellTests.tapOn(ExamTests.find(page.findViewById(R.id.exam_drawer_menu), "设置"));
        // The started intent's component class names the screen that the row opens.
        assertEquals(ServerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawersRowOfTheOpenPageOpensNothing() throws Exception {
        AnswerActivity page = Robolectric.buildActivity(AnswerActivity.class).setup().get();
        ((DrawerLayout) page.findViewById(R.id.exam_drawer_layout)).openDrawer(GravityCompat.START, false);
        ExamTests.idle();
        // "答题统计" is the row of the page already open here, AnswerActivity.
        ShellTests.tapOn(ExamTests.find(page.findViewById(R.id.exam_drawer_menu), "答题统计"));
        // Null means the tap started no activity at all.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
