/*
 * Binds a single AutoExamListPreviewAdapter row holder first to a question with two choices, then
 * to one with none. The test checks that the second bind empties the letters container rather than
 * keeping the first question's letters.
 */
package com.tortetec.exam.teacher.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.AutoExamItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The generated paper's preview: each row shows the option letters of its own question. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoExamListPreviewAdapterTest {

    @Test
    public void aRecycledRowShowsNoLettersForAQuestionWithoutChoices() {
        Application app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        AutoExamItem choices = gson.fromJson("{\"name\":\"心脏位于\",\"choiceList\":[\"胸腔\",\"腹腔\"]}", AutoExamItem.class);
        // No choiceList in the JSON, so Gson leaves that field unset on the open question.
        AutoExamItem open = gson.fromJson("{\"name\":\"简述心脏的结构\"}", AutoExamItem.class);
        AutoExamListPreviewAdapter adapter = new AutoExamListPreviewAdapter();
        adapter.setNewData(Arrays.asList(choices, open));

        // The FrameLayout only serves as the parent to inflate the row into. View type 0 is the
        // adapter's single row type here.
        BaseViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        LinearLayout letters = row.getView(R.id.layout_exam_select);
        adapter.bindViewHolder(row, 0);
        assertEquals(2, letters.getChildCount());
        // Rebinding the same holder to another position is what RecyclerView does with a recycled
        // row. The count drops from 2 to 0 only if the bind clears the old children.
        adapter.bindViewHolder(row, 1);
        assertEquals(0, letters.getChildCount());
    }
}
