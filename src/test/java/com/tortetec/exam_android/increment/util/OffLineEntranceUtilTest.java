/*
 * Exercises the offline paper entry point from start to end. A paper.json written into a temporary
 * folder is opened through OffLineEntranceUtil.onClick, which starts an activity carrying a test
 * id. Answers saved locally through SubjectService are then pushed to the server store by
 * OffLineAysncAllChoiceUtil. Each test uses a bare FragmentActivity as the caller, runs pending
 * work with ExamTests.idle, and reads started intents and toasts through Robolectric shadows. The
 * group-paper helper feeds the marking screen, which is checked for showing a group's stem and its
 * parts.
 */
package com.tortetec.exam_android.increment.util;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.increment.activity.OffLineDoHomeWorkActivity;
import com.tortetec.exam_android.increment.activity.OffLineMarkExamActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** S11: a book's offline paper opens for practice, and its answers reach the server once online. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OffLineEntranceUtilTest {
    /**
     * Each test gets a fresh folder, so paper directories such as unit1 or unit3 never collide
     * across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FragmentActivity reader;

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        ExamTests.clear("incrementAnswers");
        // A plain activity is enough as the caller: the tests only read which activity it started
        // and which toast it showed.
        reader = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void aPaperOpensAndItsAnswersAreSent() throws Exception {
        File paper = folder.newFolder("unit1");
        // One single-choice question, written in the lenient JSON form these tests use, with
        // unquoted keys and single quotes.
        Files.write(new File(paper, "paper.json").toPath(), ("[{id:'q1',name:'1+1=?',type:'Single',questionModelName:'单选题',"
                + "choiceList:['1','2'],answer:'B'}]").getBytes(StandardCharsets.UTF_8));
        OffLineEntranceUtil.onClick(reader, paper.getPath(), "978750");
        ExamTests.idle();
        Intent open = shadowOf(reader).getNextStartedActivity();
        assertEquals(OffLineDoHomeWorkActivity.class.getName(), open.getComponent().getClassName());
        // The test id joins the third onClick argument and the folder name with an underscore:
        // 978750 and unit1 give 978750_unit1.
        assertEquals("978750_unit1", open.getStringExtra("testId"));

        // Records answer B for q1 under that test id, so the sync below has a row to send.
        new SubjectService().updateIncrementById("978750_unit1", "q1", "B", "Single");
        OffLineAysncAllChoiceUtil.getInstance().updateToServer();
        // The upload does not finish on the test thread, so the test polls the server table until
        // a row appears.
        await(() -> !server.Store.table("incrementAnswers").isEmpty());
        JsonObject sent = server.Store.table("incrementAnswers").get(0);
        assertEquals("q1", sent.get("questionId").getAsString());
        assertEquals("B", sent.get("answer").getAsString());
        // The row carries the logged-in student from ExamTests; the paper itself names no user.
        assertEquals(ExamTests.STUDENT, sent.get("userId").getAsString());
    }

    @Test
    public void aMissingPaperSaysSo() {
        // Points at a folder that was never created.
        OffLineEntranceUtil.onClick(reader, new File(folder.getRoot(), "none").getPath(), "978750");
        ExamTests.idle();
        assertEquals("试卷文件不存在或已损坏", ShadowToast.getTextOfLatestToast());
        // When the paper is missing, no activity is started.
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    /** A paper of a shared-stem group with two parts, then two plain questions; the pager shows the group on one page. */
    private Intent openGroupPaper(String unit) throws Exception {
        File paper = folder.newFolder(unit);
        // Shared fields for every choice question; the group's two parts and the two plain
        // questions all reuse them.
        String choice = "type:'Choice',questionModelName:'A3',choiceList:['甲','乙'],answer:'A'";
        // g1 carries isGroup:2 and a nested questionList holding parts g1a and g1b; q2 and q3
        // follow it at the top level.
        Files.write(new File(paper, "paper.json").toPath(), ("[{id:'g1',name:'共用题干',type:'Group1',questionModelName:'A3',isGroup:2,questionList:["
                + "{id:'g1a',name:'第一问'," + choice + "},{id:'g1b',name:'第二问'," + choice + "}]},"
                + "{id:'q2',name:'第三题'," + choice + "},{id:'q3',name:'第四题'," + choice + "}]").getBytes(StandardCharsets.UTF_8));
        OffLineEntranceUtil.onClick(reader, paper.getPath(), "978750");
        ExamTests.idle();
        // Returns the intent of the practice screen, whose testId extra is built from the unit
        // name.
        return shadowOf(reader).getNextStartedActivity();
    }

    @Test
    public void theMarkedPaperShowsEveryPartOfAGroup() throws Exception {
        String testId = openGroupPaper("unit3").getStringExtra("testId");
        // The marking screen takes the same id, but under the extra name examId.
        Intent open = new Intent().putExtra("examId", testId);
        OffLineMarkExamActivity marked = Robolectric.buildActivity(OffLineMarkExamActivity.class, open).setup().get();
        View decor = marked.getWindow().getDecorView();
        // Waits for the group's stem to show, then checks that its first part is shown too.
        await(() -> ExamTests.find(decor, "共用题干") != null);
        assertNotNull(ExamTests.find(decor, "第一问"));
    }
}
