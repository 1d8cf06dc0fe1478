/*
 * Teacher-side tests of the home fragment ExerciseFg and the screens reached from it: the tab
 * pager, a homework's analysis, linking, unlinking and paging classes, and building papers by hand
 * or automatically from the "+" menu popup. Each flow builds the next activity from the Intent the
 * previous screen started, with awaitTicking covering waits for server answers. Tests that change
 * server.Store rows put them back in finally, so later tests still see the seeded data.
 * fromTheMenu and chooseInternalMedicine hold the steps that several tests share.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.obnerio.ShellTests;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.ui.activity.AutoExamActivity;
import com.tortetec.exam.teacher.ui.activity.AutoExamPreViewActivity;
import com.tortetec.exam.teacher.ui.activity.ExamPreviewActivity;
import com.tortetec.exam.teacher.ui.activity.ManualExamActivity;
import com.tortetec.exam.teacher.ui.activity.ManualExamListActivity;
import com.tortetec.exam.teacher.ui.activity.RelatedActivity;
import com.tortetec.exam.teacher.ui.activity.SelectCategoryActivity;
import com.tortetec.exam.teacher.ui.activity.WorkAnalyseActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortetec.exam_android.ExamTests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tortetec.exam_android.ExamTests.awaitTicking;
import static com.tortetec.exam_android.ExamTests.find;
import static com.tortetec.exam_android.ExamTests.host;
import static com.tortetec.exam_android.ExamTests.idle;
import static com.tortetec.exam_android.ExamTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T0, T4 (start), T6 and T2 (start): the teacher home with its tabs, a homework's analysis, and linking a class and building a paper from the "+" menu. */
public class ExerciseFgTest extends ExamTests.Teacher {

