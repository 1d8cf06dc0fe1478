/*
 * Before each test, adds one goods row with a three-item trial catalog to the local server, opens
 * its detail screen as the shop's list does, and waits for the price. @After removes the goods and
 * any resources for r7101 or r7102. One test checks the shown name, the original price, the hidden
 * bars and the buy intent. Trial tests go through three helpers: tapTrial picks a catalog row and
 * returns the screen it starts, resource puts a zipped page on the server, and downloaded builds
 * the download screen and returns what it starts once it finishes. A missing resource must show
 * the error view, and the PDF row must save a copy equal to the file the server serves.
 */
package com.obnerio.shop;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.control.ExamOrImageTextDownloadActivity;
import com.obnerio.control.PptReaderActivity;
import com.obnerio.course.courseware.study.AddRichEditorActivity;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A goods' detail, opened from the shop's goods list: its price, buying it, and a free trial of its PPT. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GoodsDetailActivityTest {
    private final JsonObject goods = new JsonObject();
    private GoodsDetailActivity detail;

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Before
    public void openTheGoods() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        // Its isbn and resPath match the file the PDF test reads:
        // files/9787117000011/res/guide.pdf under stubs/server.
        JsonObject pdf = item(7103, "诊疗指南", 8);
        pdf.addProperty("isbn", "9787117000011");
        pdf.addProperty("resPath", "res/guide.pdf");
        JsonArray catalog = new JsonArray();
        catalog.add(item(7101, "第一讲", 0));
        catalog.add(item(7102, "病例讨论", 2));
        catalog.add(pdf);
        goods.addProperty("id", "g7100");
        goods.addProperty("name", "诊断学");
        goods.addProperty("price", "19.9");
        goods.addProperty("originalprice", "29.9");
        goods.add("courseItemInfo", catalog);
        // Added before the activity is built, so its first request finds the goods.
        server.Store.table("goods").add(goods);
        // as the shop's goods list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("id", "g7100").putExtra("innerCode", "0901");
        // innerCode 0901 is passed in here and checked again on the settlement intent.
        detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        TextView price = detail.findViewById(R.id.tv_price);
        // The price comes from the server row, so reaching 19.9 shows the detail has loaded.
        await(() -> "19.9".equals(price.getText().toString()));
    }

    /** A row of the goods' catalog open for a trial: type 0 a PPT, 2 image-text, 8 a PDF; its resource is r + id. */
    private static JsonObject item(int id, String name, int type) {
        JsonObject item = new JsonObject();
        item.addProperty("courseItemID", id);
        item.addProperty("courseItemName", name);
        item.addProperty("resourceType", type);
        item.addProperty("tryListen", 1);
        item.addProperty("resourceID", "r" + id);
        return item;
    }

    @After
    public void emptyTheShop() {
        server.Store.table("goods").remove(goods);
        // The regex matches only r7101 and r7102. The has check skips rows without a resourceid
        // instead of failing on getAsString.
        server.Store.table("resources").removeIf(r -> r.has("resourceid") && r.get("resourceid").getAsString().matches("r710[12]"));
    }

    @Test
    public void showsThePriceAndBuyingOpensTheSettlement() {
        assertEquals("诊断学", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(detail.getString(R.string.course_price, "29.9"),
                ((TextView) detail.findViewById(R.id.tv_originalprice)).getText().toString());
        // the loading and error bars and the collapsed title stay hidden beside a loaded item
        for (int stray : new int[]{R.id.tv_cancel, R.id.tv_error_cancel, R.id.tv_reload, R.id.tv_title}) {
            // isShown is false if the view or any of its ancestors is not visible.
            assertFalse(detail.findViewById(stray).isShown());
        }
        ShellTests.tapOn(detail.findViewById(R.id.bg_buy));
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(SettlementPlatformActivity.class.getName(), buy.getComponent().getClassName());
        // The innerCode given to the detail screen must reach the settlement screen unchanged.
        assertEquals("0901", buy.getStringExtra("innerCode"));
    }

    /** A zipped resource on the server, as the courseware upload leaves it. */
    private static void resource(String id) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources finishes the zip, so toByteArray below returns
        // a complete archive.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<p>第一页</p>".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject resource = new JsonObject();
        resource.addProperty("resourceid", id);
        // The row's path and the stored file use the same key. For r7101 both are files/r7101.zip.
        resource.addProperty("path", "files/" + id + ".zip");
        server.Store.table("resources").add(resource);
        server.Data.putFile("files/" + id + ".zip", zip.toByteArray());
    }

    /** The screen that a download screen (opened by the trial) starts once it has the resource and closes. */
    private static Intent downloaded(Class<? extends Activity> screen, Intent open) throws Exception {
        Activity download = Robolectric.buildActivity(screen, open).setup().get();
        // The download screen's finishing marks the end, and only then is the started screen read.
        await(download::isFinishing);
        // Read from the application's shadow rather than the download screen's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a row of the catalog tab and answers the screen it starts. */
    private Intent tapTrial(int row) throws Exception {
        // The last DetailCatalogFragment found supplies the list. catalog stays null if there is
        // none.
        RecyclerView catalog = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof DetailCatalogFragment) {
                catalog = f.getView().findViewById(R.id.recyclerview);
            }
        }
        // Copied into an effectively final local so the lambdas below can capture it.
        RecyclerView list = catalog;
        ((TabLayout) detail.findViewById(R.id.tab)).getTabAt(1).select();
        // The list fills asynchronously, so the wait lasts until the adapter has more than row
        // items.
        await(() -> list.getAdapter().getItemCount() > row);
        // Scrolling first lets the row be laid out, so a view holder exists for it before the
        // click.
        list.scrollToPosition(row);
        await(() -> list.findViewHolderForAdapterPosition(row) != null);
        click(list.findViewHolderForAdapterPosition(row).itemView);
        // Granted after the click but before the intent is returned, so a screen the caller builds
        // from it has the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returns null if the tap started nothing.
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void theTrialPptIsDownloadedAndOpensInTheReader() throws Exception {
        resource("r7101");
        // Row 0 is the PPT item 7101, so its trial goes through the PPT download screen.
        Intent download = tapTrial(0);
        assertEquals(PPTDownloadActivity.class.getName(), download.getComponent().getClassName());
        Intent reader = downloaded(PPTDownloadActivity.class, download);
        assertEquals(PptReaderActivity.class.getName(), reader.getComponent().getClassName());
        // pptId carries the courseItemID as a string.
        assertEquals("7101", reader.getStringExtra("pptId"));
    }

    @Test
    public void theTrialImageTextIsDownloadedAndOpens() throws Exception {
        resource("r7102");
        // Row 1 is the image-text item 7102. The page it opens gets the row's name as its title.
        Intent page = downloaded(ExamOrImageTextDownloadActivity.class, tapTrial(1));
        assertEquals(AddRichEditorActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("病例讨论", page.getStringExtra("title"));
    }

    @Test
    public void aTrialMissingOnTheServerShowsTheErrorView() throws Exception {
        // downloads on any network: a failure is then an error, not a wait for Wi-Fi
        com.elnelio.common.utils.PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("is_wifi_download", false);
        // No resource is added for r7102 here, so its download finds nothing on the server.
        ExamOrImageTextDownloadActivity screen = Robolectric.buildActivity(ExamOrImageTextDownloadActivity.class, tapTrial(1)).setup().get();
        await(() -> screen.findViewById(R.id.status_error_view).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void theTrialPdfIsFetchedAndKept() throws Exception {
        // the book's own PDF as the stand-in serves it (not replaced: other tests read it too)
        byte[] document = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/files/9787117000011/res/guide.pdf"));
        // Row 2 is the PDF item. Its tap starts the PDF viewer directly, with no download screen
        // in between.
        Intent viewer = tapTrial(2);
        assertEquals(com.obnerio.control.PDFViewActivity.class.getName(), viewer.getComponent().getClassName());
        Robolectric.buildActivity(com.obnerio.control.PDFViewActivity.class, viewer).setup();
        // The viewer writes the file to fileSavePath. The test waits for the file to exist, then
        // compares it byte for byte with the served file.
        java.io.File kept = new java.io.File(viewer.getStringExtra("fileSavePath"));
        await(kept::exists);
        org.junit.Assert.assertArrayEquals(document, java.nio.file.Files.readAllBytes(kept.toPath()));
    }
}
