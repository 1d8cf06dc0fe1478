package com.obnerio.course.analyse;

import static com.obnerio.ShellTests.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A released PPT unit's totals in a class, counted from the students' reading logs (resourceStatisticResult whole). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class CourseResourseAnalyseActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void seed() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("teacher", "654321");
        server.Store.table("resourceLogs").removeIf(l -> "an-1".equals(l.get("CoursePrivID").getAsString()));
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().equals("an-1"));
        JsonObject m = new JsonObject();
        m.addProperty("classid", "an-1");
        m.addProperty("username", "student");
        server.Store.table("classMembers").add(m);
        for (String[] read : new String[][]{{"2026-01-01 08:00:00", "2026-01-01 08:01:00"}, {"2026-01-02 08:00:00", "2026-01-02 08:02:00"}}) {
            JsonObject log = new JsonObject();
            log.addProperty("UserName", "student");
            log.addProperty("CoursePrivID", "an-1");
            log.addProperty("CourseItemID", "u-an1");
            log.addProperty("startTime", read[0]);
            log.addProperty("endTime", read[1]);
            log.addProperty("Pages", "1,2");
            server.Store.table("resourceLogs").add(log);
        }
    }

    @Test
    public void theClassReadingTotalsShow() throws Exception {
        // the extras of the units tab's analysis button for a PPT unit
        Intent intent = new Intent().putExtra("Courseprivid", "an-1").putExtra("Courseitemid", "u-an1").putExtra("titlename", "绪论")
                .putExtra("resourcetype", 0).putExtra("courseId", "201");
        CourseResourseAnalyseActivity activity = Robolectric.buildActivity(CourseResourseAnalyseActivity.class, intent).setup().get();
        await(() -> activity.getSupportFragmentManager().getFragments().size() > 0
                && activity.getSupportFragmentManager().getFragments().get(0).getView() != null);
        View totals = activity.getSupportFragmentManager().getFragments().get(0).getView();
        await(() -> "总阅读次数：\t2".equals(((TextView) totals.findViewById(R.id.tvReads)).getText().toString()));
        assertEquals("已读：1人", ((TextView) totals.findViewById(R.id.tvHasRead)).getText().toString());
        assertEquals("总人数：1人", ((TextView) totals.findViewById(R.id.tvPersonCount)).getText().toString());
        assertEquals("总时长：\t3分", ((TextView) totals.findViewById(R.id.tvCountTime)).getText().toString());
    }
}
