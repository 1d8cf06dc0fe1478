/*
 * Checks that the shelf's bg_warning view follows networkChange events. It must be hidden once the
 * shelf loads, shown with a nonzero height after a false event, and a tap on it must start the
 * system settings screen. The main looper is idled for 100 ms after each step so that posted view
 * updates have run before the assertions.
 */
package com.obnerio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.common.base.MainActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The shelf's network warning: hidden while the device is online; shown when it goes offline, and a tap opens the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainShelfFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void theNetworkWarningShowsOnlyOffline() throws Exception {
        MainActivity main = ShellTests.studentsShelf();
        View warning = main.findViewById(R.id.bg_warning);
        // Runs the main-looper tasks due within the next 100 ms, so updates posted while the shelf
        // starts are applied before isShown is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(warning.isShown());

        EventBusUtils.sendEvent(new Event<>("networkChange", false)); // as the app's network receiver tells a lost network
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(warning.isShown());
        // isShown alone also holds for a view of zero height, so the height check makes sure the
        // warning is actually laid out with room.
        assertTrue(warning.getHeight() > 0);

        ShellTests.tapOn(warning);
        // getNextStartedActivity pops the intent the tap started; its action must be the system
        // settings action.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
