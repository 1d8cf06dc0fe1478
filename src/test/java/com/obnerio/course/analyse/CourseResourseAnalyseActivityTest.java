/*
 * Checks the whole-class reading totals for a PPT unit, which CourseResourseAnalyseActivity shows
 * in its first fragment. seed resets class an-1 to one member with two reading logs, so every
 * total has a known value.
 */
package com.obnerio.course.analyse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

/** A released PPT unit's totals in a class, counted from the students' reading logs (resourceStatisticResult whole). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class CourseResourseAnalyseActivityTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        // Earlier logs and members of an-1 are removed first so they cannot add to the counts.
        server.Store.table("resourceLogs").removeIf(l -> "an-1".equals(l.get("CoursePrivID").getAsString()));
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().equals("an-1"));
        row("classMembers", "classid", "an-1", "username", "student");
        // The two reads, on different days, last one and two minutes.
        for (String[] read : new String[][]{{"2026-01-01 08:00:00", "2026-01-01 08:01:00"}, {"2026-01-02 08:00:00", "2026-01-02 08:02:00"}}) {
            row("resourceLogs", "UserName", "student", "CoursePrivID", "an-1", "CourseItemID", "u-an1",
                    "startTime", read[0], "endTime", read[1], "Pages", "1,2");
        }
    }

    @Test
    public void theClassReadingTotalsShow() throws Exception {
        // the extras of the units tab's analysis button for a PPT unit
        Intent intent = new Intent().putExtra("Courseprivid", "an-1").putExtra("Courseitemid", "u-an1").putExtra("titlename", "绪论")
                .putExtra("resourcetype", 0).putExtra("courseId", "201");
        CourseResourseAnalyseActivity activity = Robolectric.buildActivity(CourseResourseAnalyseActivity.class, intent).setup().get();
        // The totals are in a fragment the activity adds, so the test waits until it exists and
        // has a view before it looks up the text views.
        await(() -> activity.getSupportFragmentManager().getFragments().size() > 0
                && activity.getSupportFragmentManager().getFragments().get(0).getView() != null);
        View totals = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // Two logs give 2 reads; both belong to one student, so 1 of 1 person has read; and 1 plus
        // 2 minutes give the 3-minute total. The tab character is part of the expected text of the
        // reads and time labels.
        await(() -> "总阅读次数：\t2".equals(((TextView) totals.findViewById(R.id.tvReads)).getText().toString()));
        assertEquals("已读：1人", ((TextView) totals.findViewById(R.id.tvHasRead)).getText().toString());
        assertEquals("总人数：1人", ((TextView) totals.findViewById(R.id.tvPersonCount)).getText().toString());
        assertEquals("总时长：\t3分", ((TextView) totals.findViewById(R.id.tvCountTime)).getText().toString());
    }
}
