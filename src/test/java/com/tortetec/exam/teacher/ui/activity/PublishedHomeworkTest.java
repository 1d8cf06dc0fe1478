/*
 * Publishes a one-question paper to 临床一班 through the teacher's publish screen, then follows it to
 * the teacher's publish settings and to the student who hands it in. publish() is shared with
 * other tests, and row() finds the homework in the student's list. Each test starts with refreshed
 * teacher data, a signed-in student and a teacher session as user 10002; the shared data is
 * refreshed again afterwards. Setting java.vm.name to Dalvik before the class runs is undone
 * afterwards with the saved value.
 */
package com.tortetec.exam.teacher.ui.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static com.tortetec.exam_android.ExamTests.awaitTicking;
import static com.tortetec.exam_android.ExamTests.find;
import static com.tortetec.exam_android.ExamTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.ExamManager;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.ui.fragment.MarkingAndPapersTest;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.activity.DoHomeWorkSubjectActivity;
import com.tortetec.exam_android.activity.HomeWorkActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A homework the teacher publishes (T1) reaches the students of the class who are users: the publish settings keep
 * what was picked, the targets are the class's students, and the student finds it in 我的作业 and hands it in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, instrumentedPackages = "retrofit2")
public class PublishedHomeworkTest {
    /**
     * The homework's name. It is how the store's records and the list rows of this homework are
     * found, here and in the hand-in test.
     */
    static final String NAME = "第三章作业";
    private static String vm;

    @BeforeClass
    public static void asOnADevice() {
        // setProperty returns the previous value, which restoreVm puts back so later test classes
        // see the real VM name.
        vm = System.setProperty("java.vm.name", "Dalvik"); // the teacher module's Retrofit answers on the main thread
    }

    @AfterClass
    public static void restoreVm() {
        System.setProperty("java.vm.name", vm);
    }

    @Before
    public void setUp() throws Exception {
        // Refreshing the teacher data both before and after each test means each test starts from
        // the same state, whatever the previous one published.
        MarkingAndPapersTest.teacherDataAfresh();
        ExamTests.begin(); // the student, signed in on this device
        // A paper owned by user 10002, the teacher set below: one Choice question worth 5 points
        // whose answer is A, so its totals are 1 question and 5 points.
        ExamTests.row("tPapers", "{id:'p31',userId:'10002',questionTypeName:'内科学',paperName:'内科学小测',questionTotal:'1',"
                + "scoreTotal:'5',status:'0',beginCreateDate:'2026-12-01',isPassword:'0',questions:[{id:'q31',type:'Choice',modelName:'A1',"
                + "name:'心房颤动最常见的病因是',questionNum:'1',choiceList:['风湿性心脏病','甲亢','肺心病','心肌炎'],answer:['A'],score:'5'}]}");
        ExamTests.downloads();
        ExamManager.init(RuntimeEnvironment.getApplication()); // and the teacher module, as the host app readies it
        // The teacher's id matches the paper's userId, and the teacher session is set after the
        // module is readied.
        Const.setUserIdNew("10002");
        Const.setUserType("Teacher");
    }

    @After
    public void cleanUp() throws Exception {
        MarkingAndPapersTest.teacherDataAfresh();
        ExamTests.seeded("examTasks", "homeworkAnswers", "homeworkAttempts", "questionWrong");
    }