    /** The screen that an item of the home's "+" menu starts, once the server said which majors the teacher may build from. */
    private static Intent fromTheMenu(int item) throws InterruptedException {
        // A fresh fragment and host are made on each call, so every test starts from a newly
        // loaded home.
        ExerciseFg home = new ExerciseFg();
        FragmentActivity host = host(home);
        host.findViewById(R.id.main_image).performClick();
        // main_image opens the popup held in home.window, and the item id passed in picks which
        // menu entry starts a screen.
        home.window.getContentView().findViewById(item).performClick();
        // The start follows the server's answer about majors, so it is awaited. peek leaves the
        // Intent so get can hand it to the caller.
        awaitTicking(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheTabsAndLinksAClass() throws Exception {
        ExerciseFg home = new ExerciseFg();
        FragmentActivity host = host(home);
        View decor = host.getWindow().getDecorView();
        // The server grants invigilation to this teacher, so its tab is there; homework opens first.
        awaitTicking(() -> find(decor, "第一章作业") != null);
        // Checks the invigilation tab at once, since the homework title is on screen by now.
        assertEquals(View.VISIBLE, host.findViewById(R.id.tabInvigilate).getVisibility());
        assertNotNull(find(decor, "第一章作业"));
        // T4: a published homework opens its analysis with the totals the server worked out.
        ((View) find(decor, "第一章作业").getParent().getParent()).performClick();
        // No wait is needed here, because the click starts the analysis directly, without a server
        // round trip.
        Intent analysis = shadowOf(host).getNextStartedActivity();
        assertEquals(WorkAnalyseActivity.class.getName(), analysis.getComponent().getClassName());
        Activity work = Robolectric.buildActivity(WorkAnalyseActivity.class, analysis).setup().get();
        // The totals come from the server after the screen is built, so the test waits for the
        // question count before checking the average.
        awaitTicking(() -> find(work.getWindow().getDecorView(), "总题数: 3题") != null);
        assertNotNull(find(work.getWindow().getDecorView(), "平均分: 5.0分"));

        host.findViewById(R.id.main_image).performClick();
        // add4 starts RelatedActivity straight from the popup, so the Intent is read without
        // waiting.
        home.window.getContentView().findViewById(R.id.add4).performClick();
        Intent related = shadowOf(host).getNextStartedActivity();
        assertEquals(RelatedActivity.class.getName(), related.getComponent().getClassName());

        Activity relate = Robolectric.buildActivity(RelatedActivity.class, related).setup().get();
        View relateDecor = relate.getWindow().getDecorView();
        awaitTicking(() -> find(relateDecor, "护理一班") != null);
        // The class name's parent is the row, which holds the action view used to link that class.
        ViewGroup row = (ViewGroup) find(relateDecor, "护理一班").getParent();
        ((TextView) row.findViewById(R.id.examt_item_action)).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要关联吗?", shadowOf(ask).getMessage().toString());
        // Linking is sent only from the dialog's positive button. The toast then shows that the
        // server accepted it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitTicking(() -> "关联成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关联成功", ShadowToast.getTextOfLatestToast());
        // Once linked, the class leaves this list of classes that can still be linked.
        awaitTicking(() -> find(relateDecor, "护理一班") == null);
        assertFalse(find(relateDecor, "护理一班") != null);
    }

    @Test
    public void eachTabHasRoomAndATapOnItsNameTurnsToItsPage() throws Exception {
        FragmentActivity host = host(new ExerciseFg());
        ViewPager pager = host.findViewById(R.id.pager);
        // The pager is set up after the server answer, with four pages once the tab list is known.
        awaitTicking(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        int[] names = {R.id.tab2, R.id.tvInvigilate, R.id.tab3}; // 习题, 考试监考, 班级 beside 作业
        // Page 0, the homework page, is where the pager starts, so the loop taps pages 1 to 3. For
        // example, page 2 maps to names[1], tvInvigilate, and the pager must then show item 2.
        for (int page = 1; page <= names.length; page++) {
            View name = host.findViewById(names[page - 1]);
            // isShown and a positive width check that each name is on screen with room before it
            // is tapped.
            assertTrue(name.isShown() && name.getWidth() > 0);
            ShellTests.tapOn(name);
            assertEquals(page, pager.getCurrentItem());
        }
    }

    @Test
    public void theMenuStartsBuildingAPaperByHand() throws Exception {
        Intent open = fromTheMenu(R.id.add2);
        assertEquals(ManualExamActivity.class.getName(), open.getComponent().getClassName());

        // The first submit has an empty paper name and must be refused with the name prompt. idle
        // runs the main looper so the toast has been posted before it is read.
        Activity manual = Robolectric.buildActivity(ManualExamActivity.class, open).setup().get();
        manual.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("请输入习题名称", ShadowToast.getTextOfLatestToast());
        ((EditText) manual.findViewById(R.id.et_pager_name)).setText("内科学练习二");
        manual.findViewById(R.id.btn_submit).performClick();
        idle();
        // Under the quota, the question list opens for the first major.
        awaitTicking(() -> shadowOf(manual).peekNextStartedActivity() != null);
        // With a name set and the quota not reached, the question list opens for major 601, the
        // first one the server listed.
        Intent list = shadowOf(manual).getNextStartedActivity();
        assertEquals(ManualExamListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("601", list.getStringExtra("proId"));

        // The major's subject tree: tick 内科学 and list its questions, then pick the first one.
        Activity pick = Robolectric.buildActivity(ManualExamListActivity.class, list).setup().get();
        // The subject tree loads from the server. Ticking happens on the row's cb_select_linear,
        // and btn_category_ok applies the choice.
        View pickDecor = pick.getWindow().getDecorView();
        awaitTicking(() -> find(pickDecor, "内科学") != null);
        ((ViewGroup) find(pickDecor, "内科学").getParent()).findViewById(R.id.cb_select_linear).performClick();
        pick.findViewById(R.id.btn_category_ok).performClick();
        TextView count = pick.findViewById(R.id.txt_exam_count);
        // The ticked subject holds three questions, so the count reads 3 before any filter.
        awaitTicking(() -> count.getText().toString().equals("共计:3题"));
        assertEquals("共计:3题", count.getText().toString());
        awaitTicking(() -> find(pickDecor, "1.急性心肌梗死最常见的死亡原因是") != null);
        // The filter offers the question models of the ticked subject; 判断题 leaves one question.
        tap(pick.findViewById(R.id.btn_condition));
        // The condition list is filled after the filter opens, so the test waits for the 判断题
        // entry. Clicking it and confirming narrows the count from 3 to 1.
        View conditions = pick.findViewById(R.id.recycler_view_condition);
        awaitTicking(() -> find(conditions, "判断题", false) != null);
        find(conditions, "判断题", false).performClick();
        tap(pick.findViewById(R.id.btn_ok));
        awaitTicking(() -> count.getText().toString().equals("共计:1题"));
        assertEquals("共计:1题", count.getText().toString());
        awaitTicking(() -> find(pickDecor, "+选入") != null);
        // +选入 adds the remaining question to the paper, and btn_next then opens the preview with
        // that choice.
        find(pickDecor, "+选入").performClick();
        pick.findViewById(R.id.btn_next).performClick();
        Intent preview = shadowOf(pick).getNextStartedActivity();
        assertEquals(ExamPreviewActivity.class.getName(), preview.getComponent().getClassName());

        // The preview shows the chosen question as the paper will; saving adds the paper to the practice list.
        Activity paper = Robolectric.buildActivity(ExamPreviewActivity.class, preview).setup().get();
        awaitTicking(() -> find(paper.getWindow().getDecorView(), "肺炎链球菌肺炎") != null);
        assertNotNull(find(paper.getWindow().getDecorView(), "肺炎链球菌肺炎"));
        // Saving must report success, and a newly hosted PractiseFg must then list the paper under
        // the name typed earlier.
        paper.findViewById(R.id.btn_ok).performClick();
        awaitTicking(() -> "组题成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("组题成功", ShadowToast.getTextOfLatestToast());
        FragmentActivity practise = host(new PractiseFg());
        awaitTicking(() -> find(practise.getWindow().getDecorView(), "内科学练习二") != null);
        assertNotNull(find(practise.getWindow().getDecorView(), "内科学练习二"));
    }

    /** On the automatic paper's form: the catalogue chooser, 内科学 ticked, handed back to the form. */
    static void chooseInternalMedicine(Activity auto) throws Exception {
        // The category chooser starts straight from the form's tap, so its Intent is read without
        // waiting.
        tap(auto.findViewById(R.id.layout_select_category));
        Intent choose = shadowOf(auto).getNextStartedActivity();
        assertEquals(SelectCategoryActivity.class.getName(), choose.getComponent().getClassName());
        Activity category = Robolectric.buildActivity(SelectCategoryActivity.class, choose).setup().get();
        awaitTicking(() -> find(category.getWindow().getDecorView(), "内科学") != null);
        ((ViewGroup) find(category.getWindow().getDecorView(), "内科学").getParent()).findViewById(R.id.cb_select_linear).performClick();
        // btn_ok sets the chooser's result. receiveResult hands it to the form by hand, because
        // activities built separately by Robolectric do not pass results to each other.
        tap(category.findViewById(R.id.btn_ok));
        shadowOf(auto).receiveResult(choose, Activity.RESULT_OK, shadowOf(category).getResultIntent());
    }

    @Test
    public void theMenuBuildsAPaperAutomatically() throws Exception {
        Intent open = fromTheMenu(R.id.add3);
        assertEquals(AutoExamActivity.class.getName(), open.getComponent().getClassName());

        // The subject catalogue of the major: 内科学 holds three questions.
        Activity auto = Robolectric.buildActivity(AutoExamActivity.class, open).setup().get();
        // Chooses 内科学, whose three questions set the upper limit for the count typed next.
        chooseInternalMedicine(auto);

        ((EditText) auto.findViewById(R.id.et_pager_name)).setText("内科学智能练习");
        ((EditText) auto.findViewById(R.id.et_pager_count)).setText("5");
        // 5 exceeds the 3 questions of the chosen subject, so the form refuses with a toast and
        // starts nothing.
        tap(auto.findViewById(R.id.btn_submit));
        assertEquals("试题数量不得大于学科目录数量", ShadowToast.getTextOfLatestToast());
        ((EditText) auto.findViewById(R.id.et_pager_count)).setText("2");
        // 2 is within the limit, and the preview starts after the server answers.
        tap(auto.findViewById(R.id.btn_submit));
        awaitTicking(() -> shadowOf(auto).peekNextStartedActivity() != null);
        Intent preview = shadowOf(auto).getNextStartedActivity();
        assertEquals(AutoExamPreViewActivity.class.getName(), preview.getComponent().getClassName());

        // The server draws two of the three questions; saving keeps them as a paper.
        Activity paper = Robolectric.buildActivity(AutoExamPreViewActivity.class, preview).setup().get();
        // The server draws 2 of the 3 questions. The check waits until the adapter holds exactly
        // that many.
        RecyclerView questions = paper.findViewById(R.id.recycler_view);
        awaitTicking(() -> questions.getAdapter().getItemCount() == 2);
        assertEquals(2, questions.getAdapter().getItemCount());
        // Saving reports success and closes the preview, so isFinishing is true afterwards.
        tap(paper.findViewById(R.id.btn_ok));
        awaitTicking(() -> "组题成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("组题成功", ShadowToast.getTextOfLatestToast());
        assertTrue(paper.isFinishing());
    }

    /** The categories belong to the catalogue they were chosen in: another catalogue entry drops them. */
    @Test
    public void anotherCatalogueDropsTheChosenCategories() throws Exception {
        // The catalogue entry 内科学大纲 is tapped after 内科学 has been chosen, to show that switching
        // catalogue resets the choice.
        Activity auto = Robolectric.buildActivity(AutoExamActivity.class, fromTheMenu(R.id.add3)).setup().get();
        chooseInternalMedicine(auto);
        TextView category = auto.findViewById(R.id.txt_category);
        assertEquals("内科学", category.getText().toString());

        find(auto.getWindow().getDecorView(), "内科学大纲").performClick();
        // The category text is emptied, so the chosen categories no longer count for the form.
        assertEquals("", category.getText().toString());
        ((EditText) auto.findViewById(R.id.et_pager_name)).setText("内科学智能练习");
        ((EditText) auto.findViewById(R.id.et_pager_count)).setText("2");
        // With a name and a valid count but no category, submit is refused with the catalogue
        // prompt, and no next screen is started.
        tap(auto.findViewById(R.id.btn_submit));
        assertEquals("请选择学科目录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(auto).getNextStartedActivity());
    }

    @Test
    public void aClassIsUnlinkedOnlyAfterConfirming() throws Exception {
        // The class tab is hosted on its own to reach a seeded linked class.
        FragmentActivity host = host(new HomeClassFg());
        View decor = host.getWindow().getDecorView();
        awaitTicking(() -> find(decor, "临床二班") != null);
        ((View) find(decor, "临床二班").getParent()).findViewById(R.id.examt_item_action).performClick();
        // The unlink request is sent only after confirming in this dialog. The class is gone from
        // the list once the success toast shows.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要解除关联吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitTicking(() -> "解除关联成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("解除关联成功", ShadowToast.getTextOfLatestToast());
        assertFalse(find(decor, "临床二班") != null);
    }

    @Test
    public void theClassListComesBackWithItsFirstPageAfterLoadingMore() throws Exception {
        // More linked classes than a page of ten holds, so a second page loads.
        List<JsonObject> added = new ArrayList<>();
        // Adds 12 classes with ids 391 to 3912, each linked to user 10002, so the linked list
        // outgrows one page of ten. Both rows of each pair go into one list, so the finally block
        // can remove them from either table.
        for (int i = 1; i <= 12; i++) {
            added.add(ExamTests.row("tClasses", "{\"classId\": \"39" + i + "\", \"className\": \"进修" + i + "班\", \"stuNum\": \"0\"}"));
            added.add(ExamTests.row("tClassLinks", "{\"userId\": \"10002\", \"classId\": \"39" + i + "\"}"));
        }
        try {
            // The fragment is added to a plain activity through its controller, which is kept to
            // drive the lifecycle later.
            ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
            screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeClassFg()).commitNow();
            RecyclerView list = screen.get().findViewById(R.id.recyclerView);
            // The adapter counts two items besides the class rows, so item count minus 2 is the
            // number of classes. The first page brings 10.
            awaitTicking(() -> list.getAdapter().getItemCount() - 2 == 10);
            // Scrolls to the last item, lays it out with idle, then reports the scroll as idle.
            // Together these trigger loading the next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            awaitTicking(() -> list.getAdapter().getItemCount() - 2 > 10);
            int loaded = list.getAdapter().getItemCount() - 2;

            // Away to another screen and back: the list starts again from its first page.
            screen.pause().stop().restart().start().resume();
            // Waits for the count to change from its loaded size, then expects exactly 10 rows:
            // the first page again, not the pages loaded before.
            awaitTicking(() -> list.getAdapter().getItemCount() - 2 != loaded);
            assertEquals(10, list.getAdapter().getItemCount() - 2);
        } finally {
            // removeAll takes the rows out by equality, so only the 24 rows added above leave the
            // two tables.
            server.Store.table("tClasses").removeAll(added);
            server.Store.table("tClassLinks").removeAll(added);
        }
    }

    @Test
    public void aTeacherAtHisPaperQuotaBuildsNoMorePapers() throws Exception {
        // The form opens before the quota changes, so fromTheMenu runs with the seeded quota.
        Activity manual = Robolectric.buildActivity(ManualExamActivity.class, fromTheMenu(R.id.add2)).setup().get();
        // Keeps the teacher's current paperQuota so finally can put it back, then sets it to 1 so
        // this teacher is at the limit.
        JsonObject module = server.Store.find("tModules", "userId", "10002");
        JsonElement quota = module.get("paperQuota");
        module.addProperty("paperQuota", 1);
        try {
            ((EditText) manual.findViewById(R.id.et_pager_name)).setText("内科学练习三");
            tap(manual.findViewById(R.id.btn_submit));
            // The refusal follows a server answer, so the test waits for any toast first, then
            // checks its text and that no screen started.
            awaitTicking(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("组卷次数达到上限，请联系管理员", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(manual).getNextStartedActivity());
        } finally {
            // Restores the saved quota so later tests build papers under the seeded limit.
            module.add("paperQuota", quota);
        }
    }
}
