/*
 * Opens a student's sign-in screen for a class sign-in set up in the store, with the student
 * already a member of the class. It checks the running state, the prompt on an empty submit, a
 * successful sign-in with a padded keyword, and the done state on reopening. The keyword typed is
 * the same value as the third argument given to classSign.
 */
package com.rw.learning.platform.ui.activities;

import static com.rw.learning.platform.ui.PlatformUiTests.await;
import static com.rw.learning.platform.ui.PlatformUiTests.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnerio.elearning.R;
import com.rw.learning.platform.ui.PlatformUiTests;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A student signs in to a class's open sign-in with its keyword (checkSignCondition, studentSign). */
@RunWith(RobolectricTestRunner.class)
public class StudentActivitySignActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformUiTests.startServer();
    }

    @After
    public void cleanUp() {
        PlatformUiTests.cleanUp();
    }

    /**
     * Builds the screen straight from an intent that carries the class and sign-in ids.
     */
    private static StudentActivitySignActivity open(String classId, String activityId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentActivitySignActivity.class)
                .putExtra("CoursePrivID", classId).putExtra("ActivityID", activityId);
        return Robolectric.buildActivity(StudentActivitySignActivity.class, intent).setup().get();
    }

    @Test
    public void studentSignsInWithTheKeyword() throws Exception {
        PlatformUiTests.newAccount("student", "rwui_sign", "123456");
        String classId = server.Store.newId();
        PlatformUiTests.member(classId, "rwui_sign");
        JsonObject sign = PlatformUiTests.classSign(classId, "teacher", "123456");
        PlatformUiTests.signIn("rwui_sign", "123456");

        StudentActivitySignActivity screen = open(classId, sign.get("id").getAsString());
        TextView state = screen.findViewById(R.id.tvSignState);
        // Waits until the state loaded from the server reads as running before any tap.
        await(() -> "进行中".contentEquals(state.getText()));
        // tv_cancel is the submit button on this screen; with the keyword empty it only prompts.
        screen.findViewById(R.id.tv_cancel).performClick();
        awaitToast(screen.getString(R.string.please_input_activity_keyword));
        ((EditText) screen.findViewById(R.id.etKeyword)).setText(" 123456 ");
        screen.findViewById(R.id.tv_cancel).performClick();
        awaitToast("签到成功");
        assertTrue(screen.isFinishing());

        // A fresh screen loads the state again, so this checks what was stored and not what the
        // first screen showed.
        StudentActivitySignActivity again = open(classId, sign.get("id").getAsString());
        TextView signed = again.findViewById(R.id.tvSignState);
        await(() -> "签到成功".contentEquals(signed.getText()));
        // Exactly one sign record exists for the student after both screens.
        assertEquals(1, server.Store.table("signs").stream()
                .filter(g -> g.get("username").getAsString().equals("rwui_sign")).count());
    }
}
