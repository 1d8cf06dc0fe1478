/*
 * Posts discussions through the rich editor screen opened for a class. The first test starts it
 * from the release screen's activity tab, checks that a title is required, submits, and after
 * handing RESULT_OK back finds the post in the tab's list. The second test builds the editor
 * directly from an intent and runs three refused bodies through the same submit button, checking
 * that nothing is stored.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.ActivityFragment;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

/** Discussion: the teacher posts a discussion in a class; it is listed in the class's activity tab. A post without text or with too much is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddActivityRichActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void aDiscussionPostedInAClassIsListedThere() throws Exception {
        PlatformUiTests.courseClass(PlatformUiTests.course("rw5a_poster", "外科学讨论"), "rw5a_poster", "讨论一班");
        PlatformUiTests.signIn("rw5a_poster", "654321");
        PlatformUiTests.tickClock();

        ReleaseCourseActivity release = PlatformUiTests.openClass("外科学讨论", "讨论一班");
        ShadowActivity.IntentForResult toAdd = PlatformUiTests.addFromActivityTab(release, R.id.llAddDiscuss, AddActivityRichActivity.class);
        AddActivityRichActivity add = Robolectric.buildActivity(AddActivityRichActivity.class, toAdd.intent).setup().get();

        // Submitting with nothing filled in is refused for the missing title first.
        add.findViewById(R.id.ll_add_relation).performClick();
        awaitToast("请输入标题");
        ((EditText) add.findViewById(R.id.et_title)).setText("术后感染如何预防");
        ((RichEditor) add.findViewById(R.id.editor)).setHtml("<p>请结合病例讨论</p>");
        add.findViewById(R.id.ll_add_relation).performClick();
        await(add::isFinishing);
        // The post is stored with the signed-in teacher as its adduser.
        JsonObject post = server.Store.find("posts", "title", "术后感染如何预防");
        assertEquals("rw5a_poster", post.get("adduser").getAsString());

        // The result is handed to the release screen by hand, and only then is the tab's list
        // searched for the new post.
        shadowOf(release).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
        // The test returns as soon as an ActivityFragment's list shows the post by its title.
        for (android.support.v4.app.Fragment f : release.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivityFragment) {
                PlatformUiTests.row(f.getView().findViewById(R.id.recyclerView), R.id.tvQuestion, "术后感染如何预防");
                return;
            }
        }
        // Reached only when no attached fragment is an ActivityFragment.
        throw new AssertionError("no activity tab");
    }

    @Test
    public void aPostIsRefusedWithoutTextAndWithTooMuchOfIt() throws Exception {
        String classId = PlatformUiTests.courseClass(PlatformUiTests.course("stat9_poster", "内科学讨论"), "stat9_poster", "讨论二班");
        PlatformUiTests.signIn("stat9_poster", "654321");
        // Both extras carry the class id, so this editor is built without going through the tab.
        AddActivityRichActivity add = Robolectric.buildActivity(AddActivityRichActivity.class,
                new Intent().putExtra("circleId", classId).putExtra("Courseprivid", classId)).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("标题");
        // Each case pairs a body with the toast that must refuse it. The bodies are an empty one,
        // 10001 characters in one paragraph (one over ten thousand) and 11 inline images (one over
        // ten).
        String[][] cases = {
                {"", "请输入内容"},
                {"<p>" + String.join("", Collections.nCopies(10001, "字")) + "</p>", "文字不能超过1万字"},
                {String.join("", Collections.nCopies(11, "<img src=\"data:image/png;base64,AA\">")), "图片不能大于10个"},
        };
        for (String[] c : cases) {
            ((RichEditor) add.findViewById(R.id.editor)).setHtml(c[0]);
            add.findViewById(R.id.ll_add_relation).performClick();
            awaitToast(c[1]);
            // After each refusal the submit button is clickable again, so the next case can press
            // it.
            assertTrue(add.findViewById(R.id.ll_add_relation).isClickable());
        }
        // None of the three bodies finished the screen.
        assertFalse(add.isFinishing());
        assertNull(server.Store.find("posts", "title", "标题"));
    }
}
