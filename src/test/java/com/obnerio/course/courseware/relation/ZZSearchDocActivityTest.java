/*
 * Robolectric tests for the literature-search screen. As a teacher, signIn adds three articles to
 * the store's articles table. Each test opens the screen with search words in its intent, then
 * checks the result count and the first row's title, or runs a further search from the search bar.
 * The expected counts assume the table holds only these three articles when a test starts.
 */
package com.obnerio.course.courseware.relation;

import static com.obnerio.ShellTests.await;
import static com.obnerio.course.CourseTests.laidOut;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.CourseTests;
import com.obnerio.course.R;
import com.obnerio.course.widget.searchview.MaterialSearchBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Literature search (cmd=searchBookLiterature): the articles whose title or text holds the words. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ZZSearchDocActivityTest {

    @Rule
    public final TestRule empty = CourseTests.emptied("articles");

    @Before
    public void signIn() throws Exception {
        CourseTests.teacher();
        // Two rows hold the first search's words: a-1 in both its title and its text, a-2 only in
        // its text. a-3 alone holds the second search's words, which gives the counts 2 and 1
        // checked below.
        server.Store.table("articles").add(article("a-1", "心力衰竭的诊断", "<p>心力衰竭是各种心脏疾病的终末阶段。</p>"));
        server.Store.table("articles").add(article("a-2", "肝硬化", "<p>肝硬化与心力衰竭无关。</p>"));
        server.Store.table("articles").add(article("a-3", "贫血", "<p>贫血的分类。</p>"));
    }

    /**
     * Builds one article row with an id, a title and HTML text. All rows share one bookid, so the
     * three articles belong to the same book.
     */
    private static JsonObject article(String id, String title, String text) {
        JsonObject a = new JsonObject();
        a.addProperty("articleid", id);
        a.addProperty("bookid", "9787117000011");
        a.addProperty("title", title);
        a.addProperty("contenttext", text);
        return a;
    }

    private static ZZSearchDocActivity open(String words) {
        return Robolectric.buildActivity(ZZSearchDocActivity.class, new Intent().putExtra("courseId", "201")
                .putExtra("courseItemId", "301").putExtra("searchContent", words)).setup().get();
    }

    private static void search(Activity activity, String text) {
        // The search bar's text field is taken as its child at index 1, so this depends on the
        // bar's child order.
        EditText edit = (EditText) ((MaterialSearchBar) activity.findViewById(R.id.searchBar)).getChildAt(1);
        edit.setText(text);
        // The search starts from the IME search action; setting the text alone only changes the
        // field.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void theArticlesHoldingTheWordsAreListed() throws Exception {
        ZZSearchDocActivity activity = open("心力衰竭");
        TextView count = activity.findViewById(R.id.tv_result_count);
        // The count text is polled until it matches, since the result arrives after the screen is
        // set up.
        await(() -> "共搜索到2篇".equals(count.getText().toString()));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Lays the list out at a phone size so its rows get view holders;
        // findViewHolderForAdapterPosition returns null for a position that was never laid out.
        laidOut(list, 1080, 1920);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("心力衰竭的诊断", title.getText().toString());

        search(activity, "贫血");
        await(() -> "共搜索到1篇".equals(count.getText().toString()));
    }

    @Test
    public void anEmptySearchShowsTheCodesMessage() throws Exception {
        ZZSearchDocActivity activity = open("心力衰竭");
        search(activity, "");
        // The expected toast is read from the app's string resources, so the check follows the
        // resource rather than a fixed text.
        assertEquals(activity.getString(R.string.error_empty), ShadowToast.getTextOfLatestToast());
    }
}
