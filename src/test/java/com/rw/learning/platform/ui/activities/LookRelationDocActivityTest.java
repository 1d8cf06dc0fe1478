/*
 * Tests the book mode of LookRelationDocActivity. Book chapters are seeded as article rows keyed
 * by an eisbn. The first test relates a chapter to a unit through the course screen, the relation
 * sheet and the literature list. The second builds the reader directly and pages through two
 * linked chapters, checking the first-page and last-page limits, and then opens a book with no
 * chapters. catalogRow waits for the catalogue and the first chapter before any click, so taps do
 * not race the loads.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A chapter of a book in the literature is related to a unit (the book mode of LookRelationDocActivity). */
@RunWith(RobolectricTestRunner.class)
public class LookRelationDocActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() throws Exception {
        PlatformUiTests.cleanUp();
    }

    /**
     * Seeds one chapter of the book: bookid is the eisbn, contenttext is a paragraph holding the
     * title, and the row is returned so tests can read its articleid and set its links.
     */
    private static JsonObject article(String eisbn, String title) {
        JsonObject article = new JsonObject();
        article.addProperty("articleid", server.Store.newId());
        article.addProperty("bookid", eisbn);
        article.addProperty("title", title);
        article.addProperty("contenttext", "<p>" + title + "</p>");
        server.Store.table("articles").add(article);
        return article;
    }

    /** The reader of a book as the literature list (RelationDocActivity.onListClick) opens it for the unit. */
    private static LookRelationDocActivity book(String eisbn, String courseId, JsonObject unit) {
        // Builds and sets up the reader with the extras the literature list would pass, including
        // the unit's courseitemid.
        return Robolectric.buildActivity(LookRelationDocActivity.class, new Intent().putExtra("isBook", true)
                .putExtra("eisbn", eisbn).putExtra("courseId", courseId).putExtra("courseItemId", unit.get("courseitemid").getAsString())
                .putExtra("parentIndex", 0).putExtra("canAddRelation", true)).setup().get();
    }

    /** The catalogue row (DocCatalogFragment, behind the reader) that shows the name, once the reader shows the book's first chapter. */
    private static View catalogRow(LookRelationDocActivity look, String name) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        View[] row = new View[1];
        await(() -> {
            ViewGroup rows = look.findViewById(R.id.ll_catalog_container);
            // The container may be null before the catalogue is inflated, so the loop guards it
            // and the wait simply tries again.
            for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                if (name.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                    row[0] = rows.getChildAt(i);
                }
            }
            TextView title = look.findViewById(R.id.tvTitle);
            // Both conditions matter: the row must exist and the title must be non-empty, so the
            // click comes after the first chapter is shown.
            return row[0] != null && title != null && title.getText().length() > 0;
        });
        return row[0];
    }

    @Test
    public void aChapterOfABookInTheLiteratureIsRelatedToAUnit() throws Exception {
        String courseId = PlatformUiTests.course("doc8_book", "急救护理");
        // A unit in no group.
        JsonObject unit = ManageCourseTest.unit(courseId, "休克护理", null);
        article("9787117000028", "doc8第一章 创伤");
        JsonObject chapter = article("9787117000028", "doc8第二章 休克");
        CourseManagerActivity manager = PlatformUiTests.teacherOpensCourse("doc8_book", "急救护理");
        RecyclerView units = manager.findViewById(R.id.recyclerView);
        Thread.sleep(600); // the row's click guard keeps a real-clock time
        PlatformUiTests.row(units, R.id.tv_name, "休克护理").findViewById(R.id.ll_relation).performClick();
        // The relation sheet's document item opens RelationDocActivity for a result.
        PlatformUiTests.sheet(manager).findViewById(R.id.ll_document).performClick();
        RelationDocActivity doc = PlatformUiTests.openedForResult(manager, RelationDocActivity.class);

        // Tapping the book entry in the literature list starts the reader for a result.
        PlatformUiTests.row(doc.findViewById(R.id.recyclerView), R.id.tv_name, "外科学").performClick();
        LookRelationDocActivity look = PlatformUiTests.openedForResult(doc, LookRelationDocActivity.class);
        catalogRow(look, "doc8第二章 休克").performClick();
        TextView title = look.findViewById(R.id.tvTitle);
        await(() -> "doc8第二章 休克".contentEquals(title.getText()));
        // llRight relates the shown chapter; the tvRight label turns to already_add and a toast
        // confirms it.
        look.findViewById(R.id.llRight).performClick();
        TextView relate = look.findViewById(R.id.tvRight);
        await(() -> look.getString(R.string.already_add).contentEquals(relate.getText()));
        awaitToast("关联成功");
        // The store must hold a courseItemRes row that links this unit's courseitemid to the
        // chapter's articleid.
        assertTrue(server.Store.table("courseItemRes").stream().anyMatch(r -> unit.get("courseitemid").equals(r.get("courseitemid"))
                && chapter.get("articleid").equals(r.get("resourceid"))));
        Thread.sleep(600);
        // Back on the course screen, expanding the unit's resources must show the chapter by name;
        // row is called only for its find-and-wait.
        PlatformUiTests.row(units, R.id.tv_name, "休克护理").findViewById(R.id.ll_resource_more).performClick();
        PlatformUiTests.row(units, R.id.tv_resource_name, "doc8第二章 休克");
    }

    @Test
    public void theBookReaderPagesWithinItsBookAndClosesOnABookWithoutCatalogue() throws Exception {
        String courseId = PlatformUiTests.course("doc8_pages", "护理学基础");
        JsonObject unit = ManageCourseTest.unit(courseId, "生命体征", null);
        JsonObject first = article("9787117000028", "doc8体温");
        JsonObject last = article("9787117000028", "doc8脉搏");
        // lastid and nextid chain the two chapters, and "0" marks that there is no neighbour on
        // that side; this drives the first-page and last-page toasts below.
        first.addProperty("lastid", "0");
        first.addProperty("nextid", last.get("articleid").getAsString());
        last.addProperty("lastid", first.get("articleid").getAsString());
        last.addProperty("nextid", "0");
        // Relating the last chapter in advance lets the test expect already_add when paging onto
        // it.
        JsonObject related = new JsonObject();
        related.addProperty("courseitemid", unit.get("courseitemid").getAsString());
        related.addProperty("resourceid", last.get("articleid").getAsString());
        server.Store.table("courseItemRes").add(related);
        PlatformUiTests.signIn("doc8_pages", "654321");
        PlatformUiTests.tickClock();

        LookRelationDocActivity look = book("9787117000028", courseId, unit);
        catalogRow(look, "doc8体温").performClick();
        TextView title = look.findViewById(R.id.tvTitle);
        PtrClassicFrameLayout pages = look.findViewById(R.id.rotate_header_web_view_frame);
        // Waits until the frame is at rest, so the next pull is not dropped while a refresh is
        // still running.
        await(() -> "doc8体温".contentEquals(title.getText()) && PlatformUiTests.atRest(pages));
        // Pulling down on a chapter whose lastid is "0" must only raise first_page_already.
        pages.autoRefresh(true); // pulled down at the first chapter
        awaitToast(look.getString(R.string.first_page_already));
        await(() -> PlatformUiTests.atRest(pages));
        // Pulling up loads the chapter named by nextid; because it is already related, its label
        // reads already_add.
        pages.autoLoadMore(); // pulled up: the next chapter, already related to the unit
        TextView relate = look.findViewById(R.id.tvRight);
        await(() -> "doc8脉搏".contentEquals(title.getText()) && look.getString(R.string.already_add).contentEquals(relate.getText()));
        // On the last chapter nextid is "0", so pulling up again must raise last_page_already.
        pages.autoLoadMore();
        awaitToast(look.getString(R.string.last_page_already));

        // No article has this bookid, so the catalogue is empty and the reader must finish by
        // itself.
        LookRelationDocActivity empty = book("9787117009999", courseId, unit); // a book with no chapters
        await(empty::isFinishing);
    }
}
