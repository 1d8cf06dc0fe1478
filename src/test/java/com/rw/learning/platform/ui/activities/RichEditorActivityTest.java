/*
 * Drives a course's rich-text editor through Robolectric against the server.Store tables. One test
 * goes from the course screen's add-activity row to the editor, saves a title and an HTML body,
 * and checks the stored course item and the course list. The other builds the editor directly and
 * checks that each invalid form is refused with its own toast and uploads nothing. Both tests need
 * the server started once per class and a teacher signed in with a course created beforehand.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import jp.wasabeef.richeditor.RichEditor;

/** A rich-text activity of a course: written in the editor that the course opens, uploaded in blocks (activitycreateResource, activityuploadResource). */
@RunWith(RobolectricTestRunner.class)
public class RichEditorActivityTest {

    /**
     * Runs once before any test of the class; all tests read and write the same server.Store
     * tables.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp(); // destroys the course screen and tab: its list leaves the event bus
    }


    /** A teacher with a course of that name, signed in as the login screen leaves them; the course's id. */
    private static String teacherWithCourse(String name, String course) throws Exception {
        // The course exists before sign-in. One test compares the returned id with the saved
        // unit's courseid, the other passes it as the editor's courseId extra.
        String courseId = PlatformUiTests.course(name, course);
        PlatformUiTests.signIn(name, "654321");
        ReaderUtil.initRootPath();
        // Both permissions are granted on the application before any editor is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return courseId;
    }

    /**
     * Sets the title field and replaces the editor's whole HTML, so an empty string clears the
     * body, as the second refusal case needs.
     */
    private static void type(RichEditorActivity editor, String title, String html) {
        ((EditText) editor.findViewById(R.id.et_title)).setText(title);
        ((RichEditor) editor.findViewById(R.id.editor)).setHtml(html);
    }

    @Test
    public void anActivityWrittenInTheEditorBecomesAUnitOfTheCourse() throws Exception {
        String courseId = teacherWithCourse("rich6_writer", "诊断学");
        PlatformUiTests.tickClock();
        CourseManagerActivity manager = PlatformUiTests.openCourse("诊断学");
        shadowOf(Looper.getMainLooper()).idle(); // its list starts its first load
        await(() -> PlatformUiTests.atRest(manager.findViewById(R.id.ptr_refresh))); // and ends it: the new unit's refresh is not dropped

        // The add-activity row starts the editor, and next returns that started
        // RichEditorActivity.
        manager.findViewById(R.id.ll_active).performClick();
        RichEditorActivity editor = PlatformUiTests.next(manager, RichEditorActivity.class);
        type(editor, "问诊要点", "<p>主诉、现病史、既往史</p>");
        // The same button submits; the test waits for the editor to finish and then for the
        // success toast.
        editor.findViewById(R.id.ll_add_relation).performClick();
        await(editor::isFinishing);
        awaitToast("上传成功");

        // Checked on the store and not on the screen: the unit must carry this course's id, the
        // activity type and a path under upload/.
        JsonObject unit = server.Store.find("courseItems", "name", "问诊要点");
        assertEquals(courseId, unit.get("courseid").getAsString());
        assertEquals("2", unit.get("type").getAsString()); // an activity
        assertTrue(unit.get("path").getAsString().startsWith("upload/"));
        // row finds the list item whose tv_name shows the title, so the course list has picked up
        // the new unit.
        PlatformUiTests.row(manager.findViewById(R.id.recyclerView), R.id.tv_name, "问诊要点");
    }

    @Test
    public void anActivityIsRefusedWithoutTitleOrTextAndWithTooMuchOfEither() throws Exception {
        String courseId = teacherWithCourse("rich6_refused", "诊断学");
        RichEditorActivity editor = Robolectric.buildActivity(RichEditorActivity.class,
                new Intent().putExtra("courseId", courseId)).setup().get();
        // Each case holds a title, an HTML body and the expected toast. They are an empty title,
        // an empty body, 10001 characters (one past the 10000 the message names) and 11 inline
        // images (one past ten).
        String[][] cases = {
                {"", "<p>正文</p>", "请输入标题"},
                {"标题", "", "请输入内容"},
                {"标题", "<p>" + String.join("", Collections.nCopies(10001, "字")) + "</p>", "文字不能超过1万字"},
                {"标题", String.join("", Collections.nCopies(11, "<img src=\"data:image/png;base64,AA\">")), "图片不能大于10个"},
        };
        for (String[] c : cases) {
            type(editor, c[0], c[1]);
            editor.findViewById(R.id.ll_add_relation).performClick();
            awaitToast(c[2]);
            // After each refusal the submit button is still clickable, so the next case runs on
            // the same screen.
            assertTrue(editor.findViewById(R.id.ll_add_relation).isClickable());
        }
        assertFalse(editor.isFinishing());
        // No upload record holds the quoted title, so none of the four cases reached the upload.
        assertTrue(server.Store.table("uploads").stream().noneMatch(u -> u.toString().contains("\"标题\"")));
    }
}
