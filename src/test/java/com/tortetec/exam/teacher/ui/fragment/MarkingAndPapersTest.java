package com.tortetec.exam.teacher.ui.fragment;

import static com.tortetec.exam_android.ExamTests.awaitTicking;
import static com.tortetec.exam_android.ExamTests.find;
import static com.tortetec.exam_android.ExamTests.host;
import static com.tortetec.exam_android.ExamTests.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.ui.activity.AddWorkActivity;
import com.tortetec.exam.teacher.ui.activity.AutoExamActivity;
import com.tortetec.exam.teacher.ui.activity.AutoExamPreViewActivity;
import com.tortetec.exam.teacher.ui.activity.QuestionAnalyseActivity;
import com.tortetec.exam.teacher.ui.activity.ReviewPageActivity1;
import com.tortetec.exam.teacher.ui.activity.SelectWorkActivity;
import com.tortetec.exam.teacher.ui.activity.WorkAnalyseActivity;
import com.tortetec.exam.teacher.weight.WhatchSubjectPopup;
import com.tortetec.exam_android.ExamTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** T4: a marked answer sets the student's total in the homework's analysis; T2: a paper built is unpublished until published. */
public class MarkingAndPapersTest extends ExamTests.Teacher {

    /** The teacher module's tables, filled afresh from exam-teacher.json on the next call (another test may have marked or built). */
    public static void teacherDataAfresh() {
        // Only the named tables are cleared, so a table left out of this list would keep whatever
        // an earlier test wrote into it.
        ExamTests.clear("tSeeded", "tModules", "tInvigilations", "tExamStudents", "tClasses", "tClassLinks", "tPapers", "tTasks",
                "tTaskStudents", "tAnswers", "tOutlines", "tTypes", "tBank", "tClassStudents", "tVideos");
    }

    /**
     * Running the reset on both sides means each test here starts from the seeded rows, whatever
     * ran earlier. It also leaves those rows for the test classes that follow.
     */
    @Before
    @After
    public void afresh() {
        teacherDataAfresh();
    }

    /**
     * Each call builds and fully sets up a new analysis page, so the page fetches the scores anew.
     * That is how the marking test sees its change after the second call.
     */
    private static Activity analysis() {
        // The extras point the page at homework 902 and mark it as ended (status "3"). They are
        // read by the activity, not by this test.
        Intent ended = new Intent(RuntimeEnvironment.getApplication(), WorkAnalyseActivity.class)
                .putExtra("id", "902").putExtra("name", "第二章作业").putExtra("status", "3").putExtra("xtjFlag", "0");
        return Robolectric.buildActivity(WorkAnalyseActivity.class, ended).setup().get();
    }

