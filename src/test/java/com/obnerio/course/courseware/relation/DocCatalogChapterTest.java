package com.obnerio.course.courseware.relation;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.tapOn;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.webkit.WebView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.tortetec.exam_android.ExamTests;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** A literature book's catalog (getLiteratureContents) lists its chapters one under another; the second opens and is related to the unit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DocCatalogChapterTest {

    @Rule
    public final TestRule kept = CourseTests.emptied("articles", "courseItemRes");

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp(); // stops the clock
    }

    private static String page(LookRelationDocActivity activity) {
        WebView page = activity.findViewById(R.id.webView); // the fragment that holds it is committed on the server's answer
        ShadowWebView.LoadDataWithBaseURL load = page == null ? null : shadowOf(page).getLastLoadDataWithBaseURL();
        return load == null ? "" : load.data;
    }

    /** How much of the drawer's scrim the last frame drew: DrawerLayout takes a tap on the content as a close while it is above 0. */
    private static float scrim(DrawerLayout drawer) {
        try {
            java.lang.reflect.Field opacity = DrawerLayout.class.getDeclaredField("mScrimOpacity");
            opacity.setAccessible(true);
            return opacity.getFloat(drawer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theSecondChapterOfTheCatalogIsRelated() throws Exception {
        CourseTests.teacher();
        row("articles", "articleid", "a-1", "bookid", "9787117000011", "title", "心力衰竭的诊断", "contenttext", "<p>终末阶段。</p>");
        row("articles", "articleid", "a-2", "bookid", "9787117000011", "title", "心律失常的治疗", "contenttext", "<p>抗心律失常药物。</p>");
        host.Device.setUp(); // the drawer's slide comes to rest
        RelationDocActivity relate = Robolectric.buildActivity(RelationDocActivity.class, new Intent()
                .putExtra("courseId", "201").putExtra("courseItemId", "301")).setup().get();
        RecyclerView books = relate.findViewById(R.id.recyclerView);
        await(() -> books.getChildCount() > 0);
        tapOn(books.getChildAt(0).findViewById(R.id.tv_name));
        LookRelationDocActivity book = Robolectric.buildActivity(LookRelationDocActivity.class,
                shadowOf(relate).getNextStartedActivity()).setup().get();
        await(() -> page(book).contains("终末阶段"));

        tapOn(book.findViewById(R.id.open_catalog));
        DrawerLayout drawer = book.findViewById(R.id.id_drawerLayout);
        await(() -> drawer.isDrawerOpen(Gravity.LEFT) && ExamTests.find(book.findViewById(R.id.id_left_menu), "心律失常的治疗") != null);
        tapOn(ExamTests.find(book.findViewById(R.id.id_left_menu), "心律失常的治疗"));
        await(() -> page(book).contains("抗心律失常药物"));
        // the catalog slides shut after the tap: while any of it (or its scrim) shows, a tap on the page only closes it
        await(() -> !drawer.isDrawerOpen(Gravity.LEFT) && drawer.getChildAt(0).getTranslationX() == 0 && scrim(drawer) == 0);
        tapOn(book.findViewById(R.id.tvRight));
        await(() -> !server.Store.table("courseItemRes").isEmpty());
        assertEquals("a-2", server.Store.table("courseItemRes").get(0).get("resourceid").getAsString());
    }
}
