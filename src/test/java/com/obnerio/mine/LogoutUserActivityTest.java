/*
 * Checks that the first step of deleting the account keeps logout_user_btn unclickable after the
 * box is only ticked. Once the terms' web view is scrolled, a click on the button should start
 * LogoutComfirmActivity.
 */
package com.obnerio.mine;

import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.course.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Deleting the account, first step: the terms must be read to the end and ticked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LogoutUserActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void theTermsMustBeReadToTheEndAndTicked() {
        LogoutUserActivity activity = Robolectric.buildActivity(LogoutUserActivity.class).setup().get();
        View go = activity.findViewById(R.id.logout_user_btn);
        click(activity.findViewById(R.id.im_check));
        // Ticking the box alone must leave the button unclickable.
        assertFalse(go.isClickable());

        // With the box already ticked, scrolling the terms is what the test expects to make the
        // button accept the click.
        activity.findViewById(R.id.web_view).scrollTo(0, 1);
        click(go);
        assertEquals(LogoutComfirmActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
