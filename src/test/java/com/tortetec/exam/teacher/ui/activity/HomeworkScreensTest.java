/*
 * Drives the teacher's homework screens under Robolectric against seeded data, one screen at a
 * time. Each test builds an activity from an explicit intent with setup(), acts on its views, and
 * then takes the intent that activity started from its shadow to build the next screen. Picker
 * screens hand back their result intent through receiveResult, because each activity is built on
 * its own. Data arrives asynchronously, so awaitTicking polls until the expected text shows, and
 * messages are read through ShadowToast. homework() gives the publish-detail and per-student tests
 * the same opened homework, task 901.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.obnerio.ShellTests;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.ui.fragment.ExerciseFg;
import com.tortetec.exam_android.ExamTests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tortetec.exam_android.ExamTests.awaitTicking;
import static com.tortetec.exam_android.ExamTests.find;
import static com.tortetec.exam_android.ExamTests.host;
import static com.tortetec.exam_android.ExamTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homework: T1 publishing one, and the screens of a published one: T8 one student's answers, T4 marking, T5 its publish settings. */
public class HomeworkScreensTest extends ExamTests.Teacher {

    /**
     * Opens the analysis of task 901 with status "1" and xtjFlag "0". The marking test opens task
     * 902 the same way, but with status "3".
     */
    static Activity homework() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WorkAnalyseActivity.class)
                .putExtra("id", "901").putExtra("name", "第一章作业").putExtra("status", "1").putExtra("xtjFlag", "0");
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests are sent before the test touches anything.
        return Robolectric.buildActivity(WorkAnalyseActivity.class, open).setup().get();
    }

    @Test
    public void aFinishedStudentShowsHisAnswers() throws Exception {
        Activity work = homework();
        // tab2 lists the students; the name 李明 appears only after the list loads, hence the wait.
        tap(work.findViewById(R.id.tab2));
        awaitTicking(() -> find(work.getWindow().getDecorView(), "李明") != null);
        ((View) find(work.getWindow().getDecorView(), "李明").getParent()).performClick();
        Intent open = shadowOf(work).getNextStartedActivity();
        assertEquals(StudentResponsActivity.class.getName(), open.getComponent().getClassName());

        Activity resp = Robolectric.buildActivity(StudentResponsActivity.class, open).setup().get();
        TextView counter = resp.findViewById(R.id.index_tv);
        // The counter is "position/total": "1/3" is the first of three answered questions, and it
        // shows only once the answers have loaded.
        awaitTicking(() -> counter.getText().toString().equals("1/3"));
        assertEquals("1/3", counter.getText().toString());
        assertEquals("A1型题", ((TextView) resp.findViewById(R.id.modelName)).getText().toString());
        // next moves the counter to "2/3", and the question type label changes from A1型题 to 判断题
        // with it.
        tap(resp.findViewById(R.id.next));
        awaitTicking(() -> counter.getText().toString().equals("2/3"));
        assertEquals("判断题", ((TextView) resp.findViewById(R.id.modelName)).getText().toString());
    }

    @Test
    public void theTeacherMarksAnEssayAnswer() throws Exception {
        // An ended homework: its analysis lists the essay question as waiting to be marked.
        Intent ended = new Intent(RuntimeEnvironment.getApplication(), WorkAnalyseActivity.class)
                .putExtra("id", "902").putExtra("name", "第二章作业").putExtra("status", "3").putExtra("xtjFlag", "0");
        Activity work = Robolectric.buildActivity(WorkAnalyseActivity.class, ended).setup().get();
        // The 待阅 label appears only after the analysis loads; its parent row opens the question's
        // analysis.
        awaitTicking(() -> find(work.getWindow().getDecorView(), "待阅") != null);
        ((View) find(work.getWindow().getDecorView(), "待阅").getParent()).performClick();
        Intent question = shadowOf(work).getNextStartedActivity();
        assertEquals(QuestionAnalyseActivity.class.getName(), question.getComponent().getClassName());
        Activity analyse = Robolectric.buildActivity(QuestionAnalyseActivity.class, question).setup().get();
        // The readingpage button is waited for, because it is only clicked after it exists.
        awaitTicking(() -> analyse.findViewById(R.id.readingpage) != null);
        assertEquals("简答题", ((TextView) analyse.findViewById(R.id.modelName)).getText().toString());
        analyse.findViewById(R.id.readingpage).performClick();
        Intent open = shadowOf(analyse).getNextStartedActivity();
        assertEquals(ReviewPageActivity1.class.getName(), open.getComponent().getClassName());

        Activity review = Robolectric.buildActivity(ReviewPageActivity1.class, open).setup().get();
        TextView student = review.findViewById(R.id.student_name);
        awaitTicking(() -> "李明".equals(student.getText().toString()));
        assertEquals("李明", student.getText().toString());
        // The objective score comes with the student's paper and is shown before the teacher
        // enters anything.
        assertEquals("客观题得分:10.0", ((TextView) review.findViewById(R.id.student_code)).getText().toString());
        EditText score = review.findViewById(R.id.teacher_code);
        // An empty score is refused on submit with a message, and nothing is sent.
        score.setText("");
        review.findViewById(R.id.submit).performClick();
        assertEquals("请填写学生分数", ShadowToast.getTextOfLatestToast());
        // Typing 12 is checked as the text changes, with no submit: the message names 10 as the
        // maximum, and the field is reset to "10".
        score.setText("12");
        assertEquals("当前分值最大为10分", ShadowToast.getTextOfLatestToast());
        assertEquals("10", score.getText().toString());
        // 8.5 is within the 10-point limit, so this submit goes through.
        score.setText("8.5");
        review.findViewById(R.id.submit).performClick();
        awaitTicking(() -> "当前试卷全部阅完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前试卷全部阅完", ShadowToast.getTextOfLatestToast());
        // With the single answer marked, progress reads 已阅:1/1, matching the all-marked message.
        assertEquals("已阅:1/1", ((TextView) review.findViewById(R.id.questionProgress)).getText().toString());
    }

    @Test
    public void thePublishSettingsShowAndTheSwitchScreenPasswordChanges() throws Exception {
        Activity work = homework();
        // tvPublishDetail opens the publish settings, which are checked through the started
        // intent's component.
        work.findViewById(R.id.tvPublishDetail).performClick();
        Intent open = shadowOf(work).getNextStartedActivity();
        assertEquals(WorkPublishDetailActivity.class.getName(), open.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(WorkPublishDetailActivity.class, open).setup().get();
        TextView password = detail.findViewById(R.id.tvPassword);
        // Waiting for the seeded password 123456 ensures the settings have loaded before the name,
        // 45分钟 duration and target class are read.
        awaitTicking(() -> "123456".equals(password.getText().toString()));
        assertEquals("内科学练习一", ((TextView) detail.findViewById(R.id.tvExerciseName)).getText().toString());
        assertEquals("45分钟", ((TextView) detail.findViewById(R.id.tvDuration)).getText().toString());
        assertEquals("临床一班", ((TextView) detail.findViewById(R.id.tvTargetStudent)).getText().toString());

        detail.findViewById(R.id.tvChangePassword).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText entry = ask.findViewById(R.id.etPassword);
        // "123" has three digits, so confirm shows the six-digit message and the dialog stays
        // open. That is why the same entry is reused for the next try.
        entry.setText("123");
        ask.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请输入6位数字的防切屏密码", ShadowToast.getTextOfLatestToast());
        entry.setText("654321");
        ask.findViewById(R.id.btnConfirm).performClick();
        // tvPassword changes to the new value only after the change is accepted, hence the wait.
        awaitTicking(() -> "654321".equals(password.getText().toString()));
        assertEquals("654321", password.getText().toString());

        // The students it went to.
        detail.findViewById(R.id.tvTargetStudent).performClick();
        // Clicking the target class opens the list of students the homework went to.
        Intent targets = shadowOf(detail).getNextStartedActivity();
        assertEquals(WorkPublishTargetActivity.class.getName(), targets.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(WorkPublishTargetActivity.class, targets).setup().get();
        TextView overview = list.findViewById(R.id.tvOverview);
        awaitTicking(() -> overview.getText().length() > 0);
        // The overview sums the targets: one class, two students. 张华 is one of them.
        assertEquals("共发布班级1个，学生2人", overview.getText().toString());
        assertNotNull(find(list.getWindow().getDecorView(), "张华"));
    }

    /** T1's times: the start and the end (a day later) are picked in their dialogs, whose OK shows on the screen. */
    @Test
    public void theHomeworksTimesArePicked() throws Exception {
        // Built with no extras, as for a new homework.
        Activity add = Robolectric.buildActivity(AddWorkActivity.class).setup().get();
        tap(add.findViewById(R.id.layout_start_time));
        // The start picker may show only after a tick, so the test waits until the latest dialog
        // is an AlertDialog before pressing its OK.
        awaitTicking(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        // OK accepts whatever the picker shows, so the start is not a fixed value; only its format
        // and its link to the end are checked.
        ShellTests.tapOn(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        tap(add.findViewById(R.id.layout_end_time));
        ShellTests.tapOn(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        String start = ((TextView) add.findViewById(R.id.txt_start_time)).getText().toString();
        // The start must read as yyyy-MM-dd HH:mm.
        assertTrue(start.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // The end is checked against getDayAgoAndLater(start, 1), so it is derived from whatever
        // start was picked.
        assertEquals(com.tortetec.exam.teacher.utis.AppUtils.getDayAgoAndLater(start, 1),
                ((TextView) add.findViewById(R.id.txt_end_time)).getText().toString());
    }

    @Test
    public void aPaperIsPublishedToAClass() throws Exception {
        Activity add = Robolectric.buildActivity(AddWorkActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_work_name)).setText("");
        // Checks run in order on submit: the empty name is reported first, and only once a name is
        // set is the missing paper reported.
        tap(add.findViewById(R.id.btn_submit));
        assertEquals("作业名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_work_name)).setText("第二章作业");
        tap(add.findViewById(R.id.btn_submit));
        assertEquals("请选择习题", ShadowToast.getTextOfLatestToast());

        tap(add.findViewById(R.id.layout_select_work));
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(SelectWorkActivity.class.getName(), pick.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(SelectWorkActivity.class, pick).setup().get();
        View papers = select.getWindow().getDecorView();
        awaitTicking(() -> find(papers, "外科学练习一") != null);
        // A protected paper opens only with the password that the server accepts.
        ShellTests.tapOn(find(papers, "外科学练习一")); // the paper's name
        // Tapping the name of a protected paper opens a password dialog, not the checkbox.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etPassword)).setText("000000");
        ask.findViewById(R.id.tvConfirm).performClick();
        // 000000 is rejected by the server, which shows the password-error message.
        awaitTicking(() -> "试卷密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("试卷密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.etPassword)).setText("246810");
        ask.findViewById(R.id.tvConfirm).performClick();
        awaitTicking(() -> shadowOf(select).peekNextStartedActivity() != null);
        // The accepted password travels with the started activity as paperPassword. Taking that
        // intent also clears it from the queue.
        assertEquals("246810", shadowOf(select).getNextStartedActivity().getStringExtra("paperPassword"));
        // The checkbox is in the row two parents above the paper's name.
        ShellTests.tapOn(((View) find(papers, "内科学练习一").getParent().getParent()).findViewById(R.id.cb_checked)); // its box
        tap(select.findViewById(R.id.btn_ok));
        // The selection reaches the add screen only through this hand-delivered result; txt_exam
        // then shows the chosen paper.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("内科学练习一", ((TextView) add.findViewById(R.id.txt_exam)).getText().toString());

        ((TextView) add.findViewById(R.id.txt_start_time)).setText("当前时间");
        ((TextView) add.findViewById(R.id.txt_end_time)).setText("2099-12-31 18:00");
        // The answer times offered run from the server's clock to the end time.
        tap(add.findViewById(R.id.layout_answer_time));
        // The answer-time screen opens only after the server's clock has come back, so the test
        // waits for the started intent.
        awaitTicking(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent time = shadowOf(add).getNextStartedActivity();
        Activity times = Robolectric.buildActivity(AnswerTimeSelectActivity.class, time).setup().get();
        find(times.getWindow().getDecorView(), "30分钟").performClick();
        // The chosen 30分钟 is passed back with result code 1000, and the add screen shows it.
        shadowOf(add).receiveResult(time, 1000, shadowOf(times).getResultIntent());
        assertNotNull(find(add.getWindow().getDecorView(), "30分钟"));
        tap(add.findViewById(R.id.layout_select_to));
        Intent to = shadowOf(add).getNextStartedActivity();
        assertEquals(SelectUserActivityTest2.class.getName(), to.getComponent().getClassName());
        Activity users = Robolectric.buildActivity(SelectUserActivityTest2.class, to).setup().get();
        awaitTicking(() -> find(users.getWindow().getDecorView(), "临床一班") != null);
        ((View) find(users.getWindow().getDecorView(), "临床一班").getParent()).findViewById(R.id.cb_select_linear).performClick();
        users.findViewById(R.id.buttonTest).performClick();
        shadowOf(add).receiveResult(to, Activity.RESULT_OK, shadowOf(users).getResultIntent());
        assertNotNull(find(add.getWindow().getDecorView(), "临床一班"));
        ((EditText) add.findViewById(R.id.et_password)).setText("123456");
        tap(add.findViewById(R.id.btn_submit));
        // The success message comes after the server answers; the screen then finishes itself.
        awaitTicking(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The teacher's homework list shows it, in its date's group, with its subject and how many of its students have answered.
        View decor = host(new ExerciseFg()).getWindow().getDecorView();
        // Each poll scrolls to the next row, wrapping around. With three rows, the polls visit 0,
        // 1, 2, 0 and so on, until the new homework's group has been laid out. Math.max(1, …)
        // keeps an empty list from taking a modulo by zero.
        int[] at = {0}; // its date's group, among the rows
        awaitTicking(() -> {
            android.support.v7.widget.RecyclerView list = decor.findViewById(R.id.recyclerView);
            if (list != null && list.getAdapter() != null) {
                list.scrollToPosition(at[0]++ % Math.max(1, list.getAdapter().getItemCount()));
            }
            // 0/2 means none of the class's two students have answered yet.
            return find(decor, "完成情况:0/2人") != null;
        });
        View row = find(decor, "完成情况:0/2人");
        // Climbs from the count label to the first ancestor that also holds the subject label,
        // which is the homework's row.
        while (find(row, "学科:") == null) {
            row = (View) row.getParent();
        }
        assertEquals("学科:内科学", find(row, "学科:").getText().toString());
    }
}
