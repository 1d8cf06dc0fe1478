package com.obnerio.shop;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;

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

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The shop tab of the main screen: the catalogs and their goods (goodsClassifyList, goodsList). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CourseShopFragmentTest {
    private final JsonObject catalog = new JsonObject();
    private final JsonObject goods = new JsonObject();
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void openTheShopTab() throws Exception {
        catalog.addProperty("innercode", "0901");
        catalog.addProperty("name", "临床医学");
        server.Store.table("goodsclassify").add(catalog);
        goods.addProperty("id", "g901");
        goods.addProperty("name", "内科学精讲");
        goods.addProperty("innerCode", "0901");
        goods.addProperty("price", "9.90");
        server.Store.table("goods").add(goods);
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        main = Robolectric.buildActivity(MainActivity.class, new Intent("com.jxpt.main")).setup().get();
        click(main.findViewById(R.id.view_gobuy));
    }

    @After
    public void emptyTheShop() {
        server.Store.table("goodsclassify").remove(catalog);
        server.Store.table("goods").remove(goods);
    }

    @Test
    public void listsTheGoodsOfTheFirstCatalog() throws Exception {
        await(() -> shows(main.findViewById(R.id.main_content_frame), "内科学精讲"));
    }

    @Test
    public void aSearchListsTheMatchingGoods() throws Exception {
        View shop = main.getSupportFragmentManager().findFragmentByTag(CourseShopFragment.class.getName()).getView();
        ((TextView) shop.findViewById(R.id.search_input)).setText("内科");
        click(shop.findViewById(R.id.btn_search));
        Intent search = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        ShopSearchResultActivity result = Robolectric.buildActivity(ShopSearchResultActivity.class, search).setup().get();
        await(() -> shows(result.findViewById(R.id.recyclerView), "内科学精讲"));
        assertEquals(View.GONE, result.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void anEmptySearchAsksForAKeyword() {
        View shop = main.getSupportFragmentManager().findFragmentByTag(CourseShopFragment.class.getName()).getView();
        click(shop.findViewById(R.id.btn_search));
        assertEquals("请先输入课程名|关键词", ShadowToast.getTextOfLatestToast());
    }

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
