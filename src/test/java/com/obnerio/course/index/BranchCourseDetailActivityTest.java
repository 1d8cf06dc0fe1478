/*
 * Walks a branch user from the course tab into BranchCourseDetailActivity and uses its actions.
 * Before each test the student and teacher rows get BranchName 一分院 and BranchId b1, old copies and
 * old bc-1 memberships are removed, and course bc is seeded if missing, with its class, one group
 * and two units. After each test BranchName is blanked again. openFirstBranchCourse hosts
 * CourseFragment, opens the branch tab, clicks the first row and builds the detail screen from the
 * Intent that click started. From there the teacher copies, the student joins, or the catalogue is
 * read. The 3000dp-high screen lets each RecyclerView lay out its rows as children, which the
 * child checks rely on.
 */
package com.obnerio.course.index;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A branch user browses the branch courses tab, opens one, copies it (teacher) or joins its class (student). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class BranchCourseDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Called once for the class, before any test reads or seeds server.Store.
        ShellTests.startServer();
    }

    @Before
    public void seed() {
        LocalStoreTest.resetSingletons();
        // Both roles are put in branch b1 so either one sees the branch course tab.
        for (String name : new String[]{"student", "teacher"}) {
            JsonObject u = server.Store.find("users", "UserName", name);
            u.addProperty("BranchName", "一分院");
            u.addProperty("BranchId", "b1");
        }
        // Copies are marked by copiedfrom, so removing them first means the copy test finds only
        // its own.
        server.Store.table("courses").removeIf(c -> c.has("copiedfrom"));
        // Drops an earlier join, so the student's button reads 加入课程 again.
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().equals("bc-1"));
        // Course bc and its class, group and units are seeded together, only when bc is absent.
        if (server.Store.find("courses", "courseid", "bc") == null) {
            row("courses", "courseid", "bc", "name", "分院诊断学", "creater", "admin", "introduce", "分院共享课程",
                    "branchid", "b1", "innercode", "01", "classifyname", "临床");
            row("classes", "id", "bc-1", "name", "分院班", "classcode", "BC0001", "courseid", "bc", "status", "1");
            row("groups", "groupid", "9101", "groupname", "第一章", "courseid", "bc");
            // Each entry is courseitemid, name, groupid, type. 9102 sits in group 9101; 9103 has
            // an empty groupid, so it lists as ungrouped.
            String[][] units = {{"9102", "病史采集", "9101", "0"}, {"9103", "体格检查练习", "", "1"}};
            for (String[] u : units) {
                row("courseItems", "courseitemid", u[0], "name", u[1], "groupid", u[2], "type", u[3], "trylisten", "1",
                        "courseid", "bc");
            }
        }
    }

    @After
    public void leaveBranch() {
        for (String name : new String[]{"student", "teacher"}) {
            // Only BranchName is blanked; BranchId is left at b1.
            server.Store.find("users", "UserName", name).addProperty("BranchName", "");
        }
    }

    /** Course tab -> branch courses -> the first row: the detail screen as the list opens it. */
    private static BranchCourseDetailActivity openFirstBranchCourse() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found and clicked on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CourseFragment.newInstance(null, null, null)).commitNow();
        click(host.findViewById(R.id.tv_branch_course));
        android.view.View pager = host.findViewById(R.id.viewPager);
        // The branch list loads after the tab click, so the test waits until the pager's list
        // shows at least one row.
        await(() -> {
            RecyclerView list = pager.findViewById(R.id.recyclerView);
            return list != null && list.isShown() && list.getChildCount() > 0;
        });
        RecyclerView list = pager.findViewById(R.id.recyclerView);
        // The first row must be the seeded course; otherwise the test would open some other
        // course.
        assertEquals("分院诊断学", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        click(list.getChildAt(0));
        // Under Robolectric the click only records the Intent, so the detail screen is built from
        // it by hand with the same extras the list sends.
        Intent open = shadowOf(host).getNextStartedActivity();
        BranchCourseDetailActivity detail = Robolectric.buildActivity(BranchCourseDetailActivity.class, open).setup().get();
        // The detail loads after setup, so the test waits until the course name is shown.
        await(() -> "分院诊断学".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        return detail;
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void aTeacherCopiesABranchCourse() throws Exception {
        ShellTests.signIn("teacher", "654321");
        BranchCourseDetailActivity detail = openFirstBranchCourse();
        TextView left = detail.findViewById(R.id.tv_left);
        // Before copying, the teacher's left button offers 复用课程; after success it turns into 课程管理.
        assertEquals("复用课程", left.getText().toString());
        click(left);
        confirm();
        // The copy's toast comes after the confirm returns, so the test polls for it.
        await(() -> "复用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("课程管理", left.getText().toString());
        // Any course with copiedfrom whose creater is teacher counts as the copy.
        assertTrue(server.Store.table("courses").stream().anyMatch(c -> c.has("copiedfrom")
                && c.get("creater").getAsString().equals("teacher")));
    }

    @Test
    public void aStudentJoinsABranchCourse() throws Exception {
        ShellTests.signIn("student", "123456");
        BranchCourseDetailActivity detail = openFirstBranchCourse();
        TextView right = detail.findViewById(R.id.tv_right);
        // The student's right button offers to join, and after success it reads 课程学习.
        assertEquals("加入课程", right.getText().toString());
        click(right);
        confirm();
        await(() -> "加入课程成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("课程学习", right.getText().toString());
        // Joining adds a classMembers row tying the student to class bc-1.
        assertTrue(server.Store.table("classMembers").stream().anyMatch(m -> m.get("classid").getAsString().equals("bc-1")
                && m.get("username").getAsString().equals("student")));
    }

    @Test
    public void theCatalogueListsTheUnitsByGroupAndAPaperOnlyTellsSo() throws Exception {
        ShellTests.signIn("student", "123456");
        BranchCourseDetailActivity detail = openFirstBranchCourse();
        ((android.support.design.widget.TabLayout) detail.findViewById(R.id.tab)).getTabAt(1).select();
        android.view.View pager = detail.findViewById(R.id.viewpager);
        await(() -> {
            RecyclerView list = pager.findViewById(R.id.recyclerview);
            // The four rows expected are the group, its unit, the ungrouped heading and the
            // ungrouped unit.
            return list != null && list.getChildCount() == 4;
        });
        RecyclerView list = pager.findViewById(R.id.recyclerview);
        String[] rows = {"第一章", "病史采集", "以下是未分组的教学单元：", "体格检查练习"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        // Row 3 is 体格检查练习, the type 1 unit; tapping it only shows branch_paper_hint.
        click(list.getChildAt(3));
        assertEquals(detail.getString(R.string.branch_paper_hint), ShadowToast.getTextOfLatestToast());
    }
}
