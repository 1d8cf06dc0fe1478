/*
 * Hosts StudentFragment for class sf-1 in a bare activity and checks its list against the store.
 * One test removes the single member after a confirm dialog. The other lets an applicant in
 * through the title row's accept button, which first asks for a selection. seed recreates the
 * class and resets its members to the one user "student", whom the tests find on screen by the
 * name 李明.
 */
package com.obnerio.course.releasecourse;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.ShellTests.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The class hub's students tab: the class's students (classUserList); one is removed (delClassUser), an applicant let in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h3000dp")
public class StudentFragmentTest {

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        CourseTests.teachersClass("sf-1", "学生班", "SF0001", "201");
        // Old members of sf-1 are cleared before the one is added, so the removal test can wait
        // for the class to have none.
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().equals("sf-1"));
        CourseTests.row("classMembers", "classid", "sf-1", "username", "student");
    }

    /**
     * commitNow makes the fragment's view, and so its RecyclerView, exist before it is looked up
     * in the host.
     */
    private static RecyclerView students() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StudentFragment.newInstance("sf-1", 0, "内科学导论", "学生班", "SF0001", "teacher", false, "201"))
                .commitNow();
        return host.findViewById(R.id.recyclerView);
    }

    /** The row of the list whose view nameId reads 李明, once it shows. */
    private static View row(RecyclerView list, int nameId) throws InterruptedException {
        // A one-element array lets the lambda return the found row. nameId lets the same search
        // find member rows (tvLoginName) or applicant rows (tv_login_name). Only attached children
        // are scanned, and the last match wins.
        View[] row = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(nameId);
                if (name != null && "李明".contentEquals(name.getText())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void aStudentIsRemovedAfterConfirming() throws Exception {
        View student = row(students(), R.id.tvLoginName);
        click(student.findViewById(R.id.iv_remove));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除该学生？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // With a single member seeded, an empty set of sf-1 members shows the removal reached the
        // store.
        await(() -> rows("classMembers").stream().noneMatch(m -> m.get("classid").getAsString().equals("sf-1")));
    }

    /** A join request: accepting asks for a choice first, then lets the chosen student into the class (classApplyConfirmBatch). */
    @Test
    public void aChosenApplicantIsLetIn() throws Exception {
        // Members are cleared, so the only 李明 row is the applicant's; old applications are
        // cleared, so only ap-sf1 can be let in.
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().equals("sf-1"));
        server.Store.table("classApply").removeIf(a -> a.get("classid").getAsString().equals("sf-1"));
        CourseTests.row("classApply", "applyid", "ap-sf1", "classid", "sf-1", "username", "student");
        RecyclerView list = students();
        View applicant = row(list, R.id.tv_login_name);
        // The list's first child is taken as the title row that holds the accept icon.
        View title = list.getChildAt(0);
        // Accepting with nothing checked shows only a toast and no dialog.
        click(title.findViewById(R.id.iv_accept));
        assertEquals("请先选择学生", ShadowToast.getTextOfLatestToast());
        click(applicant.findViewById(R.id.im_all_checkbox));
        click(title.findViewById(R.id.iv_accept));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认要同意吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // Waiting for a member row named 李明 shows the list has reloaded with the applicant as a
        // member. The store is then checked: the member was added and the application removed.
        row(list, R.id.tvLoginName);
        assertTrue(server.Store.table("classMembers").stream().anyMatch(m -> m.get("classid").getAsString().equals("sf-1")));
        assertTrue(server.Store.table("classApply").stream().noneMatch(a -> a.get("applyid").getAsString().equals("ap-sf1")));
    }
}
