/*
 * A teacher's course and class are created, the teacher signs in, and the rich compose screen is
 * built directly with the class id as both its circleId and Courseprivid extras. The test types a
 * title and an HTML body, submits, and waits first for the server's 发布成功 toast and then for the
 * screen to finish. The cleanup removes the new post from the store by its title.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;

import android.content.Intent;
import android.widget.EditText;

import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new discussion's answer (addPost) carries the server's word, which the compose screen shows as it closes. */
@RunWith(RobolectricTestRunner.class)
public class PostAnswerMessageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
        // The store lives across tests, so the post written by this test is removed by its exact
        // title.
        server.Store.table("posts").removeIf(p -> p.get("title").getAsString().equals("输血的指征"));
    }

    @Test
    public void aNewDiscussionIsAnsweredWithItsMessage() throws Exception {
        String classId = PlatformUiTests.courseClass(PlatformUiTests.course("rw51_poster", "输血讨论"), "rw51_poster", "输血一班");
        PlatformUiTests.signIn("rw51_poster", "654321");
        // The same class id goes into both extras the screen reads.
        AddActivityRichActivity add = Robolectric.buildActivity(AddActivityRichActivity.class,
                new Intent().putExtra("circleId", classId).putExtra("Courseprivid", classId)).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("输血的指征");
        ((RichEditor) add.findViewById(R.id.editor)).setHtml("<p>血红蛋白多少时输血？</p>");
        // On this screen, ll_add_relation is the control that sends the post.
        add.findViewById(R.id.ll_add_relation).performClick();
        awaitToast("发布成功");
        // The toast comes first and the screen closes after it, so both are awaited in that order.
        await(add::isFinishing);
    }
}
