/*
 * Checks composing a paper from the student's wrong questions. setUp empties questionWrong and
 * wrongPapers and adds two wrong single-choice questions, q1 and q2, both under major m1 named 内科.
 * open() builds the wrong-question book and then the compose screen from the intent the book's
 * button starts. The main test picks the major from a popup, ticks a subject on the subject screen
 * and passes its result back, types a count, generates the paper, and reads the stored paper. The
 * other tests check that a count typed before a major is chosen is refused, and that the exam
 * home's title bar opens the type list.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** S8: a paper is composed of the student's wrong questions of a chosen type; the count is checked first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RecombinationErrorActivityTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        ExamTests.clear("questionWrong", "wrongPapers");
        for (String q : new String[]{"q1", "q2"}) {
            // Both rows share major m1, so the major picked below is 内科 and there are two
            // questions to fill a count of 2.
            ExamTests.row("questionWrong", "{userId:'10001',questionId:'" + q + "',questionModelName:'单选题',majorId:'m1',majorName:'内科'}");
        }
    }

    /** The compose screen as the wrong-question book opens it. */
    private RecombinationErrorActivity open() {
        Bundle b = new Bundle();
        b.putInt("num", 2);
        WrongExercisesActivity book = Robolectric.buildActivity(WrongExercisesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WrongExercisesActivity.class).putExtras(b)).setup().get();
        book.findViewById(R.id.text_exercises).performClick();
        // The compose screen is built from the intent the book's button recorded, not from an
        // intent made by hand.
        return Robolectric.buildActivity(RecombinationErrorActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aPaperIsComposedOfTheChosenWrongQuestions() throws Exception {
        RecombinationErrorActivity page = open();
        ((TextView) page.findViewById(R.id.test_name)).setText("错题卷一");
        View major = page.findViewById(R.id.proname);
        // The loop clicks proname until the latest popup shows, at most 100 rounds with a 25 ms
        // sleep each. If the first click in a round leaves no popup showing, a second click
        // follows before idling.
        for (int i = 0; i < 100 && !shown(); i++) {
            major.performClick();
            if (!shown()) {
                major.performClick();
            }
            ExamTests.idle();
            Thread.sleep(25);
        }
        ListView majors = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.spinner);
        // Clicking item 0 in the popup's list picks the first major, after which the proname label
        // must read 内科.
        majors.performItemClick(null, 0, 0);
        assertEquals("内科", ((TextView) major).getText().toString());

        page.findViewById(R.id.subname).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        // Unlike the other composing test, this one actually builds the subject screen from the
        // picker intent, so the compose page receives that screen's own result.
        RecombinationErrorActivity1 subjects = Robolectric.buildActivity(RecombinationErrorActivity1.class, pick).setup().get();
        RecyclerView rows = subjects.findViewById(R.id.recombination_rv);
        await(() -> row(rows) != null);
        // This ticks the checkbox in the first subject row; next then sets the result that is
        // handed back.
        row(rows).findViewById(R.id.classic_error_checkbox).performClick();
        subjects.findViewById(R.id.next).performClick();
        // The result code passed is 12, not RESULT_OK, together with the intent the subject screen
        // set as its result; receiveResult routes it to the request made with pick.
        shadowOf(page).receiveResult(pick, 12, shadowOf(subjects).getResultIntent());

        ((TextView) page.findViewById(R.id.test_choice_num)).setText("2");
        page.findViewById(R.id.generate).performClick();
        await(() -> "组卷成功".equals(ShadowToast.getTextOfLatestToast()));
        // wrongPapers was emptied in setUp, so the first row is the paper just composed, and its
        // questionTotal of 2 comes from the count typed.
        JsonObject paper = server.Store.table("wrongPapers").get(0);
        assertEquals("错题卷一", paper.get("name").getAsString());
        assertEquals(2, paper.get("questionTotal").getAsInt());
    }

    @Test
    public void aCountBeforeTheMajorIsRefused() {
        RecombinationErrorActivity page = open();
        ((TextView) page.findViewById(R.id.test_choice_num)).setText("5");
        // The toast is read right after setText with no click, so the check runs when the count
        // field changes; it also clears the field, leaving it empty.
        assertEquals("请选择专业", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) page.findViewById(R.id.test_choice_num)).getText().toString());
    }

    @Test
    public void theExamHomesTitleBarOpensTheWrongQuestionTypes() throws Exception {
        android.support.v4.app.FragmentActivity home = ExamTests.host(new com.tortetec.exam_android.MainFragment());
        View root = home.findViewById(android.R.id.content);
        // Waiting for the pager's adapter makes the search for 错题组卷 wait until the home has built
        // its pages.
        await(() -> ((android.support.v4.view.ViewPager) root.findViewById(R.id.pager)).getAdapter() != null);
        ExamTests.tap(ExamTests.find(root, "错题组卷"));
        RecombinationErrorActivity1 types = Robolectric.buildActivity(RecombinationErrorActivity1.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = types.findViewById(R.id.recombination_rv);
        // A row with a checkbox shows the type list has loaded.
        await(() -> row(rows) != null);
    }

    private static boolean shown() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w != null && w.isShowing();
    }

    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Unlike the other row helpers, this one matches on classic_error_checkbox, the view
            // each subject row holds.
            if (list.getChildAt(i).findViewById(R.id.classic_error_checkbox) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
