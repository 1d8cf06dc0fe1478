/*
 * Tests the shop search at the default screen size against the test server. The first test goes
 * from the main screen to the shop fragment and searches for a term with no goods. It expects
 * "暂无搜索结果" to be visible, and expects it gone after a search that finds "内科学精品课". The second test
 * starts the result screen straight from a "keyword" extra and searches again with a new term. A
 * pull-to-refresh must then show the new term's results and not those of the extra. Both tests
 * sign in as "student" after resetting singletons.
 */
package com.obnerio.shop;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static com.obnerio.ShellTests.tapOn;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.common.base.MainActivity;
import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tortetec.exam_android.ExamTests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shop's search (goodsList by keyword) at the default size: no goods found shows 暂无搜索结果, a later hit hides it, and a refresh repeats the last search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShopSearchEmptyTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        // The main screen is started with the "com.jxpt.main" action. Clicking view_gobuy shows
        // CourseShopFragment, which is looked up by its class name used as the tag.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.jxpt.main")).setup().get();
        click(main.findViewById(R.id.view_gobuy));
        View shop = main.getSupportFragmentManager().findFragmentByTag(CourseShopFragment.class.getName()).getView();
        ((TextView) shop.findViewById(R.id.search_input)).setText("无此课程");
        tapOn(shop.findViewById(R.id.btn_search));
        // Robolectric does not launch started activities on its own. So the intent the shop
        // fragment sent is taken from the main activity's shadow, and the result screen is built
        // from it by hand.
        ShopSearchResultActivity result = Robolectric.buildActivity(ShopSearchResultActivity.class,
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = result.getWindow().getDecorView();
        // The empty text only appears after the search answer arrives, so the test waits for it
        // and then requires some part of it to be visible on screen.
        await(() -> ExamTests.find(screen, "暂无搜索结果") != null);
        assertTrue(ExamTests.find(screen, "暂无搜索结果").getGlobalVisibleRect(new Rect()));

        ((TextView) result.findViewById(R.id.search_input)).setText("内科");
        tapOn(result.findViewById(R.id.btn_search));
        await(() -> ExamTests.find(result.findViewById(R.id.recyclerView), "内科学精品课") != null);
        // After a search with hits, find must return null for the empty text anywhere in the
        // window.
        assertNull(ExamTests.find(screen, "暂无搜索结果"));
    }

    @Test
    public void aRefreshShowsTheLastSearchedTerm() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        // Starts the result screen with the "keyword" extra, so it searches "内科" without going
        // through the shop screen.
        ShopSearchResultActivity result = Robolectric.buildActivity(ShopSearchResultActivity.class,
                new Intent().putExtra("keyword", "内科")).setup().get();
        View list = result.findViewById(R.id.recyclerView);
        await(() -> ExamTests.find(list, "内科学精品课") != null);
        ((TextView) result.findViewById(R.id.search_input)).setText("外科");
        tapOn(result.findViewById(R.id.btn_search));
        await(() -> ExamTests.find(list, "外科学基础课") != null);

        SmartRefreshLayout refresh = result.findViewById(R.id.refreshLayout);
        // autoRefresh() must return true, and the wait ends when the layout is back in
        // RefreshState.None. The list must then still show the "外科" results typed last, not the
        // "内科" from the intent.
        assertTrue(refresh.autoRefresh());
        await(() -> refresh.getState() == RefreshState.None);
        assertNotNull(ExamTests.find(list, "外科学基础课"));
        assertNull(ExamTests.find(list, "内科学精品课"));
    }
}
