/*
 * Tests a type's wrong-question library, reached from the wrong-question book as a user would
 * reach it. setUp leaves two wrong questions of student 10001. w2 has the later lastAnswerTime and
 * full choice data, so it is the first row and the one that opens with an answer. library opens
 * the book, taps the first type's see button, builds the started page and waits for a row. row
 * lays the list out on each call so there are rows to find. The paging test adds 308 rows to check
 * that pages of 150 load without repeats.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** S8: the wrong-question library lists a type's wrong questions, most recent first; one opens with its answer, one is deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ErrorChildLibActivityTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        ExamTests.clear("questionWrong");
        // The older row, without choices: expected to sort second and to remain after w2 is
        // deleted.
        ExamTests.row("questionWrong", "{id:'w1',userId:'10001',questionId:'q1',questionModelName:'单选题',name:'心脏有几个腔？',"
                + "wrongNum:2,lastAnswerTime:'2026-12-01 08:00'}");
        // Has the latest lastAnswerTime, so it is listed first. Its answer B is what the detail
        // page must show.
        ExamTests.row("questionWrong", "{id:'w2',userId:'10001',questionId:'q2',questionModelName:'单选题',name:'肺有几叶？',"
                + "type:'Choice',choiceList:['2','5'],answer:['B'],wrongAnswer:['A'],wrongNum:1,lastAnswerTime:'2026-12-10 08:00'}");
    }

    /** The library of the first type, as the wrong-question book's classic tab opens it, its rows loaded. */
    private ErrorChildLibActivity library() throws Exception {
        ErrorLibActivity lib = Robolectric.buildActivity(ErrorLibActivity.class).setup().get();
        RecyclerView types = lib.findViewById(R.id.elist);
        await(() -> row(types, R.id.classic_error_see) != null);
        row(types, R.id.classic_error_see).findViewById(R.id.classic_error_see).performClick();
        // The started intent is recorded rather than launched; it is checked, then built into the
        // page.
        Intent open = shadowOf(lib).getNextStartedActivity();
        assertEquals(ErrorChildLibActivity.class.getName(), open.getComponent().getClassName());

        ErrorChildLibActivity page = Robolectric.buildActivity(ErrorChildLibActivity.class, open).setup().get();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        await(() -> row(rows, R.id.item_flowLayout) != null);
        return page;
    }

    @Test
    public void aTypesWrongQuestionsAreListedAndOneIsDeleted() throws Exception {
        ErrorChildLibActivity page = library();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        View first = row(rows, R.id.item_flowLayout);
        // The first row is w2, the later of the two, which shows the most-recent-first order.
        assertEquals("肺有几叶？", ((TextView) first.findViewById(R.id.item_flowLayout)).getText().toString());
        first.findViewById(R.id.tv_delete).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only w1 is left in the store, so the delete of w2 reached the server.
        assertEquals(1, server.Store.table("questionWrong").size());
        assertEquals("w1", server.Store.table("questionWrong").get(0).get("id").getAsString());
    }

    @Test
    public void aWrongQuestionOpensWithItsRightAnswer() throws Exception {
        ErrorChildLibActivity page = library();
        row(page.findViewById(R.id.recyclerView), R.id.item_flowLayout).findViewById(R.id.rl_content).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ErrorSubjectDetailActivity.class.getName(), open.getComponent().getClassName());
        ErrorSubjectDetailActivity detail = Robolectric.buildActivity(ErrorSubjectDetailActivity.class, open).setup().get();
        TextView right = detail.findViewById(R.id.right_answer);
        await(() -> right.getText().length() > 0);
        assertEquals("B", right.getText().toString());
        assertEquals("肺有几叶？", ((TextView) detail.findViewById(R.id.exam_title)).getText().toString());
    }

    @Test
    public void moreWrongQuestionsThanAPageHoldsAreListedOnceEach() throws Exception {
        // 308 more rows make 310 in all. Pages of 150 give 150, then 300, then 310, so two loads
        // are needed and the last page is partial.
        for (int i = 3; i <= 310; i++) {
            ExamTests.row("questionWrong", "{id:'w" + i + "',userId:'10001',questionId:'q" + i + "',questionModelName:'单选题',"
                    + "name:'第" + i + "题',wrongNum:1,lastAnswerTime:'2026-11-01 08:00'}");
        }
        ErrorChildLibActivity page = library();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // Only the first page is in; it is checked at once because library already awaited a row.
        assertEquals(150, page.listData.size());
        loadMore(rows);
        await(() -> page.listData.size() == 300);
        loadMore(rows);
        await(() -> page.listData.size() == 310);
        // Counting distinct ids catches a page that was added twice, which the size check alone
        // would not reveal.
        assertEquals(310, page.listData.stream().map(w -> w.id).distinct().count());
    }

    /** Scrolls the list to its end, where it asks for the next page. */
    private static void loadMore(RecyclerView list) {
        // Scrolling to the last item and laying the list out through row brings its end into view.
        // The idle scroll-state call then runs the listener that asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        row(list, R.id.item_flowLayout);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The first row of the list that holds the view. */
    private static View row(RecyclerView list, int id) {
        // Measure and layout are run by hand so the list binds child rows that findViewById can
        // search; without a row holding the id the method returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
