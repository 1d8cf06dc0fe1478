/*
 * Checks SelectCategoryAdapter and SelectCategoryAdapter2 the same way. Each test adds one
 * top-level type with an empty children list, binds its row, clicks its checkbox layout and
 * expects the listener's first report to be "1". Each test builds its own adapter and listener
 * list, so the two share no state.
 */
package com.tortetec.exam.teacher.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.tortetec.exam.teacher.entity.MultipleChoice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** The question-type tree: ticking a row tells the listener how many types are now chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectCategoryAdapterTest {

    @Test
    public void tickingARowReportsTheChosenCount() {
        Application app = RuntimeEnvironment.getApplication();
        // typeLevel 1 with empty children gives a single top-level row with nothing beneath it, so
        // ticking it chooses exactly one type.
        MultipleChoice type = new Gson().fromJson("{\"id\":\"t1\",\"name\":\"A1型题\",\"typeLevel\":1,\"children\":[]}", MultipleChoice.class);
        List<MultipleChoice> rows = new LinkedList<>();
        rows.add(type);
        SelectCategoryAdapter adapter = new SelectCategoryAdapter();
        adapter.addAll(rows);
        List<String> told = new ArrayList<>();
        // told::add records every String the listener receives in order, so told.get(0) is the
        // first report after the click.
        adapter.setOnItemChildViewClickListener(told::add);

        SelectCategoryAdapter.TextViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(row, 0);
        // The click goes through checkBoxLayout, the view the holder exposes for ticking. With one
        // row of one ticked, the count reported is "1", as text.
        row.checkBoxLayout.performClick();
        assertEquals("1", told.get(0));
    }

    @Test
    public void tickingARowOfTheSecondTreeReportsTheChosenCount() {
        Application app = RuntimeEnvironment.getApplication();
        MultipleChoice type = new Gson().fromJson("{\"id\":\"t1\",\"name\":\"A1型题\",\"typeLevel\":1,\"children\":[]}", MultipleChoice.class);
        List<MultipleChoice> rows = new LinkedList<>();
        rows.add(type);
        SelectCategoryAdapter2 adapter = new SelectCategoryAdapter2();
        adapter.addAll(rows);
        List<String> told = new ArrayList<>();
        adapter.setOnItemChildViewClickListener(told::add);

        // Same steps as the first test, against the second tree's own holder type.
        SelectCategoryAdapter2.TextViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(row, 0);
        row.checkBoxLayout.performClick();
        assertEquals("1", told.get(0));
    }
}
