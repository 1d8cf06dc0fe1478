/*
 * Signs in, builds the main activity and switches to the shop tab before each test. The tests then
 * check catalog and goods listing, switching catalogs, and search against the local server's
 * goodsclassify and goods tables. Content arrives asynchronously, so checks poll with await on
 * shows, a recursive search of the visible views for a TextView with an exact text. The switching
 * test adds an empty catalog and fifteen extra goods under the Store class lock and removes them
 * in finally under the same lock.
 */
package com.obnerio.shop;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.ShellTests.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.MainActivity;
import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;
import com.tortetec.exam_android.ExamTests;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The shop tab of the main screen: the seeded catalogs and their goods (goodsClassifyList, goodsList). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CourseShopFragmentTest {
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void openTheShopTab() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        main = Robolectric.buildActivity(MainActivity.class, new Intent("com.jxpt.main")).setup().get();
        click(main.findViewById(R.id.view_gobuy));
    }

    @Test
    public void listsTheGoodsOfTheFirstCatalog() throws Exception {
        await(() -> shows(main.findViewById(R.id.main_content_frame), "内科学精品课"));
    }

    @Test
    public void aFullPageShowsAfterACatalogWithNoGoods() throws Exception {
        // The shared server tables are changed only while holding the Store class lock, and the
        // cleanup takes the same lock.
        synchronized (server.Store.class) {
            // A catalog under parent 01 that has no goods rows of its own.
            JsonObject empty = new JsonObject();
            empty.addProperty("innercode", "0103");
            empty.addProperty("name", "药理学");
            empty.addProperty("parent", "01");
            server.Store.table("goodsclassify").add(empty);
            for (int i = 1; i <= 15; i++) { // with the seeded one, 内科学 fills a page (15)
                JsonObject goods = new JsonObject();
                goods.addProperty("id", "full" + i);
                goods.addProperty("name", "内科学选修课" + i);
                goods.addProperty("innerCode", "0101");
                goods.addProperty("price", "9.90");
                server.Store.table("goods").add(goods);
            }
        }
        try {
            // Built after seeding, so this shop's first load includes the extra rows.
            MainActivity opened = Robolectric.buildActivity(MainActivity.class, new Intent("com.jxpt.main")).setup().get();
            click(opened.findViewById(R.id.view_gobuy));
            View frame = opened.findViewById(R.id.main_content_frame);
            await(() -> shows(frame, "内科学精品课"));
            // Switching to the empty catalog must clear the list, and switching back must show the
            // first goods again after that empty result.
            tapOn(ExamTests.find(frame, "药理学"));
            await(() -> !shows(frame, "内科学精品课"));
            tapOn(ExamTests.find(frame, "内科学"));
            await(() -> shows(frame, "内科学精品课"));
        } finally {
            synchronized (server.Store.class) {
                // Removes exactly the rows added above: the 0103 catalog and every goods id
                // starting with full.
                server.Store.table("goodsclassify").removeIf(c -> c.get("innercode").getAsString().equals("0103"));
                server.Store.table("goods").removeIf(g -> g.get("id").getAsString().startsWith("full"));
            }
        }
    }

    @Test
    public void aSearchListsTheMatchingGoods() throws Exception {
        // The shop fragment is looked up by its class name used as the tag.
        View shop = main.getSupportFragmentManager().findFragmentByTag(CourseShopFragment.class.getName()).getView();
        ((TextView) shop.findViewById(R.id.search_input)).setText("内科");
        click(shop.findViewById(R.id.btn_search));
        // Search starts a result activity. Its intent is taken from main's shadow and the activity
        // is built here from it.
        Intent search = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        ShopSearchResultActivity result = Robolectric.buildActivity(ShopSearchResultActivity.class, search).setup().get();
        await(() -> shows(result.findViewById(R.id.recyclerView), "内科学精品课"));
        // The empty-state view must be gone once matches are shown.
        assertEquals(View.GONE, result.findViewById(R.id.ll_empty).getVisibility());
        assertTrue(shows(result.findViewById(R.id.tvSearchResult), "搜索结果"));
    }

    @Test
    public void anEmptySearchAsksForAKeyword() {
        View shop = main.getSupportFragmentManager().findFragmentByTag(CourseShopFragment.class.getName()).getView();
        // The search field is left empty here.
        click(shop.findViewById(R.id.btn_search));
        assertEquals("请先输入课程名|关键词", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search. The visibility check comes before the children, so a hidden view hides
     * its whole subtree. A TextView matches only on its full text, so 内科学 does not match 内科学精品课.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
