/*
 * Tests AddTogetherBuildTeacherActivity for course 201 with "teacher" excluded. It covers the
 * listing of the other branch teachers, adding a ticked teacher, refusing to add with no choice,
 * and keeping a confirmed search across a pull to refresh. Each test starts signed in as the
 * teacher with courseTeachers cleared. rows() waits for exactly the two teacher rows before any
 * test reads the list.
 */
package com.obnerio.course.coursemanage;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The course creator picks a co-building teacher among the branch's teachers, the seeded teacher2 and teacher3 (branchTeacherList, addCommonTeacher). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class AddTogetherBuildTeacherActivityTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        // Clearing before each test lets addingWithNobodyChosenAsksForATeacher require an empty
        // table, and lets anyMatch see only rows this test wrote.
        server.Store.table("courseTeachers").clear();
    }

    // as TogetherTeacherActivity opens it: the course's teachers are excluded
    private AddTogetherBuildTeacherActivity open() {
        // excludeNames "teacher" leaves the signed-in teacher off the list, so only the two seeded
        // others remain.
        Intent intent = new Intent().putExtra("courseId", "201").putExtra("excludeNames", "teacher");
        return Robolectric.buildActivity(AddTogetherBuildTeacherActivity.class, intent).setup().get();
    }

    private static RecyclerView rows(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waiting for exactly 2, not for more than 0, means a list still loading is never read.
        await(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void aChosenTeacherBecomesACoBuilder() throws Exception {
        AddTogetherBuildTeacherActivity activity = open();
        RecyclerView list = rows(activity);
        // Child 0 is teacher2, so that is the name expected among the course's teachers
        // afterwards.
        assertEquals("teacher2", ((TextView) list.getChildAt(0).findViewById(R.id.tvLoginName)).getText().toString());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        click(activity.findViewById(R.id.v_click_add_teacher));
        closedWithOk(activity);
        assertTrue(server.Store.table("courseTeachers").stream()
                .anyMatch(t -> t.get("courseid").getAsString().equals("201") && t.get("username").getAsString().equals("teacher2")));
    }

    @Test
    public void addingWithNobodyChosenAsksForATeacher() throws Exception {
        AddTogetherBuildTeacherActivity activity = open();
        rows(activity);
        click(activity.findViewById(R.id.v_click_add_teacher));
        // The toast comes from the no_teacher_selected string; the activity stays open and nothing
        // is written.
        assertEquals(activity.getString(R.string.no_teacher_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.Store.table("courseTeachers").isEmpty());
    }

    /** A pull after a confirmed search reloads the searched teachers, not the whole branch. */
    @Test
    public void aRefreshKeepsTheConfirmedSearch() throws Exception {
        AddTogetherBuildTeacherActivity activity = open();
        RecyclerView list = rows(activity);
        // Child 1 of the MaterialSearchBar is cast to EditText, so this lookup depends on the
        // bar's child order.
        EditText edit = (EditText) ((MaterialSearchBar) activity.findViewById(R.id.searchBar)).getChildAt(1);
        edit.setText("teacher3");
        // IME_ACTION_SEARCH plays the keyboard's search key, which is what confirms the typed text
        // as the search.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One row left means only teacher3 matched.
        await(() -> list.getChildCount() == 1);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // autoRefresh starts a pull refresh; waiting for RefreshState.None lets the reload finish
        // before counting.
        refresh.autoRefresh();
        await(() -> refresh.getState() == RefreshState.None);
        // The adapter's count is used, not the child count: 1 means the reload kept "teacher3",
        // while a full branch reload would give 2.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
