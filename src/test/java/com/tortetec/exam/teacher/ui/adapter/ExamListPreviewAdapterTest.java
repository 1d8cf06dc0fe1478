/*
 * Binds one ExamListPreviewAdapter row holder first to a question with two choices, then to one
 * without, and checks that the options container holds none of the first question's options after
 * the second bind.
 */
package com.tortetec.exam.teacher.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.ManualExam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The hand-picked paper's preview: each row shows the options of its own question. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamListPreviewAdapterTest {

    @Test
    public void aRecycledRowShowsNoOptionsForAQuestionWithoutChoices() {
        Application app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        ManualExam choices = gson.fromJson("{\"name\":\"心脏位于\",\"choiceList\":[\"胸腔\",\"腹腔\"]}", ManualExam.class);
        // The open question has no choiceList, unlike the first, so the second bind has no options
        // to add.
        ManualExam open = gson.fromJson("{\"name\":\"简述心脏的结构\"}", ManualExam.class);
        ExamListPreviewAdapter adapter = new ExamListPreviewAdapter();
        adapter.setNewData(Arrays.asList(choices, open));

        // A plain FrameLayout parent is enough to inflate the row, and view type 0 is the one row
        // type used.
        BaseViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        LinearLayout options = row.getView(R.id.layout_exam_select);
        adapter.bindViewHolder(row, 0);
        assertEquals(2, options.getChildCount());
        // Reusing the holder mirrors recycling. Two options after the first bind must become zero,
        // so the bind has to remove children as well as add them.
        adapter.bindViewHolder(row, 1);
        assertEquals(0, options.getChildCount());
    }
}
