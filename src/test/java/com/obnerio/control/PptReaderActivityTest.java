/*
 * Opens PptReaderActivity with ppt, course item and Courseprivid extras, moves it to page 2 and
 * taps the question button. It then checks that the list shows the one question the server holds
 * for that page. The question row is matched on CoursePrivID, CourseItemID and Page, which equal
 * the Courseprivid and courseitemid extras and the page scrolled to.
 */
package com.obnerio.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.google.gson.JsonObject;
import com.obnerio.course.R;
import com.obnerio.database.LocalStoreTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The PPT reader, opened as the download screen opens it, shows the questions asked on a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PptReaderActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the class, and the JVM's requests are pointed at it.
        server.StandIn.pointJvmAt(server.StandIn.start(0));
    }

    /**
     * Idles at least once, then keeps going for up to 200 rounds of 20 ms until the view shows. On
     * timeout it returns, and the assertions after it fail.
     */
    private static void idle(PptReaderActivity activity, int id) throws Exception {
        for (int i = 0; i < 200 && (i == 0 || activity.findViewById(id).getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theTeacherSeesTheQuestionsOfThePageInView() throws Exception {
        LocalStoreTest.resetSingletons();
        LocalStoreTest.login();
        JsonObject q = new JsonObject();
        q.addProperty("CoursePrivID", "cp1");
        q.addProperty("CourseItemID", "p1");
        q.addProperty("Page", "2");
        q.addProperty("username", "student");
        q.addProperty("realname", "李明");
        q.addProperty("content", "第二页的公式怎么来的？");
        server.Store.table("pptQuestions").add(q);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PptReaderActivity.class)
                .putExtra("courseId", "201").putExtra("pptId", "p1").putExtra("name", "第一课")
                .putExtra("Courseprivid", "cp1").putExtra("courseitemid", "p1");
        PptReaderActivity activity = Robolectric.buildActivity(PptReaderActivity.class, intent).setup().get();
        // Page 2 is the page the seeded question row names.
        activity.didScrollToPage("2", "");
        shadowOf(Looper.getMainLooper()).idle();

        // The tap fetches the questions asynchronously, so wait until the question group shows.
        activity.findViewById(R.id.tvQuestion).performClick();
        idle(activity, R.id.groupQuestion);

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        // With one question loaded, the empty-list hint stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_question_empty_toast).getVisibility());
    }
}
