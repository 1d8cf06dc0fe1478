package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.fragment.NewTab2;
import com.tortetec.exam_android.listener.NoDoubleClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** S8: the wrong-question book's papers: one is downloaded, redone and handed in; a done one opens its review; one is deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WrongExercisesActivityTest {
    /** A paper of its own per test (the local paper database outlives a test). */
    private final String paperId = "w" + System.nanoTime();
    private JsonObject paper;

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        ExamTests.clear("questionWrong", "wrongPapers");
        ExamTests.row("questionWrong", "{userId:'10001',questionId:'q1',questionModelName:'单选题',type:'Choice',"
                + "name:'心脏有几个腔？',choiceList:['4','2'],answer:['A']}");
        paper = ExamTests.row("wrongPapers", "{id:'" + paperId + "',userId:'10001',name:'错题卷一',questionTotal:1,status:1,"
                + "createDate:'2026-12-17 08:00',questionIds:['q1']}");
    }

    /** The next screen started, past the permission requests that the screens also start. */
    private static Intent started(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The book as the wrong-question tab's header opens it, its first paper listed. */
    private WrongExercisesActivity book() throws Exception {
        FragmentActivity host = ExamTests.host(new NewTab2());
        host.findViewById(R.id.newTab2_relativeLayout).performClick();
        Intent open = started(host);
        assertEquals(WrongExercisesActivity.class.getName(), open.getComponent().getClassName());
        WrongExercisesActivity book = Robolectric.buildActivity(WrongExercisesActivity.class, open).setup().get();
        RecyclerView rows = book.findViewById(R.id.recyclerView);
        await(() -> row(rows) != null);
        return book;
    }

    @Test
    public void aPaperIsDownloadedRedoneAndHandedIn() throws Exception {
        ExamTests.downloads();
        WrongExercisesActivity book = book();
        RecyclerView rows = book.findViewById(R.id.recyclerView);
        assertEquals("未完成", ((TextView) row(rows).findViewById(R.id.exam_state1)).getText().toString());
        row(rows).findViewById(R.id.exam_content).performClick();
        book.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ExamTests.awaitTicking(() -> new SubjectService().findPaperById(paperId));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());

        // the row drops a tap within 1 s (real clock) of its last one, and a warm download is quicker than that
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 100);
        row(rows).findViewById(R.id.exam_content).performClick();
        Intent redo = started(book);
        assertEquals(DoErrorSubjectActivity.class.getName(), redo.getComponent().getClassName());
        DoErrorSubjectActivity page = Robolectric.buildActivity(DoErrorSubjectActivity.class, redo).setup().get();
        ViewPager pager = page.findViewById(R.id.subject_content);
        await(() -> pager.getChildCount() > 0 && pager.findViewById(R.id.item_choicetext) != null
                && ((TextView) pager.findViewById(R.id.item_choicetext)).length() > 0); // the options filled in
        Thread.sleep(300);
        ExamTests.idle(); // and the list at rest, which drops a tap while its data changes
        ShellTests.tapOn(pager.findViewById(R.id.item_choice)); // option A's button: the row takes the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration())); // then the list clicks it
        ShellTests.tapOn(page.findViewById(R.id.do_subject_commit));
        tap("确定");
        await(() -> paper.get("status").getAsInt() == 2);
        assertEquals(1, paper.get("rightNum").getAsInt());
        assertTrue(server.Store.table("questionWrong").isEmpty());
        assertTrue(paper.getAsJsonArray("review").get(0).getAsJsonObject().get("isRight").getAsBoolean());
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, "提交成功", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void aDonePaperOpensItsReview() throws Exception {
        paper.addProperty("status", 2);
        paper.add("review", com.google.gson.JsonParser.parseString("[{qid:'q1',questionNum:'1',name:'心脏有几个腔？',type:'Choice',"
                + "modelName:'单选题',choiceList:['4','2'],answer:['A'],myAnswer:['B'],isRight:false}]"));
        WrongExercisesActivity book = book();
        RecyclerView rows = book.findViewById(R.id.recyclerView);
        assertEquals("已完成", ((TextView) row(rows).findViewById(R.id.exam_state1)).getText().toString());
        row(rows).findViewById(R.id.exam_content).performClick();
        Intent open = started(book);
        assertEquals(ExamOrExamTaskDetailActivity2.class.getName(), open.getComponent().getClassName());
        ExamOrExamTaskDetailActivity2 review = Robolectric.buildActivity(ExamOrExamTaskDetailActivity2.class, open).setup().get();
        ViewPager pager = review.findViewById(R.id.detail_vp);
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        ArrayList<View> shown = new ArrayList<>();
        pager.findViewsWithText(shown, "心脏有几个腔", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    /** A handed-in paper whose 判断题 was left unanswered opens its review, the answer shown as 未作答. */
    @Test
    public void anUnansweredJudgementOpensItsReview() throws Exception {
        paper.addProperty("status", 2);
        paper.add("review", com.google.gson.JsonParser.parseString("[{qid:'q1',questionNum:'1',name:'心脏有四个腔。',type:'Judge',"
                + "modelName:'判断题',answer:['true'],myAnswer:[],isRight:false}]"));
        WrongExercisesActivity book = book();
        row(book.findViewById(R.id.recyclerView)).findViewById(R.id.exam_content).performClick();
        ExamOrExamTaskDetailActivity2 review = Robolectric.buildActivity(ExamOrExamTaskDetailActivity2.class, started(book)).setup().get();
        ViewPager pager = review.findViewById(R.id.detail_vp);
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals("未作答", ((TextView) pager.findViewById(R.id.my_answer)).getText().toString());
    }

    /** A handed-in paper whose 多选题 was left unanswered opens its review, the answer shown as 未作答. */
    @Test
    public void anUnansweredMultipleChoiceOpensItsReview() throws Exception {
        ViewPager pager = multipleChoiceReview("[]");
        assertEquals("未作答", ((TextView) pager.findViewById(R.id.my_answer)).getText().toString());
    }

    /** In a 多选题's review, 收藏 puts the question into the favourites, and a second tap takes it out again. */
    @Test
    public void aMultipleChoiceIsCollectedAndTakenOutInItsReview() throws Exception {
        ExamTests.clear("questionCollect");
        ViewPager pager = multipleChoiceReview("['A,B']");
        TextView collect = pager.findViewById(R.id.collection);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.Store.table("questionCollect").size());
        collect.performClick();
        await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.Store.table("questionCollect").isEmpty());
    }

    /** Opens the review of a handed-in paper with one 多选题 whose own answer is myAnswer (a JSON list). */
    private ViewPager multipleChoiceReview(String myAnswer) throws Exception {
        paper.addProperty("status", 2);
        paper.add("review", com.google.gson.JsonParser.parseString("[{qid:'q1',questionNum:'1',name:'心脏有哪些腔？',type:'MultiChoice',"
                + "modelName:'多选题',choiceList:['左心房','右心房','左心室','右心室'],answer:['A,B,C,D'],myAnswer:" + myAnswer + ",isRight:false}]"));
        WrongExercisesActivity book = book();
        row(book.findViewById(R.id.recyclerView)).findViewById(R.id.exam_content).performClick();
        ExamOrExamTaskDetailActivity2 review = Robolectric.buildActivity(ExamOrExamTaskDetailActivity2.class, started(book)).setup().get();
        ViewPager pager = review.findViewById(R.id.detail_vp);
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return pager;
    }

    @Test
    public void aDeletedPaperLeavesTheBook() throws Exception {
        WrongExercisesActivity book = book();
        RecyclerView rows = book.findViewById(R.id.recyclerView);
        row(rows).findViewById(R.id.tv_delete).performClick();
        tap("确定");
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.Store.table("wrongPapers").isEmpty());
        await(() -> book.findViewById(R.id.wrong_notice).getVisibility() == View.VISIBLE);
    }

    /** The book left for another screen and come back to, after its second page was loaded: no paper listed twice. */
    @Test
    public void aBookComeBackToListsEachPaperOnce() throws Exception {
        for (int i = 0; i < 11; i++) {
            ExamTests.row("wrongPapers", "{id:'" + paperId + "_" + i + "',userId:'10001',name:'错题卷" + i + "',questionTotal:1,status:1,"
                    + "createDate:'2026-12-17 08:00',questionIds:['q1']}");
        }
        FragmentActivity host = ExamTests.host(new NewTab2());
        host.findViewById(R.id.newTab2_relativeLayout).performClick();
        ActivityController<WrongExercisesActivity> book = Robolectric.buildActivity(WrongExercisesActivity.class, started(host)).setup();
        RecyclerView rows = book.get().findViewById(R.id.recyclerView);
        await(() -> row(rows) != null);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1); // at the end, the finger lets go: the next page comes
        ExamTests.idle();
        long t = android.os.SystemClock.uptimeMillis();
        int x = rows.getWidth() / 2, y = rows.getHeight() / 2;
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, x, y - 40, 0));
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y - 40, 0));
        int papers = server.Store.table("wrongPapers").size();
        ExamTests.awaitTicking(() -> rows.getAdapter().getItemCount() == papers + 2); // every paper, in the list's header and footer
        book.pause().stop().restart().start().resume();
        await(() -> rows.getAdapter().getItemCount() != papers + 2);
        assertTrue(rows.getAdapter().getItemCount() <= papers + 2); // no paper twice
    }

    /** Taps the button with the text in the dialog on top. */
    private static void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !(v instanceof android.widget.Button));
        found.get(0).performClick();
        ExamTests.idle();
    }

    /** The first paper row the list shows on the screen (as the screen lays it out), or null. */
    private static View row(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.exam_name1) != null && list.getChildAt(i).isShown()
                    && list.getChildAt(i).getHeight() > 0) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
