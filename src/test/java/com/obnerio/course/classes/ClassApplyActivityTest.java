/*
 * Checks ClassApplyActivity's accept path against the test store. Before the test, members of
 * every class whose id starts with t- are dropped, and the apply table is cut to one request from
 * student for class t-3. The test opens the activity for t-3 and expects that request as the
 * list's second child. It then taps accept, waits for the empty view, and looks for the new member
 * row.
 */
package com.obnerio.course.classes;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** A teacher accepts a student's request to join a class (classApplyUserList, classApplyConfirm). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ClassApplyActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        // Members left from an earlier run would make the final anyMatch pass without the accept;
        // removing the t- classes' members makes the row come only from this run.
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().startsWith("t-"));
        // Clearing before the single insert leaves exactly one pending request, so the list
        // empties once it is accepted.
        server.Store.table("classApply").clear();
        row("classApply", "applyid", "t-ap1", "classid", "t-3", "username", "student");
    }

    @Test
    public void anAcceptedStudentJoinsTheClassAndLeavesTheList() throws Exception {
        ClassApplyActivity activity = Robolectric.buildActivity(ClassApplyActivity.class,
                new Intent().putExtra("classId", "t-3")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The request is read from child 1, so the wait is for more than one child rather than for
        // any child.
        await(() -> list.getChildCount() > 1);
        View row = list.getChildAt(1);
        // The apply row holds only the username; the name in front of "(student)" comes from
        // elsewhere in the data the list is built from.
        assertEquals("李明 (student)", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        click(row.findViewById(R.id.iv_accept));
        // tv_empty turning visible shows the accepted request has left the list.
        await(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertTrue(server.Store.table("classMembers").stream()
                .anyMatch(m -> m.get("classid").getAsString().equals("t-3") && m.get("username").getAsString().equals("student")));
    }
}