    /** Publishes the paper 内科学小测 (one question) to 临床一班 through the publish screen, with questions in random order and answers after the end. */
    static void publish() throws Exception {
        // Publishing runs in order: name, paper, times and settings, target class, password, then
        // submit. The settings are written straight into their TextViews instead of being picked.
        Activity add = Robolectric.buildActivity(AddWorkActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_work_name)).setText(NAME);
        tap(add.findViewById(R.id.layout_select_work));
        Intent pick = shadowOf(add).getNextStartedActivity();
        Activity select = Robolectric.buildActivity(SelectWorkActivity.class, pick).setup().get();
        View papers = select.getWindow().getDecorView();
        awaitTicking(() -> find(papers, "内科学小测") != null);
        ShellTests.tapOn(((View) find(papers, "内科学小测").getParent().getParent()).findViewById(R.id.cb_checked));
        tap(select.findViewById(R.id.btn_ok));
        // The paper picker is built as a separate activity, so its result is delivered to the add
        // screen by hand.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        ((TextView) add.findViewById(R.id.txt_start_time)).setText("当前时间");
        ((TextView) add.findViewById(R.id.txt_end_time)).setText("2099-12-31 18:00");
        ((TextView) add.findViewById(R.id.txt_fzb_setting)).setText("试题随机");
        ((TextView) add.findViewById(R.id.txt_yxcc_time)).setText("作业结束后查看");
        tap(add.findViewById(R.id.layout_select_to));
        Intent to = shadowOf(add).getNextStartedActivity();
        Activity users = Robolectric.buildActivity(SelectUserActivityTest2.class, to).setup().get();
        // Waits for the class list to load before checking 临床一班's box in its row.
        awaitTicking(() -> find(users.getWindow().getDecorView(), "临床一班") != null);
        ((View) find(users.getWindow().getDecorView(), "临床一班").getParent()).findViewById(R.id.cb_select_linear).performClick();
        users.findViewById(R.id.buttonTest).performClick();
        shadowOf(add).receiveResult(to, Activity.RESULT_OK, shadowOf(users).getResultIntent());
        ((EditText) add.findViewById(R.id.et_password)).setText("123456");
        tap(add.findViewById(R.id.btn_submit));
        // publish() returns only after the success message, so callers can read the new task from
        // the store at once.
        awaitTicking(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePublishDetailShowsWhatWasPickedAndTheClasssOwnStudents() throws Exception {
        publish();
        // The new task's id is looked up by name in the teacher's tasks; it is the id the publish
        // created.
        String id = server.Store.find("tTasks", "name", NAME).get("id").getAsString();
        Activity detail = Robolectric.buildActivity(WorkPublishDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WorkPublishDetailActivity.class).putExtra("param_exam_task_id", id).putExtra("param_exam_xtj_flag", "0")).setup().get();
        TextView order = detail.findViewById(R.id.tvPreventionSetting);
        // The settings arrive asynchronously, so the test waits for any text before comparing it
        // with what publish() wrote.
        awaitTicking(() -> order.getText().length() > 0);
        assertEquals("试题随机", order.getText().toString());
        assertEquals("作业结束后查看", ((TextView) detail.findViewById(R.id.tvViewAnswerTime)).getText().toString());

        detail.findViewById(R.id.tvTargetStudent).performClick();
        Activity list = Robolectric.buildActivity(WorkPublishTargetActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // 张华 appears once the targets load. The same row set must also hold zhanghua and must not
        // hold teacher2.
        awaitTicking(() -> find(list.getWindow().getDecorView(), "张华") != null);
        assertNotNull(find(list.getWindow().getDecorView(), "zhanghua"));
        assertNull(find(list.getWindow().getDecorView(), "teacher2"));
    }

    @Test
    public void theStudentFindsThePublishedHomeworkInMyHomeworkAndHandsItIn() throws Exception {
        publish();
        // Switching the user id makes the following screens act as the student.
        Const.setUserIdNew(ExamTests.STUDENT); // the student's turn on the device
        HomeWorkActivity mine = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(com.tortetec.exam_android.R.id.recyclerView);
        await(() -> row(rows) != null);
        // The first tap fetches the server's clock and the paper. The wait below holds until the
        // paper is found under this sitting's examStudentId, and only then does the second tap
        // open it.
        row(rows).performClick(); // the server's clock first, then the paper
        JsonObject homework = server.Store.find("examTasks", "name", NAME);
        String sitting = homework.get("examStudentId").getAsString();
        awaitTicking(() -> new com.tortetec.exam_android.baseadapter.SubjectService().findPaperById(sitting));
        Thread.sleep(300);
        row(rows).performClick();
        awaitTicking(() -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(DoHomeWorkSubjectActivity.class.getName(), open.getComponent().getClassName());
        // The question text shows only once the paper has loaded, so the test waits for it before
        // using the options.
        Activity paper = Robolectric.buildActivity(DoHomeWorkSubjectActivity.class, open).setup().get();
        await(() -> find(paper.getWindow().getDecorView(), "心房颤动最常见的病因是") != null);
        android.widget.ListView options = paper.findViewById(com.tortetec.exam_android.R.id.do_subject_lv);
        // The paper's answer is A, so tapping the last of the four choices records a wrong answer.
        // That is what the questionWrong check at the end relies on.
        ShellTests.tapOn(options.getChildAt(options.getChildCount() - 1).findViewById(com.tortetec.exam_android.R.id.item_choice)); // D, wrong
        // Advancing the main looper by the pressed-state duration lets the choice tap's delayed
        // work run before commit is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration()));
        ShellTests.tapOn(paper.findViewById(com.tortetec.exam_android.R.id.do_subject_commit));
        paper.getWindow().getDecorView().findViewById(com.tortetec.exam_android.R.id.popup_exam_finish_confirm).performClick();
        // The student's copy of the homework in the store reaching status 3 shows that the hand-in
        // arrived.
        await(() -> homework.get("status").getAsInt() == 3);
        assertNotNull(server.Store.find("questionWrong", "questionId", "q31")); // and the wrong answer is in 我的错题
    }

    /** The row of the published homework in the list, as the screen lays it out, or null. */
    static View row(RecyclerView list) {
        // Scrolls to the last row, where the newest homework is. With an empty adapter, Math.max
        // keeps the position at 0, not -1.
        list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1)); // the newest, at the end
        // An exact 480×800 measure and layout make the list bind the rows for the scrolled
        // position, so its children can be searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), NAME) != null) {
                return list.getChildAt(i);
            }
        }
        // Returning null lets await keep polling until the homework's row has been laid out.
        return null;
    }
}
