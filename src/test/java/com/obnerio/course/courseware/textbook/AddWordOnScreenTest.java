/*
 * Adds an image-text unit to course 201 through the editor on the screen's first tab at the
 * default screen size. The test checks the editor's laid-out height, sets the title and taps the
 * body. It then feeds body HTML through the page's JavaScript bridge, as the page script would,
 * and waits for the editor to hold it. It confirms, expects the screen to close with OK, and looks
 * for a courseItems row with the typed title.
 */
package com.obnerio.course.courseware.textbook;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.ShellTests.rows;
import static com.obnerio.ShellTests.tapOn;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The image-text unit (图文) at the default screen size: the body's editor has the room, is tapped and typed into, and the page is added. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddWordOnScreenTest {

    @Rule
    public final TestRule kept = CourseTests.emptied("courseItems");

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        // The shadow application records the storage permission as granted, so permission checks
        // in the screen pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The toast helper gets the application context before any screen is built.
        com.tortetec.exam.teacher.utis.ToastUtil.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theBodyIsTypedAndThePageAdded() throws Exception {
        AddWordTextbookActivity activity = Robolectric.buildActivity(AddWordTextbookActivity.class,
                new Intent().putExtra("courseId", "201")).setup().get();
        click(activity.findViewById(R.id.tab1));
        RichEditor editor = activity.findViewById(R.id.editor);
        // At least 80 px shows that the layout gives the body's editor real room at the default
        // screen size, not a collapsed view.
        assertTrue("the editor has room: " + editor.getHeight() + " px", editor.getHeight() >= 80);
        ((EditText) activity.findViewById(R.id.et_title)).setText("心衰的分级");
        tapOn(editor);
        // the page reports what is typed into its body through its bridge "Android" (its script does not run here)
        Object page = shadowOf(editor).getJavascriptInterface("Android");
        // getMethod finds only public methods, so onText(String) must be public on the bridge.
        // setAccessible lets invoke reach it even when the bridge's class itself is not public.
        java.lang.reflect.Method typed = page.getClass().getMethod("onText", String.class);
        typed.setAccessible(true);
        // This hands the editor the same HTML the page would report after typing.
        typed.invoke(page, "<p>按活动耐量分四级。</p>");
        // The editor's HTML changes only when the bridge call has been handled, so the test waits
        // for it before confirming.
        await(() -> "<p>按活动耐量分四级。</p>".equals(editor.getHtml()));
        tapOn(activity.findViewById(R.id.viewCertain));
        closedWithOk(activity);
        // The unit is matched by its title, as typed into et_title.
        assertTrue(rows("courseItems").stream().anyMatch(u -> "心衰的分级".equals(u.get("name").getAsString())));
    }
}
