package com.rw.learning.platform.ui.fragments;

import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Value-added shelf: the menu's "activate" takes a book's activation code (oneBookOneCode). */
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
}
