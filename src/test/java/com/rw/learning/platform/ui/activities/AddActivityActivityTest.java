/*
 * Starts a class sign-in from the release screen's activity tab and checks the sign editor's
 * refusals in order: first a keyword that is too short, then a missing time limit. After a valid
 * submission, the stored record is checked for its keyword and its limit in seconds.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.dialog.SignTimeLengthDialog;
import com.rw.learning.platform.ui.PlatformUiTests;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Class sign-in: the teacher opens a class of their course and starts a sign-in with a keyword and a time limit. */
@RunWith(RobolectricTestRunner.class)
public class AddActivityActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    @Test
    public void aSignInWithItsKeywordAndTimeLimitIsStartedInTheClass() throws Exception {
        String classId = PlatformUiTests.courseClass(PlatformUiTests.course("rw4_signer", "内科学实践"), "rw4_signer", "诊断一班");
        PlatformUiTests.signIn("rw4_signer", "654321");
        PlatformUiTests.tickClock();

        ReleaseCourseActivity release = PlatformUiTests.openClass("内科学实践", "诊断一班");
        ShadowActivity.IntentForResult toAdd = PlatformUiTests.addFromActivityTab(release, R.id.llAddSign, AddActivityActivity.class);
        AddActivityActivity add = Robolectric.buildActivity(AddActivityActivity.class, toAdd.intent).setup().get();

        ((EditText) add.findViewById(R.id.etKeyword)).setText("6543");
        // Four characters fail the six-character keyword check before any other check is reached.
        add.findViewById(R.id.llRight).performClick();
        awaitToast("请输入6位口令");
        ((EditText) add.findViewById(R.id.etKeyword)).setText("654321");
        add.findViewById(R.id.llRight).performClick();
        // Once the keyword has six characters, the missing time limit is the next thing refused.
        awaitToast("请选择限时");
        add.findViewById(R.id.llTimeLength).performClick();
        // Idling the main looper lets the time-limit sheet be added before the fragments are
        // searched for it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment sheet : add.getSupportFragmentManager().getFragments()) {
            if (sheet instanceof SignTimeLengthDialog) {
                // llOption2 is the sheet row whose choice the label below must read as ten
                // minutes.
                sheet.getView().findViewById(R.id.llOption2).performClick();
            }
        }
        assertEquals("10分钟", ((TextView) add.findViewById(R.id.tvTimeLength)).getText().toString());
        add.findViewById(R.id.llRight).performClick();
        // The new record is found through its courseprivid, which is the class id.
        await(() -> server.Store.find("activities", "courseprivid", classId) != null);
        JsonObject sign = server.Store.find("activities", "courseprivid", classId);
        assertEquals("654321", sign.get("keyword").getAsString());
        // Ten minutes is stored as 600, that is 10 × 60 seconds.
        assertEquals("600", sign.get("timelength").getAsString());
        await(add::isFinishing); // the answer has come back with status "成功"
    }
}
