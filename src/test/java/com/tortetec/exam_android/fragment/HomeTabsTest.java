/*
 * Checks that the student home's four tabs each put the server's rows on screen. setUp clears four
 * tables and stores one row in each: a homework task, a favourite question, a wrong question and
 * an answer tagged with a knowledge point. Every test hosts a fresh tab and waits on its list; the
 * homework test also checks where the filter panel's confirm button sits.
 */
package com.tortetec.exam_android.fragment;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The student exam home's tabs (作业, 错题, 收藏, 答题分析): each lists the server's rows on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HomeTabsTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        // Clearing first means each tab shows exactly the row stored below and nothing left by
        // other tests.
        ExamTests.clear("examTasks", "questionCollect", "questionWrong", "answers");
        ExamTests.row("examTasks", "{id:'t1',name:'第一章作业',examStudentId:'h1',userId:'10001',status:0,questionTotal:5,releaseTime:'2026-12-01 08:00'}");
        ExamTests.row("questionCollect", "{id:'c1',userId:'10001',questionId:'q7',typeId:'t1',type:'Choice',questionModelName:'单选题',name:'心脏有几个腔？'}");
        ExamTests.row("questionWrong", "{userId:'10001',questionId:'q1',questionModelName:'单选题',type:'Choice'}");
        ExamTests.row("answers", "{userId:'10001',knowledge:'心血管',right:true}");
    }

    /** The tab shown as the home shows it; its list once it shows a row on the screen. */
    private static RecyclerView rows(Fragment tab, int list) throws InterruptedException {
        // Hosting the fragment creates its view and starts its loading; the list is looked up by
        // the id each tab uses.
        RecyclerView rows = ExamTests.host(tab).findViewById(list);
        // Waits until at least one row is on screen; a tab that never loads makes this await fail.
        await(() -> ExamTests.showsARow(rows));
        return rows;
    }

    @Test
    public void theHomeworkTabListsTheHomeworkBesideAHiddenFilter() throws Exception {
        NewTab1 homework = new NewTab1();
        rows(homework, R.id.recyclerView);
        // Screen coordinates of the confirm button; an x outside 0 to the view's width means the
        // panel sits off to one side.
        int[] at = new int[2];
        homework.getView().findViewById(R.id.btnConfirm).getLocationOnScreen(at);
        assertFalse(at[0] >= 0 && at[0] < homework.getView().getWidth()); // the filter panel waits off the screen
    }

    @Test
    public void theWrongQuestionTabListsItsTypes() throws Exception {
        rows(new NewTab2(), R.id.elist);
    }

    @Test
    public void theFavouritesTabListsItsTypes() throws Exception {
        rows(new Tab3Fg(), R.id.elist);
    }

    @Test
    public void theAnswerAnalysisTabListsItsKnowledgePoints() throws Exception {
        rows(new Tab4Fg(), R.id.recyclerView);
    }
}
