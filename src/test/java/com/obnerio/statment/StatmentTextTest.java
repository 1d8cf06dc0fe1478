/*
 * Builds StatmentActivity and finds the TextView that shows the mine_statement_text string. The
 * test requires the view to be visible and its visible rectangle to be as tall as the view itself,
 * so no line of the statement is cut off at the default size.
 */
package com.obnerio.statment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.main.R;
import com.tortetec.exam_android.ExamTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The statement screen (started by class name) shows the statement's words under its title, whole, at the default size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StatmentTextTest {

    @Test
    public void theStatementsTextShows() {
        StatmentActivity statement = Robolectric.buildActivity(StatmentActivity.class).setup().get();
        String words = statement.getString(R.string.mine_statement_text);
        TextView text = ExamTests.find(statement.getWindow().getDecorView(), words);
        Rect seen = new Rect();
        assertTrue(text != null && text.getGlobalVisibleRect(seen));
        // If the view were clipped, its visible rectangle would be shorter than getHeight(), so
        // equal heights mean the text is shown whole.
        assertEquals(text.getHeight(), seen.height());
    }
}
