/*
 * Exercises the add-unit screen's textbook tab (tab3), PBL tab (tab4) and image-text tab (tab1),
 * together with the textbook reader they lead to. Each test signs in the teacher and clears
 * courseItems, so get(0) is the unit the test itself added. It also seeds article t-1 as the first
 * chapter of book 9787117000011. The textbook tests share readFirstTextbook, which taps the first
 * listed book, takes the intent that tap started and builds the reader from it, because
 * Robolectric only records started activities. A tab must be clicked before its fragment is looked
 * up among the activity's fragments.
 */
package com.obnerio.course.courseware.textbook;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static com.obnerio.course.CourseTests.laidOut;
import static com.obnerio.course.CourseTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.courseware.relation.RelationDocActivity;
import com.obnerio.course.courseware.textbook.pop.EditorAudioRecordPop;
import com.obnerio.course.courseware.textbook.adapter.TextbookSearchAdapter;
import com.obnerio.course.widget.searchview.MaterialSearchBar;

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

import java.util.ArrayList;
import java.util.List;

/**
 * The textbook tab of "add a textbook / PBL / image-text unit" lists the textbooks (cmd=literatureList); a tapped one
 * opens its first chapter (Version, getLiteratureContents, getLiterature), which is added as a unit (activityuploadResource)
 * or, from the relation screen, related to a unit (addCourseItemRes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddWordTextbookActivityTest {

    @Rule
    public final TestRule empty = CourseTests.emptied("articles");

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        server.Store.table("courseItems").clear();
        // The reader opens this chapter first, so readFirstTextbook waits for its title and the
        // added unit is named after it.
        row("articles", "articleid", "t-1", "bookid", "9787117000011", "title", "第一章 绪论",
                "contenttext", "<p>内科学是研究内科疾病诊断与治疗的临床学科。</p>");
    }

    /** Taps the first textbook that host's AddTextbookFragment lists and opens the reader it starts at the first chapter. */
    private static LookRelationTextbookActivity readFirstTextbook(FragmentActivity host) throws Exception {
        // The last AddTextbookFragment found is kept, and the host must already have shown tab3 or
        // the lookup below has no fragment.
        Fragment textbooks = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddTextbookFragment) {
                textbooks = f;
            }
        }
        RecyclerView list = textbooks.getView().findViewById(R.id.recyclerView);
        // At least three rows are awaited because the tests read position 0 (内科学) and position 1
        // (外科学).
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        laidOut(list, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("内科学", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The tap goes to parent_view inside the row, which is the part that opens the book.
        click(first.findViewById(R.id.parent_view));
        Intent next = shadowOf(host).getNextStartedActivity();
        // The started intent carries the tapped book's eisbn, which the reader uses to load its
        // chapters.
        assertEquals("9787117000011", next.getStringExtra("eisbn"));
        LookRelationTextbookActivity reader = Robolectric.buildActivity(LookRelationTextbookActivity.class, next).setup().get();
        // A non-null fragment view and the first chapter's title together show that the chapter
        // has been loaded and shown.
        await(() -> reader.getRelationDocFragment() != null && reader.getRelationDocFragment().getView() != null
                && "第一章 绪论".equals(((TextView) reader.findViewById(R.id.tvTitle)).getText().toString()));
        return reader;
    }

    @Test
    public void aChapterOfAListedTextbookIsReadAndAddedAsAUnit() throws Exception {
        AddWordTextbookActivity activity = Robolectric.buildActivity(AddWordTextbookActivity.class,
                new Intent().putExtra("courseId", "201")).setup().get();
        click(activity.findViewById(R.id.tab3));
        LookRelationTextbookActivity reader = readFirstTextbook(activity);
        click(reader.findViewById(R.id.ivPrev));
        // The reader already shows the first chapter, so going back only shows the
        // first_page_already toast.
        assertEquals(reader.getString(R.string.first_page_already), ShadowToast.getTextOfLatestToast());
        click(reader.findViewById(R.id.viewCertain));
        closedWithOk(reader);
        JsonObject unit = server.Store.table("courseItems").get(0);
        assertEquals("第一章 绪论", unit.get("name").getAsString());
        // A chapter added from the textbook tab is stored with type "7"; the PBL test below
        // expects "9".
        assertEquals("7", unit.get("type").getAsString());
    }

    @Test
    public void aChapterIsRelatedToTheUnitFromTheRelationScreen() throws Exception {
        // Cleared so that get(0) below is the relation this test makes.
        server.Store.table("courseItemRes").clear();
        RelationDocActivity relate = Robolectric.buildActivity(RelationDocActivity.class, new Intent()
                .putExtra("courseId", "201").putExtra("courseItemId", "301")).setup().get();
        click(relate.findViewById(R.id.tab3));
        LookRelationTextbookActivity reader = readFirstTextbook(relate);
        TextView tvRight = reader.findViewById(R.id.tvRight);
        click(tvRight);
        // The label turns to already_add only after the relation is saved, so the table is read
        // only after that.
        await(() -> reader.getString(R.string.already_add).equals(tvRight.getText().toString()));
        JsonObject row = server.Store.table("courseItemRes").get(0);
        assertEquals("t-1", row.get("resourceid").getAsString());
        assertEquals("301", row.get("courseitemid").getAsString());
    }

    @Test
    public void aFoundPblChapterIsChosenAndAddedAsAUnit() throws Exception {
        AddWordTextbookActivity activity = Robolectric.buildActivity(AddWordTextbookActivity.class,
                new Intent().putExtra("courseId", "201")).setup().get();
        click(activity.findViewById(R.id.tab4));
        View pbl = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddPblFragment) {
                pbl = f.getView();
            }
        }
        // The search bar's text field is taken as its second child. IME_ACTION_SEARCH then runs
        // the search just as the keyboard's search key would.
        EditText edit = (EditText) ((MaterialSearchBar) pbl.findViewById(R.id.searchBar)).getChildAt(1);
        edit.setText("绪论");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = pbl.findViewById(R.id.recyclerView);
        // The search swaps in a TextbookSearchAdapter, so the adapter's type shows that results,
        // not the book list, are shown.
        await(() -> list.getAdapter() instanceof TextbookSearchAdapter && list.getAdapter().getItemCount() >= 1);
        click(pbl.findViewById(R.id.viewCertain));
        // Confirming with nothing ticked only shows jxpt_choose_pbl and adds no unit.
        assertEquals(activity.getString(R.string.jxpt_choose_pbl), ShadowToast.getTextOfLatestToast());

        laidOut(list, 1080, 1920);
        Thread.sleep(600); // the checkbox's click guard reads the real clock
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_checkbox));
        click(pbl.findViewById(R.id.viewCertain));
        // The activity finishes once the chosen chapter has been added, so the table is read only
        // after that.
        await(activity::isFinishing);
        JsonObject unit = server.Store.table("courseItems").get(0);
        assertEquals("第一章 绪论", unit.get("name").getAsString());
        assertEquals("9", unit.get("type").getAsString());
    }

    /** With more textbooks than a page of 15, a further page lists them all and the list ends. */
    @Test
    public void loadingMoreTextbooksEndsAtTheLast() throws Exception {
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            JsonObject book = new JsonObject();
            book.addProperty("name", "教材" + i);
            // The suffix runs from 10 to 24, giving thirteen-digit ids such as 9787117020010 for i
            // = 0, distinct for each added book.
            book.addProperty("eisbn", "97871170200" + (10 + i));
            added.add(book);
        }
        server.Store.table("books").addAll(added);
        // The finally block removes the 15 added books, so the other tests again see 内科学 first and
        // 外科学 second.
        try {
            AddWordTextbookActivity activity = Robolectric.buildActivity(AddWordTextbookActivity.class,
                    new Intent().putExtra("courseId", "201")).setup().get();
            click(activity.findViewById(R.id.tab3));
            AddTextbookFragment textbooks = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof AddTextbookFragment) {
                    textbooks = (AddTextbookFragment) f;
                }
            }
            RecyclerView list = textbooks.getView().findViewById(R.id.recyclerView);
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15); // a page of 15
            // autoLoadMore asks for the next page as a scroll to the end would.
            textbooks.refreshLayout.autoLoadMore();
            await(() -> list.getAdapter().getItemCount() == 18); // all 17 textbooks and the end row
        } finally {
            server.Store.table("books").removeAll(added);
        }
    }

    /** The catalog drawer's rows: the shown catalog fragment's, none while it has no view. */
    private static int catalogRows(LookRelationTextbookActivity reader) {
        // The catalog fragment sits in the reader's left drawer, id_left_menu. The method returns
        // 0 while that fragment or its view is missing, so callers can poll it.
        Fragment catalog = reader.getSupportFragmentManager().findFragmentById(R.id.id_left_menu);
        return catalog == null || catalog.getView() == null ? 0
                : ((ViewGroup) catalog.getView().findViewById(R.id.ll_catalog_container)).getChildCount();
    }

    @Test
    public void theCatalogShowsAgainAfterTheReaderIsRecreated() throws Exception {
        AddWordTextbookActivity activity = Robolectric.buildActivity(AddWordTextbookActivity.class,
                new Intent().putExtra("courseId", "201")).setup().get();
        click(activity.findViewById(R.id.tab3));
        // Only the reader's intent is kept, and a second reader is built from it under a
        // controller so it can be recreated.
        Intent open = readFirstTextbook(activity).getIntent();
        ActivityController<LookRelationTextbookActivity> reader = Robolectric.buildActivity(LookRelationTextbookActivity.class, open).setup();
        await(() -> catalogRows(reader.get()) > 0);
        // The row count before recreation is the expected count afterwards.
        int rows = catalogRows(reader.get());
        reader.recreate(); // e.g. turned: the system makes the catalog fragment anew
        // The recreated reader must rebuild its catalog to the same number of rows, not to none.
        await(() -> catalogRows(reader.get()) == rows);
    }

    /** 外科学 has no chapter yet: its reader says so, and its catalog drawer still opens. */
    @Test
    public void theDrawerOfATextbookWithNoChapterYetOpens() throws Exception {
        AddWordTextbookActivity activity = Robolectric.buildActivity(AddWordTextbookActivity.class,
                new Intent().putExtra("courseId", "201")).setup().get();
        click(activity.findViewById(R.id.tab3));
        Fragment textbooks = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddTextbookFragment) {
                textbooks = f;
            }
        }
        RecyclerView list = textbooks.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        laidOut(list, 1080, 1920);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("外科学", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        click(second.findViewById(R.id.parent_view));
        LookRelationTextbookActivity reader = Robolectric.buildActivity(LookRelationTextbookActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // 暂无目录 is the toast a book with no chapter shows. Waiting for it means the reader has
        // finished loading.
        await(() -> "暂无目录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // laidOut returns the view it lays out, so the drawer has a size before it is opened.
        DrawerLayout drawer = laidOut(reader.findViewById(R.id.id_drawerLayout), 1080, 1920);
        // With animation off the drawer opens at once, so isDrawerOpen holds without running any
        // animation.
        drawer.openDrawer(Gravity.LEFT, false); // where an edge swipe ends
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
    }

    /** The pop a view tree holds, if any. */
    private static EditorAudioRecordPop recordPop(View view) {
        // Searches the tree depth-first and returns the first EditorAudioRecordPop it meets, or
        // null.
        if (view instanceof EditorAudioRecordPop) {
            return (EditorAudioRecordPop) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditorAudioRecordPop pop = recordPop(((ViewGroup) view).getChildAt(i));
                if (pop != null) {
                    return pop;
                }
            }
        }
        return null;
    }

    /**
     * The image-text tab's 录音 opens the recording pop: it asks for a recording, and offers to delete or upload one only
     * once there is one. (The tab's add panel opens at the keyboard's height, which Robolectric never shows; so 录音 is
     * tapped as the panel would offer it.)
     */
    @Test
    public void recordingAudioOpensThePopReadyToRecord() throws Exception {
        AddWordTextbookActivity activity = Robolectric.buildActivity(AddWordTextbookActivity.class,
                new Intent().putExtra("courseId", "201")).setup().get();
        click(activity.findViewById(R.id.tab1));
        // The 录音 entry is clicked directly, as the test's own comment explains.
        TextView record = activity.findViewById(R.id.viewAudioRecordClick);
        assertEquals("录音", record.getText().toString());
        click(record);
        View decor = activity.getWindow().getDecorView();
        // Each poll searches the decor view again, because the pop is added to the window only
        // after the click.
        await(() -> recordPop(decor) != null && recordPop(decor).isShown());
        EditorAudioRecordPop pop = recordPop(decor);
        TextView title = pop.findViewById(R.id.tv_title);
        // A non-zero height shows the pop has been laid out, so its visibility checks mean
        // something.
        await(() -> title.getHeight() > 0);
        assertEquals(activity.getString(R.string.jxpt_editor_click_record), title.getText().toString());
        // Before any recording only tv_bottom is shown; the delete and upload entries stay hidden.
        assertTrue(pop.findViewById(R.id.tv_bottom).isShown());
        assertFalse(pop.findViewById(R.id.tvDeleteRecord).isShown());
        assertFalse(pop.findViewById(R.id.tv_upload_record).isShown());
    }
}
