/*
 * Checks, under Robolectric, that the statistics tab shows the right-answer rate computed from
 * answer rows seeded on the server. It checks this when the tab is hosted on its own and when it
 * is reached through the home pager. setUp resets the shared ExamTests environment and the answers
 * table before each test. Each test then hosts a fragment, waits for text that loads
 * asynchronously, and asserts on views found by id or by their shown text.
 */
package com.tortetec.exam_android.fragment;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.MainFragment;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.view.RoundProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** S10: the statistics tab shows the share of right answers that the server counted, on the exam home as well. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class Tab4FgTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        // Clearing first keeps rows left by earlier tests out of the count.
        ExamTests.clear("answers");
        // Four rows for one user, three of them right:true, so the expected rate is 3 of 4, that
        // is 75, and the count is 4.
        ExamTests.row("answers", "{userId:'10001',knowledge:'心血管',right:true}");
        ExamTests.row("answers", "{userId:'10001',knowledge:'心血管',right:true}");
        ExamTests.row("answers", "{userId:'10001',knowledge:'呼吸',right:false}");
        ExamTests.row("answers", "{userId:'10001',knowledge:'呼吸',right:true}");
    }

    @Test
    public void theRingShowsTheRightRate() throws Exception {
        View root = ExamTests.host(new Tab4Fg()).findViewById(android.R.id.content);
        TextView rate = root.findViewById(R.id.tv_right);
        // The text is filled after an asynchronous load, so the test waits until it is non-empty
        // instead of asserting at once.
        await(() -> rate.getText().length() > 0);
        assertEquals("得分率75%", rate.getText().toString());
        assertEquals("共4", ((TextView) root.findViewById(R.id.tv_count)).getText().toString());
        // The ring's progress carries the same 75 as the rate text.
        assertEquals(75, ((RoundProgressBar) root.findViewById(R.id.roundProgressBar1)).getProgress());
    }

    @Test
    public void theHomesStatisticsTabShowsTheCounts() throws Exception {
        View root = ExamTests.host(new MainFragment()).findViewById(android.R.id.content);
        ViewPager pager = root.findViewById(R.id.pager);
        // The pager's adapter is set after the fragment loads, so the page cannot be selected
        // before it exists.
        await(() -> pager.getAdapter() != null);
        // Index 4 is the statistics page; false switches pages without the smooth scroll.
        pager.setCurrentItem(4, false); // swiped to 统计
        await(() -> ExamTests.find(pager, "得分率75%") != null);
        for (String count : new String[]{"共4", "得分率75%"}) {
            TextView shown = ExamTests.find(pager, count);
            // A view that exists but was never laid out or sits off-screen fails here: it needs a
            // positive height and a visible rectangle in the window.
            assertTrue(count, shown.getHeight() > 0 && shown.getGlobalVisibleRect(new Rect()));
        }
    }
}
