/*
 * Checks that each shortcut on the exam home opens its screen and that the screen shows a list
 * with a real size. Before each test, setUp clears the four tables these screens read and adds one
 * row to each, all for user 10001, so every list has something to show. open() clicks a shortcut
 * in a hosted MainFragment, reads back the intent the home started, and builds that activity from
 * it. Each screen therefore starts with the extras the home itself sends, not with extras written
 * by hand. The tests then wait on the lists' visibility, on how many tab pages a container holds,
 * or on a shown row.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.MainFragment;
import com.tortetec.exam_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The student exam home's shortcuts (我的考试, 我的作业, 我的收藏, 我的错题): each screen starts and shows its list on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyExamScreensTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        // Clearing before adding means the rows the screens find are the ones below, not rows left
        // by earlier tests or seeds.
        ExamTests.clear("examTasks", "questionCollect", "questionWrong", "wrongPapers");
        // The end time lies far ahead, so the task is still open when the screens read it.
        ExamTests.row("examTasks", "{id:'t1',name:'第一章作业',examStudentId:'h1',userId:'10001',status:0,questionTotal:5,releaseTime:'2026-12-01 08:00',endTime:'2099-12-31 18:00'}");
        ExamTests.row("questionCollect", "{id:'c1',userId:'10001',questionId:'q7',typeId:'t1',type:'Choice',questionModelName:'单选题',name:'心脏有几个腔？'}");
        ExamTests.row("questionWrong", "{userId:'10001',questionId:'q1',questionModelName:'单选题',type:'Choice'}");
        // questionIds names q1, the question of the wrong row above, so the paper and the
        // wrong-question list share one question.
        ExamTests.row("wrongPapers", "{id:'w1',userId:'10001',name:'错题卷一',questionTotal:1,status:1,createDate:'2026-12-17 08:00',questionIds:['q1']}");
    }

    /** The screen a shortcut of the exam home starts, as the home starts it. */
    private static Activity open(int shortcut) {
        // The home runs inside a test activity. Under Robolectric, starting an activity only
        // records the intent and does not run the new screen, so the intent has to be read back
        // and built by hand.
        FragmentActivity home = ExamTests.host(new MainFragment());
        home.findViewById(shortcut).performClick();
        // getNextStartedActivity takes the intent off the queue. If the click started nothing, it
        // returns null, and activityClass then throws on it.
        Intent started = shadowOf(home).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // laid out before any wait begins.
        return Robolectric.buildActivity(activityClass(started), started).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent started) {
        try {
            // The class is found from the intent's component name, so the intent must be explicit;
            // an implicit intent has no component, and this line throws.
            return (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapping the checked exception lets open() be called without a throws clause for it.
            throw new IllegalStateException(e);
        }
    }

    /** A list the user sees: shown, with room on the screen. */
    private static boolean onScreen(View list) {
        // isShown only checks visibility up the view tree, so a list laid out at zero size would
        // pass without the width and height checks.
        return list.isShown() && list.getHeight() > 0 && list.getWidth() > 0;
    }

    @Test
    public void myExamsStartWithTheOnlineListAndSwitchToTheFinishedOne() throws Exception {
        Activity exams = open(R.id.my_exam);
        View content = exams.findViewById(R.id.exam_content);
        // The content is expected to hold two children, one list page per tab, and the lists are
        // looked up only once both exist.
        await(() -> onScreen(content) && ((android.view.ViewGroup) content).getChildCount() == 2);
        View[] lists = new View[2];
        for (int i = 0; i < 2; i++) {
            // Each page has its own view with the id recyclerView, so the search runs under each
            // child; a search from the activity would return only the first match.
            lists[i] = ((android.view.ViewGroup) content).getChildAt(i).findViewById(R.id.recyclerView);
        }
        await(() -> onScreen(lists[0]));
        ShellTests.tapOn(exams.findViewById(R.id.exam_finish)); // 已完成
        // The finished list must now show and the online list must be hidden; together these prove
        // the tab switched.
        await(() -> onScreen(lists[1]) && !lists[0].isShown());
    }

    @Test
    public void myHomeworkListsTheHomework() throws Exception {
        Activity homework = open(R.id.my_homework);
        View content = homework.findViewById(R.id.homework_content);
        await(() -> ((android.view.ViewGroup) content).getChildCount() == 2);
        // Child 0 is taken as the online page, the same order as the exam screen's tabs.
        RecyclerView online = ((android.view.ViewGroup) content).getChildAt(0).findViewById(R.id.recyclerView);
        await(() -> ExamTests.showsARow(online));
    }

    @Test
    public void myFavouritesListTheirQuestionTypes() throws Exception {
        Activity favourites = open(R.id.my_collect);
        RecyclerView types = favourites.findViewById(R.id.elist);
        await(() -> ExamTests.showsARow(types));
    }

    @Test
    public void theWrongQuestionBookListsItsQuestionTypesAndItsPapers() throws Exception {
        Activity book = open(R.id.my_error);
        RecyclerView types = book.findViewById(R.id.elist);
        await(() -> ExamTests.showsARow(types));
        // Tapping 错题重做 moves to the second page, whose list is found under child 1 of
        // error_content.
        ShellTests.tapOn(book.findViewById(R.id.redo_error_subject)); // 错题重做
        android.view.ViewGroup content = book.findViewById(R.id.error_content);
        RecyclerView papers = content.getChildAt(1).findViewById(R.id.recyclerView);
        // Two things must hold: a paper row is shown, and the type list from the first page is no
        // longer visible.
        await(() -> ExamTests.showsARow(papers) && !types.isShown());
    }
}
