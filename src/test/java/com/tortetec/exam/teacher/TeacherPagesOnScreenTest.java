/*
 * Robolectric tests, run through the ExamTests.Teacher base, that open the teacher's exam screens
 * at the default size and check that the views a task needs are inside the window and take their
 * taps. Screens are built as Robolectric activities or as fragments hosted by host. Results
 * between screens are passed back by hand with receiveResult, and loading lists are waited for
 * with awaitTicking. onScreen is the shared check behind every visibility assert.
 */
package com.tortetec.exam.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obnerio.ShellTests;
import com.tortetec.exam.teacher.ui.activity.AddWorkActivity;
import com.tortetec.exam.teacher.ui.activity.ManualExamListActivity;
import com.tortetec.exam.teacher.ui.activity.PractiseInfoActivity;
import com.tortetec.exam.teacher.ui.activity.SelectUserActivityTest2;
import com.tortetec.exam.teacher.ui.fragment.HomeWorkFg;
import com.tortetec.exam.teacher.ui.fragment.PractiseFg;
import com.tortetec.exam_android.ExamTests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.tortetec.exam_android.ExamTests.awaitTicking;
import static com.tortetec.exam_android.ExamTests.find;
import static com.tortetec.exam_android.ExamTests.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's exam pages at the default screen size: what a job needs is on the screen and takes its tap. */
public class TeacherPagesOnScreenTest extends ExamTests.Teacher {

    /** Shown, with a size, and within the window (not scrolled or clipped off it). */
    private static boolean onScreen(View v) {
        Rect r = new Rect();
        // getGlobalVisibleRect fills r with the visible part and returns false when nothing is
        // visible; the width and height test also rejects a zero-size view, and a null from find
        // gives false.
        return v != null && v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0;
    }

    @Test
    public void aTargetIsTickedAndThePasswordSwitchShowsItsField() throws Exception {
        Activity add = Robolectric.buildActivity(AddWorkActivity.class).setup().get();
        View decor = add.getWindow().getDecorView();
        // Tapping layout_select_to starts the target picker, built next from that started intent
        // as SelectUserActivityTest2.
        ShellTests.tapOn(add.findViewById(R.id.layout_select_to));
        Intent to = shadowOf(add).getNextStartedActivity();
        Activity users = Robolectric.buildActivity(SelectUserActivityTest2.class, to).setup().get();
        awaitTicking(() -> find(users.getWindow().getDecorView(), "临床一班") != null);
        // Ticks the cb_select_tree checkbox in the row that shows "临床一班", then buttonTest confirms
        // the choice.
        ShellTests.tapOn(((View) find(users.getWindow().getDecorView(), "临床一班").getParent()).findViewById(R.id.cb_select_tree));
        ShellTests.tapOn(users.findViewById(R.id.buttonTest));
        // The picker's result intent is handed back to AddWorkActivity under the same request
        // intent, and the chosen class must then show on the add screen.
        shadowOf(add).receiveResult(to, Activity.RESULT_OK, shadowOf(users).getResultIntent());
        assertTrue(onScreen(find(decor, "临床一班")));

        EditText password = add.findViewById(R.id.etPassword);
        ShellTests.tapOn(add.findViewById(R.id.switchPassword));
        // Turning the switch on shows the password field; requestRectangleOnScreen asks a
        // scrolling parent to bring the whole field into view before it is checked.
        password.requestRectangleOnScreen(new Rect(0, 0, password.getWidth(), password.getHeight()), true);
        ExamTests.idle();
        assertTrue(onScreen(password));
        // With the switch on, the field holds six characters.
        assertEquals(6, password.length());
        // layout_terminal starts NormalSelectionActivity, compared by its full class name.
        ShellTests.tapOn(add.findViewById(R.id.layout_terminal));
        assertEquals("com.tortetec.exam.teacher.ui.activity.NormalSelectionActivity",
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeworkTabIsSearched() throws Exception {
        // HomeWorkFg is hosted in an activity, and its list must load "第一章作业" before any search.
        FragmentActivity tab = host(new HomeWorkFg());
        View decor = tab.getWindow().getDecorView();
        awaitTicking(() -> find(decor, "第一章作业") != null);
        EditText name = tab.findViewById(R.id.main_selece_editText);
        ShellTests.tapOn(name);
        name.setText("第二章");
        // The search is sent as the editor's search action; afterwards "第一章作业" must be gone and
        // "第二章作业" shown.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitTicking(() -> find(decor, "第一章作业") == null && onScreen(find(decor, "第二章作业")));
        name.setText("没有这个作业");
        // A query with no match, sent by the search icon this time, shows "暂无搜索结果".
        ShellTests.tapOn(tab.findViewById(R.id.main_select_image));
        awaitTicking(() -> onScreen(find(decor, "暂无搜索结果")));
    }

    @Test
    public void aQuestionsOptionsAreReadableWhilePickingByHand() throws Exception {
        // ManualExamListActivity gets the exam name, kgFlag 0, question source "1" and proId "601"
        // as extras.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ManualExamListActivity.class)
                .putExtra("examName", "内科学练习二").putExtra("kgFlag", 0).putExtra("questionSource", "1").putExtra("proId", "601");
        Activity pick = Robolectric.buildActivity(ManualExamListActivity.class, open).setup().get();
        View decor = pick.getWindow().getDecorView();
        awaitTicking(() -> find(decor, "内科学") != null);
        // Ticks the "内科学" category by its cb_select_linear checkbox, and btn_category_ok then
        // loads questions.
        ShellTests.tapOn(((View) find(decor, "内科学").getParent()).findViewById(R.id.cb_select_linear));
        ShellTests.tapOn(pick.findViewById(R.id.btn_category_ok));
        awaitTicking(() -> find(decor, "急性心肌梗死最常见的死亡原因是") != null);
        TextView stem = find(decor, "急性心肌梗死最常见的死亡原因是");
        for (String option : new String[]{"心律失常", "心力衰竭", "心源性休克", "心脏破裂"}) {
            TextView words = find(decor, option);
            // Each option must be visible and fit in at most two lines.
            assertTrue(option, onScreen(words) && words.getLineCount() <= 2);
            int[] a = new int[2], b = new int[2];
            stem.getLocationOnScreen(a);
            words.getLocationOnScreen(b);
            // a[1] and b[1] are the y coordinates from getLocationOnScreen, so each option must
            // sit below the question stem.
            assertTrue(option, b[1] > a[1]);
        }
        // No view on this screen may show the text "删除".
        assertNull(find(decor, "删除"));
    }

    @Test
    public void aPractiseQuestionsOptionsAreReadable() throws Exception {
        FragmentActivity host = host(new PractiseFg());
        View decor = host.getWindow().getDecorView();
        awaitTicking(() -> find(decor, "内科学练习一") != null);
        ((View) find(decor, "内科学练习一").getParent()).performClick();
        Activity paper = Robolectric.buildActivity(PractiseInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View page = paper.getWindow().getDecorView();
        awaitTicking(() -> find(page, "舒张压≥70mmHg") != null);
        ExamTests.idle();
        for (String option : new String[]{"收缩压≥140mmHg", "收缩压≥120mmHg", "舒张压≥60mmHg", "舒张压≥70mmHg"}) {
            TextView words = find(page, option);
            // Each option is scrolled into view before it is checked, since the four need not fit
            // on the window at once.
            words.requestRectangleOnScreen(new Rect(0, 0, words.getWidth(), words.getHeight()), true);
            ExamTests.idle();
            assertTrue(option, onScreen(words) && words.getLineCount() <= 2);
        }
    }
}
