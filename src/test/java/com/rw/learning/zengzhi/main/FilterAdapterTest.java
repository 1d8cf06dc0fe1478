/*
 * A single test builds a FilterAdapter over one category with two subjects, picks one subject as
 * chosen and inflates the category's row under a plain Application. It then checks the category's
 * text and colour, one flow-layout child per subject, blue only for the chosen subject, and that a
 * tap on a subject reaches the listener with the category as the view's tag.
 */
package com.rw.learning.zengzhi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.zhy.view.flowlayout.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The shelf's filter: each category with its subjects, the chosen one in blue, a tap hands on the group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterAdapterTest {

    @Test
    public void categoryShowsItsSubjectsAndMarksTheChosenOne() {
        Application app = RuntimeEnvironment.getApplication();
        FilterLevelBean medicine = new FilterLevelBean();
        medicine.setFirstName("医学");
        medicine.getSecondNames().add("内科");
        medicine.getSecondNames().add("外科");
        FilterAdapter adapter = new FilterAdapter(app);
        adapter.setData(new ArrayList<>(Collections.singletonList(medicine)));
        // The selection is given as "category/subject", so 外科, the second subject, is the one to
        // be shown in blue.
        adapter.setSelected("医学/外科");
        List<View> tapped = new ArrayList<>();
        // The listener collects each tapped view, so the test can check which view the adapter
        // hands on.
        adapter.setOnclickTV(tapped::add);

        // A FrameLayout serves as parent so the row is inflated with layout params.
        View row = adapter.getView(0, null, new FrameLayout(app));
        TextView category = row.findViewById(R.id.tv_pop);
        FlowLayout subjects = row.findViewById(R.id.flow_layout);
        assertEquals("医学", category.getText().toString());
        assertEquals(app.getResources().getColor(R.color.black), category.getCurrentTextColor());
        assertEquals(2, subjects.getChildCount());
        TextView internal = subjects.getChildAt(0).findViewById(R.id.tv_model);
        TextView surgery = subjects.getChildAt(1).findViewById(R.id.tv_model);
        assertEquals(app.getResources().getColor(R.color.blue_main), surgery.getCurrentTextColor());
        assertEquals(false, internal.getCurrentTextColor() == surgery.getCurrentTextColor());

        surgery.performClick();
        assertSame(surgery, tapped.get(0));
        // The tapped subject's tag is the category name, so the listener can tell which category
        // the subject belongs to.
        assertEquals("医学", surgery.getTag());
    }
}
