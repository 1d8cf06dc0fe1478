/*
 * Checks several things on the student's screens. Tapping a row on the exam or homework list
 * downloads that paper into local storage through SubjectService, and a downloaded paper then
 * opens showing its question text. Recreating the homework screen keeps two tab fragments, with
 * only the online one visible. The homework search filters by name, and a paper composed from
 * wrong questions shows its chosen subject. Before each test, setUp reseeds the exams and
 * examTasks tables and calls downloads(). row() lays a RecyclerView out at a fixed size so that
 * its rows exist as children before they are searched.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static com.tortetec.exam_android.ExamTests.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.fragment.HomeworkFinishFragment;
import com.tortetec.exam_android.fragment.HomeworkOnlineFragment;
import com.tortetec.exam_android.fragment.NewTab1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** S4: the seeded student's exam and homework papers downloaded from 我的考试 and 我的作业, the homework search, a composed paper's subject. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyPapersTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        // The tests download exam 701 and homework 9011, which are read from these two tables.
        ExamTests.seeded("exams", "examTasks");
        ExamTests.downloads();
    }

    @Test
    public void myExamDownloadsItsPaperWhoseFirstQuestionShowsItsWords() throws Exception {
        // The paper is removed from local storage first, so the click below has to download it. If
        // it were kept, findPaperById could succeed before any download happened.
        new SubjectService().delete("701");
        ExamActivity exams = Robolectric.buildActivity(ExamActivity.class).setup().get();
        RecyclerView list = exams.findViewById(R.id.recyclerView);
        // row() returns null until the list has a row holding an online_title view, so this wait
        // covers the list loading.
        await(() -> row(list, R.id.online_title) != null);
        row(list, R.id.online_title).performClick();
        // The condition given to awaitTicking is the lookup of paper 701 in local storage, which
        // succeeds only after the download has stored it.
        awaitTicking(() -> new SubjectService().findPaperById("701"));

        Bundle b = new Bundle(); // as the exam notice starts the sitting
        b.putString("type", "isExam");
        b.putString("testName", "内科学期末考试");
        b.putString("testId", "701");
        b.putString("examStudentId", "7011");
        // The time is in milliseconds: 3600_000 is 60 minutes.
        b.putLong("time", 3600_000L);
        Activity paper = Robolectric.buildActivity(DoSubjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoSubjectActivity.class).putExtras(b)).setup().get();
        // The question stem and then one option's text are searched across the whole window, so
        // the paper must have been read from storage and drawn.
        await(() -> ExamTests.find(paper.getWindow().getDecorView(), "高血压的诊断标准是") != null);
        assertNotNull(ExamTests.find(paper.getWindow().getDecorView(), "收缩压≥140mmHg"));
    }

    @Test
    public void myUnfinishedHomeworkDownloadsAndOpensWithItsScores() throws Exception {
        // Removing 9011 from storage makes the first click below fetch the paper.
        new SubjectService().delete("9011");
        HomeWorkActivity homework = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        RecyclerView list = homework.findViewById(R.id.recyclerView);
        await(() -> row(list, R.id.online_title) != null);
        row(list, R.id.online_title).performClick(); // the server's clock first, then the paper
        awaitTicking(() -> new SubjectService().findPaperById("9011"));
        Thread.sleep(300);
        // With the paper now stored, this second click is the one expected to start the answer
        // screen.
        row(list, R.id.online_title).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // still returns it.
        awaitTicking(() -> shadowOf(homework).peekNextStartedActivity() != null);
        Intent open = shadowOf(homework).getNextStartedActivity();
        assertEquals(DoHomeWorkSubjectActivity.class.getName(), open.getComponent().getClassName());
        Activity paper = Robolectric.buildActivity(DoHomeWorkSubjectActivity.class, open).setup().get();
        // The expected title joins the question number, the stem and its score of 5 in brackets,
        // so the score must reach the drawn title.
        await(() -> ExamTests.find(paper.getWindow().getDecorView(), "1.高血压的诊断标准是（5分）") != null);
    }

    /** 我的作业 turned (the screen made anew): one list per tab, and the online one shown alone. */
    @Test
    public void myHomeworkTurnedKeepsOneListPerTab() throws Exception {
        // Calling recreate() after setup() destroys the activity and builds it again, as a
        // rotation would, while the fragment manager brings its fragments back.
        ActivityController<HomeWorkActivity> turned = Robolectric.buildActivity(HomeWorkActivity.class).setup();
        turned.recreate();
        java.util.List<Fragment> shown = new java.util.ArrayList<>(turned.get().getSupportFragmentManager().getFragments());
        // Any other fragments are dropped so that only the two tab types are counted. A count
        // above two would mean the rebuilt screen added tabs on top of the restored ones.
        shown.removeIf(f -> !(f instanceof HomeworkOnlineFragment || f instanceof HomeworkFinishFragment));
        assertEquals(2, shown.size());
        // Once the hidden fragments are removed, exactly one must remain, and it must be the
        // online tab.
        shown.removeIf(Fragment::isHidden);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof HomeworkOnlineFragment);
    }

    @Test
    public void theHomeworkSearchFindsByName() throws Exception {
        // NewTab1 is hosted on its own. Its list first shows 第一章作业; searching for 第二章 must then
        // remove that row and show 第二章作业.
        FragmentActivity host = ExamTests.host(new NewTab1());
        RecyclerView list = host.findViewById(R.id.recyclerView);
        await(() -> ExamTests.find(list, "第一章作业") != null);
        ((TextView) host.findViewById(R.id.main_selece_editText)).setText("第二章");
        host.findViewById(R.id.main_select_image).performClick();
        // Waiting for the old row to disappear first shows the list was refilled before the new
        // row is checked.
        awaitTicking(() -> ExamTests.find(list, "第一章作业") == null);
        assertNotNull(ExamTests.find(list, "第二章作业"));
    }

    @Test
    public void aComposedPaperShowsItsSubject() throws Exception {
        // The wrong questions come from the seed, and wrongPapers is emptied so that the paper row
        // found at the end is the one composed here.
        ExamTests.seeded("questionWrong");
        ExamTests.clear("wrongPapers");
        Bundle b = new Bundle();
        // The same bundle is used again at the end of the test to reopen the book.
        b.putInt("num", 3);
        WrongExercisesActivity book = Robolectric.buildActivity(WrongExercisesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WrongExercisesActivity.class).putExtras(b)).setup().get();
        book.findViewById(R.id.text_exercises).performClick();
        // The compose screen is built from the intent the book's button started, so it carries the
        // book's extras.
        RecombinationErrorActivity page = Robolectric.buildActivity(RecombinationErrorActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        ((TextView) page.findViewById(R.id.test_name)).setText("错题卷一");
        // proname picks the major. The loop below clicks it until a popup shows, at most 100 times
        // with a 25 ms sleep each round, so about 2.5 seconds plus the idle time.
        View major = page.findViewById(R.id.proname);
        for (int i = 0; i < 100 && !majorsShown(); i++) { // the majors come with the screen's first request
            major.performClick();
            ExamTests.idle();
            Thread.sleep(25);
        }
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.spinner))
                .performItemClick(null, 0, 0);
        // subname opens the subject picker. Instead of building that screen, the test hands its
        // result straight back.
        page.findViewById(R.id.subname).performClick();
        // pick must be the intent the page started, because receiveResult matches the result to
        // the request made with that intent.
        Intent pick = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent() // 判断题 ticked among the subjects
                .putExtra("reWrongTypes", "1##1").putExtra("questionTotal", "2").putExtra("nameList", "判断题"));
        ((TextView) page.findViewById(R.id.test_choice_num)).setText("2");
        // The count 2 typed above equals the questionTotal returned from the picker.
        page.findViewById(R.id.generate).performClick();
        await(() -> "组卷成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new book is built so that its list is loaded again and includes the new paper.
        WrongExercisesActivity again = Robolectric.buildActivity(WrongExercisesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WrongExercisesActivity.class).putExtras(b)).setup().get();
        RecyclerView rows = again.findViewById(R.id.recyclerView);
        await(() -> row(rows, R.id.exam_name1) != null);
        // The label is 科目: followed by the nameList the picker sent back.
        assertEquals("科目:判断题", ((TextView) row(rows, R.id.exam_name1).findViewById(R.id.exam_subject1)).getText().toString());
    }

    /**
     * True once the latest popup exists and is showing; before any popup has been created, the
     * latest popup is null and this returns false.
     */
    private static boolean majorsShown() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w != null && w.isShowing();
    }

    /** The first row of the list that holds a view of this id, as the screen lays it out, or null. */
    private static View row(RecyclerView list, int id) {
        // Measuring and laying out at a fixed 480 by 800 makes the RecyclerView bind the rows that
        // fit; without a layout pass it has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Only attached children are searched, so a row laid out below 800 pixels is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
