/*
 * Binds an extra device address to a new student's Devices array in server.Store and opens device
 * management from the Me tab. It waits for one list row per bound device, then unbinds a row not
 * marked as this device. It checks the success toast, that row's state text, and that the stored
 * array lost one entry.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static com.rw.learning.platform.ui.PlatformUiTests.next;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;
import com.rw.learning.platform.ui.fragments.MycenterFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me tab -> device management: the bound devices (getEquipmentList) and unbinding another one (unbindEquipment). */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void unbindsAnotherDevice() throws Exception {
        PlatformUiTests.newAccount("student", "rwui_device", "123456");
        PlatformUiTests.signIn("rwui_device", "123456");
        JsonObject user = server.Store.find("users", "UserName", "rwui_device");
        // The account may have no Devices array yet; one is added so the extra address has
        // somewhere to go.
        if (!user.has("Devices")) {
            user.add("Devices", new JsonArray());
        }
        user.getAsJsonArray("Devices").add("00:11:22:33:44:55");
        // The count covers the added address and whatever the array already held; the list is
        // expected to show exactly this many rows.
        int bound = user.getAsJsonArray("Devices").size();
        PlatformUiTests.tickClock();

        FragmentActivity main = PlatformUiTests.host(new MycenterFragment());
        main.findViewById(R.id.rl_device_manager).performClick();
        DeviceManagerActivity screen = next(main, DeviceManagerActivity.class);
        RecyclerView list = screen.findViewById(R.id.iRecyclerView);
        await(() -> list.getChildCount() == bound);
        View other = null;
        // The current device's row shows tv_my_device, so any row where it is not visible is
        // another device; the last such row is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_my_device).getVisibility() != View.VISIBLE) {
                other = list.getChildAt(i);
            }
        }
        other.findViewById(R.id.tv_delete_bind).performClick();
        awaitToast(screen.getString(R.string.unbind_success));
        TextView state = other.findViewById(R.id.tv_state);
        // The unbound row stays in the list, but its state text changes to status_disable.
        await(() -> screen.getString(R.string.status_disable).contentEquals(state.getText()));
        // The store's array must be exactly one entry shorter than before the unbind.
        assertEquals(bound - 1, user.getAsJsonArray("Devices").size());
    }
}
