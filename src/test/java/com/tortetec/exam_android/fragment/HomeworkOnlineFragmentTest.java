/*
 * Checks that the unfinished-homework tab keeps its search when the list is pulled to refresh. A
 * rule empties the task table; each helper call seeds one unfinished homework. The test loads
 * three rows, searches by broadcast to narrow them to one, and adds a matching row. A manual
 * refresh must then bring back both matching rows, not all four.
 */
package com.tortetec.exam_android.fragment;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.ExamEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** 我的作业's 未完成 list: a pull-to-refresh after a search keeps the search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeworkOnlineFragmentTest {

    @Rule
    public final TestRule kept = CourseTests.emptied("examTasks");

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
    }

    /** An unfinished homework of the student. */
    private static void homework(String name) {
        // Status 2 with joined 0 and no answers, with an end time far in the future, so the row
        // stays unfinished.
        ExamTests.row("examTasks", "{id:'" + name + "',name:'" + name + "',examStudentId:'" + name + "s',userId:'"
                + ExamTests.STUDENT + "',status:2,joined:0,questionTotal:'2',totalScore:'10',answerNum:0,frequencyNum:0,"
                + "releaseTime:'2026-12-01 08:00:00',endTime:'2099-12-31 23:59:59'}");
    }

    /**
     * The list's adapter is a BaseQuickAdapter of exam entities; the cast gives direct access to
     * its rows.
     */
    @SuppressWarnings("unchecked")
    private static List<ExamEntity> rows(FragmentActivity host) {
        RecyclerView list = host.findViewById(R.id.recyclerView);
        return ((BaseQuickAdapter<ExamEntity>) list.getAdapter()).getData();
    }

    @Test
    public void aPullToRefreshAfterASearchKeepsTheSearch() throws Exception {
        homework("内科作业1");
        homework("内科作业2");
        homework("护理作业1");
        HomeworkOnlineFragment tab = new HomeworkOnlineFragment();
        Bundle args = new Bundle();
        args.putBoolean("actInit", true); // as 我的作业 starts it
        tab.setArguments(args);
        FragmentActivity host = ExamTests.host(tab);
        // All three seeded rows load before any search.
        await(() -> rows(host).size() == 3);
        host.sendBroadcast(new Intent("online").putExtra("name", "护理")); // the search, as the tabs send it
        // Only one seeded name starts with the search prefix.
        await(() -> rows(host).size() == 1);
        // Added after the search, so only a new request to the server can show it.
        homework("护理作业2");
        tab.onRefreshBegin(host.findViewById(R.id.swipeRefreshLayout)); // the list pulled down
        // Waiting for the count to change from 1 shows the refresh has answered before the checks
        // run.
        await(() -> rows(host).size() != 1);
        // Two matching rows and none other: the refresh re-ran the search instead of loading
        // everything.
        assertEquals(2, rows(host).size());
        assertTrue(rows(host).stream().allMatch(e -> e.name.startsWith("护理")));
    }
}
