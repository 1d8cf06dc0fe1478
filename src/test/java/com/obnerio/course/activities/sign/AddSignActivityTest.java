/*
 * Tests AddSignActivity's keyword check and the sign-in row it stores in the server stub's
 * activities table. signIn empties that table, so get(0) and size() see only this test's sign-ins,
 * and open passes the class and course extras the screen is started with.
 */
package com.obnerio.course.activities.sign;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A teacher starts a sign-in for a class (cmd=createActivity) with a keyword and a time limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddSignActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        server.Store.table("activities").clear();
    }

    private AddSignActivity open() {
        Intent intent = new Intent().putExtra("coursePrivID", "t-1").putExtra("classId", "t-1").putExtra("courseId", "201");
        return Robolectric.buildActivity(AddSignActivity.class, intent).setup().get();
    }

    @Test
    public void aSignInWithItsKeywordIsStarted() throws Exception {
        AddSignActivity activity = open();
        ((EditText) activity.findViewById(R.id.etKeyword)).setText("123456");
        click(activity.findViewById(R.id.tvRight));
        closedWithOk(activity);
        JsonObject sign = server.Store.table("activities").get(0);
        assertEquals("123456", sign.get("keyword").getAsString());
        // No time limit is entered, so 600 is the value the screen sends by default.
        assertEquals("600", sign.get("timelength").getAsString());
    }

    @Test
    public void aShortKeywordIsRefusedButNoKeywordIsAllowed() throws Exception {
        AddSignActivity activity = open();
        ((EditText) activity.findViewById(R.id.etKeyword)).setText("12 3");
        click(activity.findViewById(R.id.tvRight));
        assertEquals("请输入6位口令", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.Store.table("activities").isEmpty());

        ((EditText) activity.findViewById(R.id.etKeyword)).setText("  ");
        click(activity.findViewById(R.id.tvRight));
        await(activity::isFinishing);
        assertEquals(1, server.Store.table("activities").size());
    }
}
