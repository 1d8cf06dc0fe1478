/*
 * Checks that the settings screen unbinds this device from the student it is bound to. The test
 * first checks that the student's user record lists DEVICE in its Devices array, then opens
 * ServerActivity and clicks the ll_bing row. It confirms the dialog that appears, waits for the
 * success toast, and then checks that the device has left the array and the screen is finishing.
 * The button helper searches the dialog's view tree for the confirm button by its text.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonPrimitive;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** S8: the exam settings unbind this device, which the login bound to the student. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ServerActivityTest {
    /**
     * Wrapped as a JsonPrimitive so that JsonArray.contains, which compares elements with equals,
     * matches a string element holding the same value.
     */
    private static final JsonPrimitive DEVICE = new JsonPrimitive(ExamTests.DEVICE);

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
    }

    @Test
    public void theDeviceIsUnbound() throws Exception {
        // Precondition: without the binding in place, the assertFalse further down would pass
        // without anything being unbound.
        assertTrue(server.Store.find("users", "UserID", ExamTests.STUDENT).getAsJsonArray("Devices").contains(DEVICE));
        ServerActivity settings = Robolectric.buildActivity(ServerActivity.class).setup().get();
        settings.findViewById(R.id.ll_bing).performClick();
        // The dialog's button is found by its text, "确定", because the test has no view id for it.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The toast marks the end of the unbind call, so the store is read only after it appears.
        await(() -> "解除绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.Store.find("users", "UserID", ExamTests.STUDENT).getAsJsonArray("Devices").contains(DEVICE));
        assertEquals(true, settings.isFinishing());
    }

    /**
     * Depth-first, pre-order search that returns the first Button whose text equals the given
     * text, or null if there is none; contentEquals also accepts styled CharSequence text.
     */
    private static View button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return v;
        }
        // The instanceof test in the loop condition makes a view that is not a group end the loop
        // at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = button(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
