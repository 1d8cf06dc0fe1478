/*
 * Tests AddStudentActivity opened for class t-1 of course 201, with results checked in the
 * classMembers table of server.Store through inClass. The seed deletes every class and membership
 * whose id starts with "t-" and recreates t-1, created by the teacher, so no test starts with a
 * member. The tests cover adding a searched student, refusing a confirm with nobody ticked, and
 * clearing a typed word before any search.
 */
package com.obnerio.course.student;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A teacher adds students to a class: search, tick, confirm (saveBranchUser). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddStudentActivityTest {

    /**
     * The prefix match removes every "t-" class and membership, including ones other tests add,
     * and t-1 is then recreated.
     */
    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        server.Store.table("classes").removeIf(c -> c.get("id").getAsString().startsWith("t-"));
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().startsWith("t-"));
        row("classes", "id", "t-1", "name", "一班", "classcode", "T1", "courseid", "201", "creator", "teacher");
    }

    /**
     * The activity reads the class and course from these extras; setup() takes it through resume.
     */
    private AddStudentActivity open() {
        Intent intent = new Intent().putExtra("classId", "t-1").putExtra("courseId", "201");
        return Robolectric.buildActivity(AddStudentActivity.class, intent).setup().get();
    }

    /**
     * A membership counts only when both the class id t-1 and the user name match.
     */
    private boolean inClass(String user) {
        return server.Store.table("classMembers").stream()
                .anyMatch(m -> m.get("classid").getAsString().equals("t-1") && m.get("username").getAsString().equals(user));
    }

    @Test
    public void aStudentFoundBySearchIsAddedToTheClass() throws Exception {
        AddStudentActivity activity = open();
        // The student area is tapped, then the search box, before any text is typed, and the
        // search runs from the search icon.
        ShellTests.tapOn(activity.findViewById(R.id.clickAreaStudent));
        ShellTests.tapOn(activity.findViewById(R.id.etSearch));
        ((EditText) activity.findViewById(R.id.etSearch)).setText("student");
        ShellTests.tapOn(activity.findViewById(R.id.ivSearch));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first result's name must start with the student's display name; startsWith allows
        // more text after the name in that label.
        await(() -> list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString().startsWith("李明"));
        ShellTests.tapOn(list.getChildAt(0));
        // One tapped row sets the selected counter to "1".
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvSelected)).getText().toString());
        ShellTests.tapOn(activity.findViewById(R.id.tvCertain));
        // Confirming closes the screen once the save answers, and only then is the membership
        // checked.
        await(activity::isFinishing);
        assertTrue(inClass("student"));
    }

    @Test
    public void confirmingWithNobodyChosenAsksForAStudent() {
        AddStudentActivity activity = open();
        // Confirming straight away, with no search and no tick, is refused locally.
        click(activity.findViewById(R.id.tvCertain));
        assertEquals("请选择要添加的学生", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(inClass("student"));
    }

    /** Clearing a typed word before any search leaves the classes listed. */
    @Test
    public void clearingAWordBeforeAnySearchKeepsTheClasses() throws Exception {
        AddStudentActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for the initial list to fill before typing, so the clear acts on a populated list.
        await(() -> list.getChildCount() > 0);
        ((EditText) activity.findViewById(R.id.etSearch)).setText("李");
        // The clear button is tapped before any search has run.
        click(activity.findViewById(R.id.ivClear));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
