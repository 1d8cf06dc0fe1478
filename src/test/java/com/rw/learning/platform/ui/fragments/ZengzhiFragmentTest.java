package com.rw.learning.platform.ui.fragments;

import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/** Value-added shelf: the menu's "activate" takes a book's activation code (oneBookOneCode); a shelf book downloads for offline reading. */
@RunWith(RobolectricTestRunner.class)
public class ZengzhiFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void activationCodePutsTheBookOnTheShelf() throws Exception {
        PlatformUiTests.newAccount("student", "rwui_shelf", "123456");
        JsonObject card = new JsonObject();
        card.addProperty("CardNO", "RWUI-CARD-1");
        JsonArray isbns = new JsonArray();
        isbns.add("9787117000011");
        card.add("isbns", isbns);
        server.Store.table("cards").add(card);
        PlatformUiTests.signIn("rwui_shelf", "123456");
        PlatformUiTests.tickClock();

        ZengzhiFragment shelf = new ZengzhiFragment();
        PlatformUiTests.host(shelf);
        shelf.getView().findViewById(R.id.right_1).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.rl_activation).performClick();
        Dialog activate = ShadowDialog.getLatestDialog();
        activate.findViewById(R.id.tv_confirm).performClick();
        awaitToast(shelf.getString(R.string.active_number_not_empty));
        ((EditText) activate.findViewById(R.id.et_course_num)).setText("RWUI-CARD-1");
        activate.findViewById(R.id.tv_confirm).performClick();
        awaitToast("激活成功");
        assertEquals("rwui_shelf", card.get("UsedBy").getAsString());
    }

    @Test
    public void aShelfBookIsDownloadedAndUnzippedForOfflineReading() throws Exception {
        PlatformUiTests.newAccount("student", "rw4_download", "123456");
        JsonObject row = new JsonObject();
        row.addProperty("UserName", "rw4_download");
        row.addProperty("bookid", "101");
        server.Store.table("shelf").add(row);
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = PlatformUiTests.logIn("rw4_download", "123456");
        main.findViewById(R.id.rl_zengzhi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ZengzhiFragment shelf = PlatformUiTests.shelf(main);
        PlatformUiTests.shelfRow(shelf, "内科学").findViewById(R.id.not_download_layout).performClick();

        File book = new File(ReaderUtil.rootPath, "101/index.html");
        PlatformUiTests.await(() -> book.isFile() && shelf.isDownloaded("101"));
        TextView read = PlatformUiTests.shelfRow(shelf, "内科学").findViewById(R.id.tv_scan_read);
        PlatformUiTests.await(() -> shelf.getString(R.string.scan_read).contentEquals(read.getText()));
    }
}
