/*
 * Tests drive three literature screens. ZZSearchDocActivity searches articles, RelationDocActivity
 * lists books, and LookRelationDocActivity shows an article and relates it to a unit. Robolectric
 * does not launch started activities, so each next screen is built from the intent its predecessor
 * started. page reads the article from the WebView's last loadDataWithBaseURL call. Relating taps
 * tvRight and is checked through the courseItemRes row it adds. signIn signs a teacher in, clears
 * courseItemRes, and adds article a-1 of one book.
 */
package com.obnerio.course.courseware.relation;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static com.obnerio.course.CourseTests.laidOut;
import static com.obnerio.course.CourseTests.row;
import static com.obnerio.ShellTests.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Reading a literature article (cmd=getLiterature) and relating it to a unit (cmd=addCourseItemRes). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LookRelationDocActivityTest {

    /**
     * The rule comes from CourseTests.emptied for the "articles" table, and signIn adds a-1 again
     * before each test.
     */
    @Rule
    public final TestRule empty = CourseTests.emptied("articles");

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        // Cleared so that get(0) in the relate tests is the row the test itself added.
        server.Store.table("courseItemRes").clear();
        row("articles", "articleid", "a-1", "bookid", "9787117000011", "title", "心力衰竭的诊断",
                "contenttext", "<p>心力衰竭是各种心脏疾病的终末阶段。</p>");
    }

    /**
     * It returns "" while the WebView is absent or has loaded nothing yet. The contains checks in
     * the awaits are then false and keep polling, and the gone-article test expects exactly "".
     */
    private static String page(Activity activity) {
        WebView web = activity.findViewById(R.id.webView);
        ShadowWebView.LoadDataWithBaseURL load = web == null ? null : shadowOf(web).getLastLoadDataWithBaseURL();
        return load == null ? "" : load.data;
    }

    @Test
    public void aFoundArticleOpensFromTheSearchAndShows() throws Exception {
        ZZSearchDocActivity search = Robolectric.buildActivity(ZZSearchDocActivity.class, new Intent().putExtra("courseId", "201")
                .putExtra("courseItemId", "301").putExtra("searchContent", "心力衰竭")).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The test waits for an adapter with results, then lays the list out at 1080x1920 so
        // findViewHolderForAdapterPosition(0) returns a holder.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        laidOut(list, 1080, 1920);
        // all_view is tapped as the result row's clickable area, and the reader is built from the
        // intent it started.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.all_view));
        Intent next = shadowOf(search).getNextStartedActivity();
        LookRelationDocActivity activity = Robolectric.buildActivity(LookRelationDocActivity.class, next).setup().get();
        TextView title = activity.findViewById(R.id.tvTitle);
        // The article arrives from the server, so the test waits for its text before checking the
        // title.
        await(() -> page(activity).contains("终末阶段"));
        assertEquals("心力衰竭的诊断", title.getText().toString());
    }

    @Test
    public void anArticleIsRelatedToTheUnit() throws Exception {
        // Opened directly on a-1 with canAddRelation true. The relate action appears only after
        // the article loads, so its visibility is awaited first.
        LookRelationDocActivity activity = Robolectric.buildActivity(LookRelationDocActivity.class, new Intent()
                .putExtra("articleId", "a-1").putExtra("courseId", "201").putExtra("courseItemId", "301")
                .putExtra("eisbn", "9787117000011").putExtra("canAddRelation", true)).setup().get();
        TextView relate = activity.findViewById(R.id.tvRight);
        await(() -> relate.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.relation), relate.getText().toString());
        click(relate);
        // On this direct path the screen closes after relating. The row must then name a-1 for
        // unit 301.
        closedWithOk(activity);
        JsonObject row = server.Store.table("courseItemRes").get(0);
        assertEquals("a-1", row.get("resourceid").getAsString());
        assertEquals("301", row.get("courseitemid").getAsString());
    }

    @Test
    public void aBookOfTheLiteratureOpensAtItsFirstArticleAndIsRelated() throws Exception {
        RelationDocActivity relate = Robolectric.buildActivity(RelationDocActivity.class, new Intent()
                .putExtra("courseId", "201").putExtra("courseItemId", "301")).setup().get();
        RecyclerView books = relate.findViewById(R.id.recyclerView);
        // The list must reach at least three books before one is tapped. laidOut then gives the
        // first book a holder.
        await(() -> books.getAdapter() != null && books.getAdapter().getItemCount() >= 3);
        laidOut(books, 1080, 1920);
        // A tap on the book's parent_view opens the reader on the book's first article, which is
        // the seeded a-1.
        click(books.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_view));
        Intent next = shadowOf(relate).getNextStartedActivity();
        LookRelationDocActivity activity = Robolectric.buildActivity(LookRelationDocActivity.class, next).setup().get();
        await(() -> page(activity).contains("终末阶段"));
        assertEquals("心力衰竭的诊断", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        TextView tvRight = activity.findViewById(R.id.tvRight);
        click(tvRight);
        // When opened from the book list, relating turns tvRight's label to already_add instead of
        // closing, so the test awaits that label.
        await(() -> activity.getString(R.string.already_add).equals(tvRight.getText().toString()));
        assertEquals("a-1", server.Store.table("courseItemRes").get(0).get("resourceid").getAsString());
    }

    /** At the default screen size the literature tab gives its list room, and a tap on a book's title opens the book. */
    @Test
    public void aTapOnABooksTitleOpensIt() throws Exception {
        RelationDocActivity relate = Robolectric.buildActivity(RelationDocActivity.class, new Intent()
                .putExtra("courseId", "201").putExtra("courseItemId", "301")).setup().get();
        RecyclerView books = relate.findViewById(R.id.recyclerView);
        // No laidOut call here: the list lays its children out at the default screen size, so
        // getChildAt(0) exists once the list has loaded.
        await(() -> books.getChildCount() > 0);
        tapOn(books.getChildAt(0).findViewById(R.id.tv_name));
        assertEquals(LookRelationDocActivity.class.getName(), shadowOf(relate).getNextStartedActivity().getComponent().getClassName());
    }

    /** A book's catalog drawer opens (an edge swipe) while its catalog is still on the way. */
    @Test
    public void theDrawerOfABookOpensBeforeItsCatalogArrives() throws Exception {
        // Only create runs, so the reader has asked for the book's catalog without handling the
        // answer.
        ActivityController<LookRelationDocActivity> screen = Robolectric.buildActivity(LookRelationDocActivity.class, new Intent()
                .putExtra("isBook", true).putExtra("eisbn", "9787117000011").putExtra("courseId", "201")
                .putExtra("courseItemId", "301")).create(); // the catalog is asked for, its answer not yet handled
        // laidOut gives the drawer a real size, so openDrawer without animation can leave it open.
        DrawerLayout drawer = laidOut(screen.get().findViewById(R.id.id_drawerLayout), 1080, 1920);
        drawer.openDrawer(Gravity.LEFT, false); // where an edge swipe ends
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The rest of the lifecycle runs with the drawer already open. The catalog's answer must
        // still end in the first article being shown.
        screen.start().resume().visible();
        await(() -> page(screen.get()).contains("终末阶段"));
    }

    @Test
    public void anArticleThatIsGoneShowsTheServersMessage() throws Exception {
        // No article a-9 is seeded, so the server reports it gone. The toast must show the
        // server's message, and the WebView must load nothing.
        LookRelationDocActivity activity = Robolectric.buildActivity(LookRelationDocActivity.class, new Intent()
                .putExtra("articleId", "a-9").putExtra("courseId", "201").putExtra("courseItemId", "301")).setup().get();
        await(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(activity).isEmpty());
    }
}
