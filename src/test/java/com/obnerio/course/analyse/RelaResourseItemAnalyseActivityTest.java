/*
 * Checks the per-student usage list for related resource r-1 in class t-p. signIn removes that
 * class's earlier logs, log adds one read by the student, and open starts the screen for the
 * resource.
 */
package com.obnerio.course.analyse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Who used a related resource, how often and how long (resourceStatisticResult, relResourceDetail). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RelaResourseItemAnalyseActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        server.Store.table("resourceLogs").removeIf(l -> l.get("CoursePrivID").getAsString().equals("t-p"));
    }

    private static void log(String start, String end) {
        row("resourceLogs", "UserName", "student", "CoursePrivID", "t-p", "CourseResID", "r-1", "type", "relResource",
                "startTime", start, "endTime", end);
    }

    private RelaResourseItemAnalyseActivity open() {
        Intent intent = new Intent().putExtra("Courseprivid", "t-p").putExtra("ResourceID", "r-1").putExtra("Title", "拓展阅读");
        return Robolectric.buildActivity(RelaResourseItemAnalyseActivity.class, intent).setup().get();
    }

    @Test
    public void eachStudentShowsHowOftenAndHowLong() throws Exception {
        // One 60-second read and one 30-second read: the row shows a count of 2 and a total of 90,
        // in seconds.
        log("2026-01-05 08:00:00", "2026-01-05 08:01:00");
        log("2026-01-06 08:00:00", "2026-01-06 08:00:30");
        RelaResourseItemAnalyseActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        // The row shows the display name the stub holds for the student account, not the username
        // stored in the log.
        assertEquals("李明", ((TextView) row.findViewById(R.id.tvStuName)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tvBrowseCount)).getText().toString());
        assertEquals("90", ((TextView) row.findViewById(R.id.tvBrowseTime)).getText().toString());
    }

    @Test
    public void anUnusedResourceShowsTheNoDataText() throws Exception {
        RelaResourseItemAnalyseActivity activity = open();
        View list = activity.findViewById(R.id.recyclerView);
        // With no logs the list is hidden and the no-data text is shown instead.
        await(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoData).getVisibility());
    }
}
