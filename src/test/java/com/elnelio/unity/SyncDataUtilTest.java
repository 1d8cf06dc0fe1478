/*
 * Starts a note upload for a logged-in user from a throwaway activity, then releases SyncDataUtil
 * at once. It then pumps the main looper until the success toast appears, so the upload must still
 * finish after SyncDataUtil was released.
 */
package com.elnelio.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.database.LocalStoreTest;
import com.obnerio.reader.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Syncing notes from the reader's catalog: the reader may close (release()) before the server answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SyncDataUtilTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test: the result of server.StandIn.start(0) goes straight to
        // pointJvmAt, so the upload below reaches what it started.
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    @Test
    public void theSyncFinishesAfterTheReaderClosed() throws Exception {
        LocalStoreTest.resetSingletons();
        LocalStoreTest.login();
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        SyncDataUtil.getInstance(reader).uploadNoteList(false, null);
        SyncDataUtil.release();

        String done = RuntimeEnvironment.getApplication().getString(R.string.sync_success);
        // Runs at most 300 rounds of an idle plus a 10 ms sleep, about three seconds. It leaves
        // early once the latest toast is the sync_success text; on timeout the assert below
        // reports whatever toast came last.
        for (int i = 0; i < 300 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(done, ShadowToast.getTextOfLatestToast());
    }
}
