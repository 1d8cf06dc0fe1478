package com.rw.learning.platform.ui.activities;

import static com.obnerio.ShellTests.tapOn;
import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static com.rw.learning.platform.ui.PlatformUiTests.rowOnScreen;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.ActivityFragment;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

/** Program 2's course activities at the default screen size: the editors have room and take text; a discussion row shows its title, its detail its post and a reply row whose detail opens. */
@RunWith(RobolectricTestRunner.class)
public class ActivityScreensOnScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    /**
     * Writes into the editor as its page does while the user types (the page's script reports the
     * text to the app's bridge), after checking that the layout gives the editor most of the screen.
     * (The host gives a WebView no frame of its own: its room is the height the layout measures for it.)
     */
    private static void typeInto(Activity screen, String html) throws Exception {
        RichEditor editor = screen.findViewById(R.id.editor);
        assertTrue("editor " + editor.getMeasuredHeight(), editor.getMeasuredHeight() > screen.getWindow().getDecorView().getHeight() / 2);
        Object page = shadowOf(editor).getJavascriptInterface("Android");
        Method onText = page.getClass().getMethod("onText", String.class);
        onText.setAccessible(true);
        onText.invoke(page, html);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anActivityAddedToACourseIsWrittenInItsEditor() throws Exception {
        PlatformUiTests.course("lay2_rich", "护理学基础");
        PlatformUiTests.signIn("lay2_rich", "654321");
        ReaderUtil.initRootPath(); // the signed-in user's folders, where the editor keeps its page
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PlatformUiTests.tickClock();
        CourseManagerActivity manager = PlatformUiTests.openCourse("护理学基础");
        shadowOf(Looper.getMainLooper()).idle(); // its list starts its first load
        await(() -> PlatformUiTests.atRest(manager.findViewById(R.id.ptr_refresh))); // and ends it: the new unit's refresh is not dropped

        tapOn(manager.findViewById(R.id.ll_active)); // 添加活动
        RichEditorActivity editor = PlatformUiTests.next(manager, RichEditorActivity.class);
        ((EditText) editor.findViewById(R.id.et_title)).setText("静脉输液");
        typeInto(editor, "<p>三查八对</p>");
        tapOn(editor.findViewById(R.id.ll_add_relation)); // 提交
        await(editor::isFinishing);
        awaitToast("上传成功");
        PlatformUiTests.row(manager.findViewById(R.id.recyclerView), R.id.tv_name, "静脉输液");
    }

    @Test
    public void aDiscussionIsWrittenListedByTitleAndOpenedToAReplysDetail() throws Exception {
        PlatformUiTests.courseClass(PlatformUiTests.course("lay2_disc", "急诊学"), "lay2_disc", "急诊一班");
        PlatformUiTests.signIn("lay2_disc", "654321");
        PlatformUiTests.tickClock();
        ReleaseCourseActivity release = PlatformUiTests.openClass("急诊学", "急诊一班");
        ShadowActivity.IntentForResult toAdd = PlatformUiTests.addFromActivityTab(release, R.id.llAddDiscuss, AddActivityRichActivity.class);
        AddActivityRichActivity add = Robolectric.buildActivity(AddActivityRichActivity.class, toAdd.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("休克的早期识别");
        typeInto(add, "<p>请结合病例讨论</p>");
        tapOn(add.findViewById(R.id.ll_add_relation)); // 提交
        await(add::isFinishing);
        JsonObject reply = new JsonObject(); // a student's answer to it
        reply.addProperty("replyid", server.Store.newId());
        reply.addProperty("infoid", server.Store.find("posts", "title", "休克的早期识别").get("id").getAsString());
        reply.addProperty("parentid", "");
        reply.addProperty("content", "看血压和尿量");
        reply.addProperty("adduser", "student");
        server.Store.table("replies").add(reply);

        shadowOf(release).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
        RecyclerView list = null;
        for (Fragment f : release.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivityFragment) {
                list = f.getView().findViewById(R.id.recyclerView);
            }
        }
        Thread.sleep(600); // the list's click guard
        tapOn(rowOnScreen(list, R.id.tvQuestion, "休克的早期识别").findViewById(R.id.tvQuestion));
        ActivityDiscussDetailActivity detail = PlatformUiTests.openedForResult(release, ActivityDiscussDetailActivity.class);
        RecyclerView replies = detail.findViewById(R.id.recyclerView);
        rowOnScreen(replies, R.id.tvTitle, "休克的早期识别"); // the post above its replies
        Thread.sleep(600);
        tapOn(rowOnScreen(replies, R.id.tvContent, "看血压和尿量").findViewById(R.id.tvContent));
        ActivityDiscussDetailReplyDetailActivity replyDetail = PlatformUiTests.openedForResult(detail, ActivityDiscussDetailReplyDetailActivity.class);
        TextView answers = replyDetail.findViewById(R.id.tvAnswerCount);
        await(() -> "共有0个回复".contentEquals(answers.getText()));
    }
}
