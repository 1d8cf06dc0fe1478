package com.obnerio.main;

import static com.obnerio.ShellTests.await;
import static com.obnerio.ShellTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obnerio.ShellTests;
import com.obnerio.contract.ContractCustomerActivity;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.database.service.UserService;
import com.obnerio.login.LoginActivity;
import com.obnerio.menu.MenuFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older main screen (started by class name): its side menu, and the device check that signs an unbound device out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void theMenuShowsTheUserAndADeviceNoLongerBoundSignsOut() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("student", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuFragment menu = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            menu = f instanceof MenuFragment ? (MenuFragment) f : menu;
        }
        assertEquals("student", ((TextView) menu.getView().findViewById(R.id.tv_username)).getText().toString());
        click(menu.getView().findViewById(R.id.tv_help));
        assertEquals(ContractCustomerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the device was unbound elsewhere (e.g. from another phone's settings)
        JsonObject user = server.Store.find("users", "UserName", "student");
        JsonElement devices = user.remove("Devices");
        try {
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> shadowOf(again).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
            assertNull(UserService.getInstance().getLoginUser());
        } finally {
            if (devices != null) {
                user.add("Devices", devices);
            }
        }
    }
}
