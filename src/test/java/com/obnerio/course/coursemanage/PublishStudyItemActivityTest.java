/*
 * Tests drive PublishStudyItemActivity with the extras of a unit's publish item. The test waits
 * for the class list and checks that the count reads zero classes released to. It then picks the
 * first class and opens the release popup. A timed release with no time set must be refused with a
 * toast. Releasing now must then finish the screen and store a release of unit u-pu1 for class
 * pu-1. find and guardedTap work around the popup's duplicate ids and its real-clock tap guard.
 */
package com.obnerio.course.coursemanage;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A unit of the course is released to a chosen class, now or at a set time (getClassList and its count of classes released to, publishUnitToClass). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class PublishStudyItemActivityTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        CourseTests.teachersClass("pu-1", "发布二班", "PU0001", "pu-course");
        // Releases left for class pu-1 are removed, so the count starts at zero and the final
        // lookup finds only this test's row.
        server.Store.table("releases").removeIf(x -> x.get("classid").getAsString().equals("pu-1"));
    }

    /**
     * Depth-first search for the first view with this id that is also shown, so hidden copies with
     * the same id are passed over. It returns null when none is shown, which the await below polls
     * on.
     */
    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each tap waits 600 ms of wall time first, because Robolectric's scheduler does not move the
     * real clock that the popup checks.
     */
    private static void guardedTap(View view) throws InterruptedException {
        Thread.sleep(600); // the release popup guards taps by the real clock
        click(view);
    }

    @Test
    public void aUnitIsReleasedToTheChosenClassOnceATimeIsChosen() throws Exception {
        // the extras of the course's unit sheet's publish item
        Intent intent = new Intent().putExtra("courseId", "pu-course").putExtra("courseItemId", "u-pu1").putExtra("resourceType", 0)
                .putExtra("name", "第一章").putExtra("courseName", "发布课程");
        PublishStudyItemActivity activity = Robolectric.buildActivity(PublishStudyItemActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        assertEquals("已发布0个班级", ((android.widget.TextView) activity.findViewById(R.id.tv_class_count)).getText().toString());
        // The first row is the class seeded for "pu-course". view_publish_bg then opens the
        // release popup, and the await holds until its release-now option is shown.
        click(list.getChildAt(0));
        click(activity.findViewById(R.id.view_publish_bg));
        View decor = activity.getWindow().getDecorView();
        await(() -> find(decor, R.id.view_click_now_time_release) != null);

        // After choosing timed release, the button is taken as the tv_release that shares a parent
        // with timing_release_time. With no time set, tapping it only shows the toast.
        guardedTap(find(decor, R.id.view_click_timing_release));
        View release = ((View) find(decor, R.id.timing_release_time).getParent()).findViewById(R.id.tv_release);
        guardedTap(release);
        assertEquals("请先设置定时发布时间", ShadowToast.getTextOfLatestToast());

        // Switching to release now and tapping the same button makes the screen finish. The store
        // then holds a release row for pu-1 that names u-pu1.
        guardedTap(find(decor, R.id.view_click_now_time_release));
        guardedTap(release);
        await(activity::isFinishing);
        assertNotNull(server.Store.find("releases", "classid", "pu-1"));
        assertEquals("u-pu1", server.Store.find("releases", "classid", "pu-1").get("courseitemid").getAsString());
    }
}
