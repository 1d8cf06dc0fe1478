/*
 * Drives AddExamActivity for course 201 against the tPapers and courseItems tables. It checks that
 * a ticked paper is added as a unit of type "1", that confirming with no paper ticked is refused,
 * and that a paper preselected twice is cleared by one tap. signIn removes every paper of user
 * 10002 and then seeds two, so earlier runs leave no extra papers of that user. open waits for two
 * rows and lays the list out, so rows have view holders before the tests tap their check boxes.
 */
package com.obnerio.course.courseware.study;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static com.obnerio.course.CourseTests.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.courseware.study.adapter.AddExamAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The teacher's exam papers (paper/list) added to a course as units (cmd=courseReleBatchResource). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddExamActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        server.Store.table("courseItems").clear();
        // Only rows of user 10002, the user paper() writes, are removed; papers of other users in
        // the table stay.
        server.Store.table("tPapers").removeIf(p -> "10002".equals(p.get("userId").getAsString()));
        server.Store.table("tPapers").add(paper("p-1", "心电图期中测试"));
        server.Store.table("tPapers").add(paper("p-2", "心律失常小测"));
    }

    /**
     * Every paper gets userId 10002 and the same question and score totals; only the id and the
     * name vary.
     */
    private static JsonObject paper(String id, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("userId", "10002");
        p.addProperty("paperName", name);
        p.addProperty("beginCreateDate", "2026-12-01 09:00:00");
        p.addProperty("questionTotal", "20");
        p.addProperty("scoreTotal", "100");
        return p;
    }

    private static AddExamActivity open() throws InterruptedException {
        AddExamActivity activity = Robolectric.buildActivity(AddExamActivity.class, new Intent().putExtra("courseId", "201")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The check is >= 2 rather than == 2, which leaves room for rows beyond the two seeded
        // papers.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // The layout gives each row a view holder, so the tests can reach their ll_checkbox views.
        laidOut(list, 1080, 1920);
        return activity;
    }

    @Test
    public void aChosenPaperBecomesAUnit() throws Exception {
        AddExamActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Position 1 is the second seeded paper, so the unit is expected to carry its name; the
        // tap goes to the ll_checkbox area, not to the row itself.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_checkbox));
        click(activity.findViewById(R.id.viewCertain));
        closedWithOk(activity);
        JsonObject unit = server.Store.table("courseItems").get(0);
        assertEquals("心律失常小测", unit.get("name").getAsString());
        // A unit made from a paper is expected to be stored with type "1".
        assertEquals("1", unit.get("type").getAsString());
    }

    @Test
    public void addingWithNoPaperChosenIsRefused() throws Exception {
        AddExamActivity activity = open();
        click(activity.findViewById(R.id.viewCertain));
        assertEquals(activity.getString(R.string.select_paper), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaperPreselectedTwiceIsUnselectedByOneTap() throws Exception {
        AddExamActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ((AddExamAdapter) list.getAdapter()).setSelectId("p-1");
        ((AddExamAdapter) list.getAdapter()).setSelectId("p-1"); // the same preselection restored again
        // The list is laid out again after the two setSelectId calls, before row 0 is tapped.
        laidOut(list, 1080, 1920);
        // One tap on p-1's box must leave nothing chosen even though it was preselected twice, as
        // the refusal toast below shows.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_checkbox));
        click(activity.findViewById(R.id.viewCertain));
        assertEquals(activity.getString(R.string.select_paper), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
