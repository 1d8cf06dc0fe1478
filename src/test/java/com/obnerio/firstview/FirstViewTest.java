/*
 * Checks the first-run guide built directly on the application context. Its pager holds four
 * pages, and clicking start on the last page hides the view, calls onDismissListener and stores
 * false under first_view_3.0.
 */
package com.obnerio.firstview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.obnerio.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first-run guide: four pages; the start button on the last one closes it for good. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FirstViewTest {

    @Test
    public void startButtonEndsTheGuide() {
        FirstView guide = new FirstView(BaseApplication.getApplication());
        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards.
        boolean[] dismissed = {false};
        guide.setFistViewListener(new FirstView.FirstViewListener() {
            @Override
            public void onShowListener() {
            }

            @Override
            public void onDismissListener() {
                dismissed[0] = true;
            }
        });
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // instantiateItem builds page index 3, the fourth and last page, without swiping to it.
        View last = (View) pager.getAdapter().instantiateItem(pager, 3);
        last.findViewById(R.id.step_start).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(dismissed[0]);
        // The default true is returned only when the key is unset, so reading false proves the
        // click wrote it.
        assertFalse(PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("first_view_3.0", true));
    }
}
