/*
 * Drives the student's exam home page in a plain host screen against the server's store and checks
 * what it shows. Each setUp signs student 10001 in, empties five tables and adds two exams of that
 * student, one exam of another user and one wrong question, so the shown counts come from those
 * rows. One test reloads tables from seed.json instead. The tests wait with ExamTests.await for
 * the page's loads to land before asserting. The title-bar test taps in a fixed order because what
 * the right image opens depends on the selected tab.
 */
package com.tortetec.exam_android;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.activity.AllTotalActivity;
import com.tortetec.exam_android.activity.RecombinationErrorActivity1;
import com.tortetec.exam_android.view.StudentSearchPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * S0: the student's exam home welcomes the signed-in student and shows the server's counts, and the sign-up tab only when
 * the server allows it; its title bar opens the wrong-question paper, the homework search and (on the statistics tab) the totals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Must run first: begin resets the login preferences and signs in the user 10001 that the
        // rows below are keyed to.
        ExamTests.begin();
        // The store outlives a test class, so clearing first makes the counts depend only on the
        // rows added here. Emptying signupExams keeps the sign-up tab away unless a test adds a
        // row.
        ExamTests.clear("exams", "examTasks", "questionWrong", "questionCollect", "signupExams");
        ExamTests.row("exams", "{id:'e1',name:'期中考试',paperId:'p1',examStudentId:'s1',userId:'10001',status:1}");
        ExamTests.row("exams", "{id:'e2',name:'期末考试',paperId:'p2',examStudentId:'s2',userId:'10001',status:3}");
        // Belongs to another user, so the count must leave it out: two of the three exams are
        // 10001's, giving 我的考试(2).
        ExamTests.row("exams", "{id:'e3',name:'他人考试',paperId:'p3',examStudentId:'s3',userId:'10002',status:1}");
        ExamTests.row("questionWrong", "{id:'w1',userId:'10001',questionModelName:'单选题'}");
    }

    @Test
    public void homeShowsTheStudentsCountsAndTabs() throws Exception {
        MainFragment page = new MainFragment();
        View root = ExamTests.host(page).findViewById(android.R.id.content);
        TextView exams = root.findViewById(R.id.tv_mytack);
        TextView wrong = root.findViewById(R.id.tv_myerror);
        ViewPager pager = root.findViewById(R.id.pager);
        // The count and the pager are filled by separate loads, so both are awaited together
        // before the other assertions.
        await(() -> "我的考试(2)".contentEquals(exams.getText()) && pager.getAdapter() != null);
        assertEquals("我的错题(1)", wrong.getText().toString());
        // Five tabs with no open sign-up; anOpenSignUpAddsTheSignUpTab expects six once a sign-up
        // row exists.
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void theStudentSignedInIsWelcomedByNameWithHisSeededWork() throws Exception {
        // Replaces setUp's rows with seed.json's, so the expected counts (2 homework, 2 exams, 3
        // wrong) are the seed's and not setUp's.
        ExamTests.seeded("exams", "examTasks", "questionWrong", "questionCollect");
        View root = ExamTests.host(new MainFragment()).findViewById(android.R.id.content);
        TextView homework = root.findViewById(R.id.tv_myhomework);
        await(() -> "我的作业(2)".contentEquals(homework.getText()));
        assertEquals("欢迎您student", ((TextView) root.findViewById(R.id.home_name)).getText().toString());
        assertEquals("我的考试(2)", ((TextView) root.findViewById(R.id.tv_mytack)).getText().toString());
        assertEquals("我的错题(3)", ((TextView) root.findViewById(R.id.tv_myerror)).getText().toString());
    }

    @Test
    public void anOpenSignUpAddsTheSignUpTab() throws Exception {
        // A single sign-up row is enough for the server to allow signing up, which adds a sixth
        // tab and shows its tab button.
        ExamTests.row("signupExams", "{id:'su1',name:'春季报名'}");
        View root = ExamTests.host(new MainFragment()).findViewById(android.R.id.content);
        ViewPager pager = root.findViewById(R.id.pager);
        await(() -> pager.getAdapter() != null);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.student_tab5_lin).getVisibility());
    }

    @Test
    public void theTitleBarOpensThePaperTheSearchAndTheTotals() throws Exception {
        FragmentActivity host = ExamTests.host(new MainFragment());
        View root = host.findViewById(android.R.id.content);
        ViewPager pager = root.findViewById(R.id.pager);
        await(() -> pager.getAdapter() != null);
        assertEquals("题库", ((TextView) root.findViewById(R.id.titlebar_title)).getText().toString());

        // Found by its shown text, not an id. tap idles the main looper so the click listener has
        // run before the started activity is read.
        ExamTests.tap(ExamTests.find(root, "错题组卷"));
        assertEquals(RecombinationErrorActivity1.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        ExamTests.tap(root.findViewById(R.id.titlebar_rightimage2)); // on the homework tab: search it by name
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof StudentSearchPopup);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        ExamTests.tap(root.findViewById(R.id.student_tab4_lin)); // 统计
        // The same right image now opens the totals instead of the search popup, because the
        // statistics tab is selected.
        ExamTests.tap(root.findViewById(R.id.titlebar_rightimage2));
        assertEquals(AllTotalActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