    @Test
    public void aMarkedEssaySetsTheStudentsTotal() throws Exception {
        Activity work = analysis();
        awaitTicking(() -> find(work.getWindow().getDecorView(), "最高分: 10.0分") != null); // the objective questions' 10
        ((View) find(work.getWindow().getDecorView(), "待阅").getParent()).performClick();
        // Robolectric records a started activity instead of launching it, so the question page is
        // built here from the intent that the click recorded.
        Activity analyse = Robolectric.buildActivity(QuestionAnalyseActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        awaitTicking(() -> analyse.findViewById(R.id.readingpage) != null);
        analyse.findViewById(R.id.readingpage).performClick();
        Activity review = Robolectric.buildActivity(ReviewPageActivity1.class, shadowOf(analyse).getNextStartedActivity()).setup().get();
        // The score is entered only after a student's paper has filled the page; otherwise the
        // submit would have no answer to mark.
        awaitTicking(() -> "李明".equals(((TextView) review.findViewById(R.id.student_name)).getText().toString()));
        ((EditText) review.findViewById(R.id.teacher_code)).setText("8.5");
        // Submits 8.5 as the teacher's mark. The toast that follows shows the server took it
        // before the analysis is opened again.
        review.findViewById(R.id.submit).performClick();
        awaitTicking(() -> "当前试卷全部阅完".equals(ShadowToast.getTextOfLatestToast()));

        Activity again = analysis();
        // Worked number: the top score was 10 from the objective questions, and adding the 8.5
        // just marked gives 18.5.
        awaitTicking(() -> find(again.getWindow().getDecorView(), "最高分: 18.5分") != null);
    }

    /** A tap on the answer icon before the student's paper has come is not lost: once it has come, the icon opens the answer. */
    @Test
    public void theAnswerOpensAfterATapBeforeThePaperCame() throws Exception {
        Activity work = analysis();
        awaitTicking(() -> find(work.getWindow().getDecorView(), "待阅") != null);
        ((View) find(work.getWindow().getDecorView(), "待阅").getParent()).performClick();
        Activity analyse = Robolectric.buildActivity(QuestionAnalyseActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        awaitTicking(() -> analyse.findViewById(R.id.readingpage) != null);
        analyse.findViewById(R.id.readingpage).performClick();
        // A controller is kept instead of calling setup(), so the page's lifecycle can be stopped
        // after create().
        ActivityController<ReviewPageActivity1> opening = Robolectric.buildActivity(ReviewPageActivity1.class, shadowOf(analyse).getNextStartedActivity());
        // Only create() has run, so the icon is tapped while the student's paper is still being
        // fetched.
        ReviewPageActivity1 review = opening.create().get();
        review.getTopbar().getRightImageView2().performClick(); // the paper is still on its way
        // Finishes by hand the lifecycle steps that setup() would have run.
        opening.start().postCreate(null).resume().visible();
        awaitTicking(() -> "李明".equals(((TextView) review.findViewById(R.id.student_name)).getText().toString()));
        review.getTopbar().getRightImageView2().performClick();
        awaitTicking(() -> {
            // The popup counts only if it is the latest one the application shows, is of the
            // answer popup's class, and is showing.
            PopupWindow answer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return answer instanceof WhatchSubjectPopup && answer.isShowing();
        });
    }

    @Test
    public void aBuiltPaperIsUnpublishedUntilAHomeworkPublishesIt() throws Exception {
        ExerciseFg home = new ExerciseFg();
        FragmentActivity host = host(home);
        // The main image opens the fragment's popup menu, held in its window field, and the menu's
        // third entry starts automatic paper building.
        host.findViewById(R.id.main_image).performClick();
        home.window.getContentView().findViewById(R.id.add3).performClick(); // 智能组卷
        // peekNextStartedActivity looks without taking the intent, so getNextStartedActivity on
        // the next line still gets it.
        awaitTicking(() -> shadowOf(host).peekNextStartedActivity() != null);
        Activity auto = Robolectric.buildActivity(AutoExamActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ExerciseFgTest.chooseInternalMedicine(auto);
        ((EditText) auto.findViewById(R.id.et_pager_name)).setText("内科学智能练习");
        ((EditText) auto.findViewById(R.id.et_pager_count)).setText("2");
        tap(auto.findViewById(R.id.btn_submit));
        awaitTicking(() -> shadowOf(auto).peekNextStartedActivity() != null);
        Activity paper = Robolectric.buildActivity(AutoExamPreViewActivity.class, shadowOf(auto).getNextStartedActivity()).setup().get();
        awaitTicking(() -> ((android.support.v7.widget.RecyclerView) paper.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        // Saves the previewed paper. The success toast shows the save finished before the homework
        // screens look for it.
        tap(paper.findViewById(R.id.btn_ok));
        awaitTicking(() -> "组题成功".equals(ShadowToast.getTextOfLatestToast()));

        // Built with no intent, as the homework form is opened from its own screen.
        Activity add = Robolectric.buildActivity(AddWorkActivity.class).setup().get(); // 发布作业's 选择习题
        tap(add.findViewById(R.id.layout_select_work));
        Activity select = Robolectric.buildActivity(SelectWorkActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        View papers = select.getWindow().getDecorView();
        awaitTicking(() -> find(papers, "内科学智能练习") != null);
        View row = find(papers, "内科学智能练习");
        // Climbs from the paper's title through its parents until one of them also holds the
        // status label. That ancestor is the paper's own row, so the status read is this paper's.
        while (find(row, "状态：") == null) {
            row = (View) row.getParent();
        }
        assertEquals("状态：未发布", find(row, "状态：").getText().toString());
    }

    /** A save that the server refused (the paper quota) is tried again with the same button once the quota allows it. */
    @Test
    public void aRefusedAutomaticPaperIsSavedOnASecondTry() throws Exception {
        ExerciseFg home = new ExerciseFg();
        FragmentActivity host = host(home);
        host.findViewById(R.id.main_image).performClick();
        home.window.getContentView().findViewById(R.id.add3).performClick(); // 智能组卷
        awaitTicking(() -> shadowOf(host).peekNextStartedActivity() != null);
        Activity auto = Robolectric.buildActivity(AutoExamActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ExerciseFgTest.chooseInternalMedicine(auto);
        ((EditText) auto.findViewById(R.id.et_pager_name)).setText("内科学智能练习");
        ((EditText) auto.findViewById(R.id.et_pager_count)).setText("2");
        tap(auto.findViewById(R.id.btn_submit));
        awaitTicking(() -> shadowOf(auto).peekNextStartedActivity() != null);
        Activity paper = Robolectric.buildActivity(AutoExamPreViewActivity.class, shadowOf(auto).getNextStartedActivity()).setup().get();
        awaitTicking(() -> ((android.support.v7.widget.RecyclerView) paper.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);

        // The teacher's module row is changed in the store. Its quota value is kept so that the
        // same element can be put back afterwards.
        com.google.gson.JsonObject module = server.Store.find("tModules", "userId", "10002");
        com.google.gson.JsonElement quota = module.get("paperQuota");
        module.addProperty("paperQuota", 0);
        // With a quota of zero the save is refused with the limit message.
        tap(paper.findViewById(R.id.btn_ok));
        awaitTicking(() -> "组卷次数达到上限，请联系管理员".equals(ShadowToast.getTextOfLatestToast()));
        module.add("paperQuota", quota);
        // The same button on the same preview page is tapped again after the quota is restored.
        // Nothing is rebuilt, so the page must still hold the paper it built.
        tap(paper.findViewById(R.id.btn_ok));
        awaitTicking(() -> "组题成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
