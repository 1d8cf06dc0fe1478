package com.tortetec.exam.teacher.ui.fragment;

import static com.obnerio.ShellTests.click;
import static com.tortetec.exam_android.ExamTests.awaitTicking;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.common.base.MainActivity;
import com.elnelio.common.base.BaseApplication;
import com.obnerio.ShellTests;
import com.obnerio.database.LocalStoreTest;
import com.tortetec.exam.teacher.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Program 1's teacher opens 题库: the tabs come with the server's module answer, taken on the main thread (here, unlike
 * {@code ExamTests.Teacher}, Retrofit has no main-thread executor of its own, as under the project's host).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExerciseFgOnMainScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellTests.startServer();
    }

    @Test
    public void theTabsAreBuiltOnTheMainThreadOnceTheServerAnswers() throws Exception {
        LocalStoreTest.resetSingletons();
        ShellTests.signIn("teacher", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent("com.jxpt.main").putExtra("role_need", false)).setup().get();
        synchronized (server.Store.class) { // the stand-in answers the tab's module question only once the tab is up
            click(main.findViewById(com.common.base.R.id.view_questions));
        }
        View spinner = main.findViewById(R.id.progressBar);
        ViewPager pager = main.findViewById(R.id.pager);
        Thread.sleep(3000); // the answer arrives meanwhile; the main thread, not running, has taken none of it
        assertEquals(View.VISIBLE, spinner.getVisibility());
        awaitTicking(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutTeacherTopTabs).getVisibility());
    }
}
