/*
 * A test picks the first class on PublishStudyItemActivity, opens the release popup, and chooses
 * timed release. It opens the start-time picker and accepts it with its positive button. The time
 * the popup then shows must have the form of a four-digit year, two-digit month and day, then hour
 * and minute. After release, the stored begindate must equal that text with seconds added. The
 * rule comes from CourseTests.emptied over the releases table, and the final lookup by class tr-1
 * expects the row this test made.
 */
package com.obnerio.course.coursemanage;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.tortetec.exam_android.ExamTests;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The timed release popup of a non-exam unit, at the default screen size: 定时发布, 设置开始时间, 发布 (publishUnitToClass at that time). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TimingReleasePopupTest {

    /**
     * The rule is built from CourseTests.emptied for the "releases" table, and JUnit applies it
     * around every test in the class.
     */
    @Rule
    public final TestRule kept = CourseTests.emptied("releases");

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        CourseTests.teachersClass("tr-1", "定时班", "TR0001", "tr-course");
    }

    /**
     * A 600 ms wall-clock sleep before each tap gets past the popup's guard, which Robolectric's
     * scheduler does not advance.
     */
    private static void guardedTap(View view) throws InterruptedException {
        Thread.sleep(600); // the popup guards taps by the real clock
        tapOn(view);
    }

    @Test
    public void aUnitIsReleasedAtTheChosenTime() throws Exception {
        Intent intent = new Intent().putExtra("courseId", "tr-course").putExtra("courseItemId", "u-tr1").putExtra("resourceType", 0)
                .putExtra("name", "第一章").putExtra("courseName", "定时课程");
        PublishStudyItemActivity activity = Robolectric.buildActivity(PublishStudyItemActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        tapOn(list.getChildAt(0));
        tapOn(activity.findViewById(R.id.view_publish_bg));
        View decor = activity.getWindow().getDecorView();
        // The popup is found by its visible text, so the test waits until the timed-release label
        // has been drawn.
        await(() -> ExamTests.find(decor, "定时发布") != null);

        guardedTap(ExamTests.find(decor, "定时发布"));
        guardedTap(ExamTests.find(decor, activity.getString(R.string.setting_start_time)));
        // The picker is accepted with whatever time it holds. The test reads the resulting text
        // back instead of setting a time of its own.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        tapOn(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        View popup = (View) decor.findViewById(R.id.timing_release_time).getParent(); // the screen has a tv_release of its own
        String time = ((TextView) popup.findViewById(R.id.timing_release_time)).getText().toString();
        assertTrue(time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        guardedTap(popup.findViewById(R.id.tv_release)); // 发布
        await(activity::isFinishing);
        // The shown time has minute precision, and the store keeps it with seconds, so ":00" is
        // appended before comparing.
        assertEquals(time + ":00", server.Store.find("releases", "classid", "tr-1").get("begindate").getAsString());
    }
}
