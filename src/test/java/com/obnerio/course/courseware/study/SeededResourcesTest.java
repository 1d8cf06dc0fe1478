package com.obnerio.course.courseware.study;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.course.CourseTests.closedWithOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.courseware.textbook.AddPblFragment;
import com.obnerio.course.courseware.textbook.AddTextbookFragment;
import com.obnerio.course.courseware.textbook.AddWordTextbookActivity;
import com.obnerio.course.courseware.textbook.LookRelationTextbookActivity;
import com.obnerio.course.widget.searchview.MaterialSearchBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the seeded teacher finds to make units of course 201 from: the PPT converted for them, the library's videos,
 * a book's catalog and its videos, the textbooks' chapters and the PBL book's cases.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SeededResourcesTest {

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
    }

    /** The row of a list (its R.id.tv_name) that shows the text, once the list shows it. */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
                found[0] = name != null && text.contentEquals(name.getText()) ? list.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static <T extends Fragment> View tab(FragmentActivity screen, Class<T> kind) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void theTeachersConvertedPptBecomesAUnit() throws Exception {
        AddCoursewareActivity activity = Robolectric.buildActivity(AddCoursewareActivity.class,
                new Intent().putExtra("courseId", "201")).setup().get();
        click(row(activity.findViewById(R.id.recyclerView), "心力衰竭的诊断与治疗"));
        click(activity.findViewById(R.id.viewCertain));
        closedWithOk(activity);
        assertTrue(server.Store.table("courseItems").stream().anyMatch(u -> "201".equals(u.get("courseid").getAsString())
                && "ppt-501".equals(u.get("resourceid").getAsString())));
    }

    /** A tag of the library's videos, as its row in the add-video screen's library tab opens it. */
    @Test
    public void theLibraryOffersItsVideosByTag() throws Exception {
        AddUploadResourceActivity videos = Robolectric.buildActivity(AddUploadResourceActivity.class, new Intent()
                .putExtra("tagName", "内科学").putExtra("privateRes", "N").putExtra("resourceType", "video")
                .putExtra("courseId", "201")).setup().get();
        row(videos.findViewById(R.id.recyclerView), "心脏听诊");
    }

    /** A book's videos by its catalog, as the book's row in the add-video screen opens them. */
    @Test
    public void aBookOffersTheVideosOfItsCatalog() throws Exception {
        AddCourseVideoActivity videos = Robolectric.buildActivity(AddCourseVideoActivity.class, new Intent()
                .putExtra("eisbn", "9787117000011").putExtra("bookName", "内科学").putExtra("courseId", "201")
                .putExtra("searchType", "video").putExtra("title", "添加视频")).setup().get();
        row(videos.findViewById(R.id.recyclerView), "心力衰竭的超声表现");
    }

    /** The first chapter that the reader opens from a book row of a textbook tab. */
    private static String firstChapter(Activity host, View tab, String book) throws InterruptedException {
        click(row(tab.findViewById(R.id.recyclerView), book).findViewById(R.id.parent_view));
        LookRelationTextbookActivity reader = Robolectric.buildActivity(LookRelationTextbookActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> reader.getRelationDocFragment() != null && reader.getRelationDocFragment().getView() != null
                && ((TextView) reader.findViewById(R.id.tvTitle)).getText().length() > 0);
        return ((TextView) reader.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** A textbook opens at its first chapter; the PBL tab lists the PBL book, and a search finds its case. */
    @Test
    public void theTextbooksChaptersAndThePblBooksCasesAreOffered() throws Exception {
        AddWordTextbookActivity activity = Robolectric.buildActivity(AddWordTextbookActivity.class,
                new Intent().putExtra("courseId", "201")).setup().get();
        click(activity.findViewById(R.id.tab3));
        assertEquals("第一章 心力衰竭", firstChapter(activity, tab(activity, AddTextbookFragment.class), "内科学"));
        click(activity.findViewById(R.id.tab4));
        View pbl = tab(activity, AddPblFragment.class);
        row(pbl.findViewById(R.id.recyclerView), "生理学");
        EditText edit = (EditText) ((MaterialSearchBar) pbl.findViewById(R.id.searchBar)).getChildAt(1);
        edit.setText("心率");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        row(pbl.findViewById(R.id.recyclerView), "PBL案例 运动后的心率变化");
    }
}
