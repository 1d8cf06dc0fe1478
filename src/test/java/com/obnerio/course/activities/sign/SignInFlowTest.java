/*
 * Runs a sign-in through both roles against the server stub. The teacher creates it with keyword
 * kw1234 and takes the detail intent from the class's sign-in list. The student then fails with a
 * wrong keyword and succeeds with the right one, and the teacher's detail, rebuilt from the saved
 * intent, shows the student as signed. Roles are switched through CourseTests, and the detail
 * intent's activityID links the stored sign rows to this sign-in. seed adds the student to the
 * class; cleanUp deletes the class's members, its sign rows and its sign-ins.
 */
package com.obnerio.course.activities.sign;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.ShellTests.tapOn;
import static com.obnerio.course.CourseTests.closedWithOk;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.DiscussTests;
import com.obnerio.course.releasecourse.SignListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Program 1 at the default screen size: the teacher starts a sign-in with a keyword, taps its row in the class's
 * sign-in list; the student who joined signs in (a wrong keyword refused); the teacher's detail shows the student.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SignInFlowTest {
    private static final String CLASS = DiscussTests.CLASS;

    @Before
    public void seed() throws Exception {
        CourseTests.teacher();
        DiscussTests.seedClass();
        row("classMembers", "classid", CLASS, "username", "student");
    }

    @After
    public void cleanUp() {
        server.Store.table("classMembers").removeIf(m -> m.get("classid").getAsString().equals(CLASS));
        // Sign rows are tied to the class only through their sign-in, so they must be deleted
        // before the activities they point to; otherwise find would return null and leave them
        // behind.
        server.Store.table("signs").removeIf(g -> server.Store.find("activities", "id", g.get("activityid").getAsString()) != null
                && CLASS.equals(server.Store.find("activities", "id", g.get("activityid").getAsString()).get("courseprivid").getAsString()));
        server.Store.table("activities").removeIf(a -> a.has("courseprivid") && a.get("courseprivid").getAsString().equals(CLASS));
    }

    /**
     * One set of extras serves the compose screen and the student's list, which adds
     * loadStudentSignFragment to the same extras.
     */
    private static Intent classExtras() {
        return new Intent().putExtra("coursePrivID", CLASS).putExtra("classId", CLASS).putExtra("courseId", "201")
                .putExtra("courseName", "内科学导论").putExtra("className", "讨论班").putExtra("teacherName", "teacher");
    }

    /**
     * Waits until the first child is a sign-in row with tvSignName, not just any child of the
     * list.
     */
    private static RecyclerView listed(android.app.Activity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvSignName) != null);
        return list;
    }

    @Test
    public void theTeachersDetailShowsTheStudentWhoSignedInWithTheKeyword() throws Exception {
        AddSignActivity add = Robolectric.buildActivity(AddSignActivity.class, classExtras()).setup().get();
        ((EditText) add.findViewById(R.id.etKeyword)).setText("kw1234");
        click(add.findViewById(R.id.tvRight));
        closedWithOk(add);

        SignListActivity signs = Robolectric.buildActivity(SignListActivity.class, new Intent().putExtra("coursePrivID", CLASS)).setup().get();
        tapOn(listed(signs).getChildAt(0).findViewById(R.id.tvSignName)); // the row takes the tap
        // The detail intent is kept so the teacher's detail can be rebuilt from it after the
        // student has signed in.
        Intent detail = shadowOf(signs).getNextStartedActivity();
        assertEquals(SignDetailActivity.class.getName(), detail.getComponent().getClassName());

        CourseTests.student();
        SignListActivity mine = Robolectric.buildActivity(SignListActivity.class,
                classExtras().putExtra("loadStudentSignFragment", true)).setup().get();
        RecyclerView list = listed(mine);
        // The row's button opens the keyword dialog, which is then taken as the latest dialog.
        click(list.getChildAt(0).findViewById(R.id.btn));
        Dialog keyword = ShadowDialog.getLatestDialog();
        ((EditText) keyword.findViewById(R.id.et_course_num)).setText("wrong1");
        click(keyword.findViewById(R.id.tv_confirm));
        await(() -> "签到口令错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused keyword must leave no sign row for this student and this sign-in, which is
        // found through the detail intent's activityID.
        assertFalse(server.Store.table("signs").stream().anyMatch(g -> g.get("username").getAsString().equals("student")
                && g.get("activityid").getAsString().equals(detail.getStringExtra("activityID"))));
        // A second attempt needs a new tap on the button and a fresh lookup of the latest dialog.
        click(list.getChildAt(0).findViewById(R.id.btn));
        keyword = ShadowDialog.getLatestDialog();
        ((EditText) keyword.findViewById(R.id.et_course_num)).setText("kw1234");
        click(keyword.findViewById(R.id.tv_confirm));
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));

        // The teacher role is restored before the detail is built, because the detail is the
        // teacher's view.
        CourseTests.teacher();
        SignDetailActivity shown = Robolectric.buildActivity(SignDetailActivity.class, detail).setup().get();
        RecyclerView students = shown.findViewById(R.id.recyclerView);
        // The two children are the header and the one class member who signed in.
        await(() -> students.getChildCount() == 2);
        TextView name = students.getChildAt(1).findViewById(R.id.tvName);
        assertEquals("student", name.getText().toString());
        assertEquals("已签到", ((TextView) students.getChildAt(1).findViewById(R.id.tvState)).getText().toString());
        tapOn(name); // on the screen below the detail's header
    }
}
