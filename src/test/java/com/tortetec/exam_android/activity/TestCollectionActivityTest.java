/*
 * Seeds one favourite question for type t1 and opens the favourites list with that typeId. A tap
 * on the first laid-out row must start TestDetailActivity, which the test builds from the started
 * intent so that its extras carry over. On the detail page it waits for the question's title and
 * type label. It then unfavourites the question and expects the favourites table to be empty.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** S9: a favourite question opens from the favourites list and can be taken out of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TestCollectionActivityTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        // Clearing before adding leaves exactly this one row, which the final isEmpty check relies
        // on.
        ExamTests.clear("questionCollect");
        // typeId 't1' matches the extra the list is opened with, and questionModelName feeds the
        // type label checked later.
        ExamTests.row("questionCollect", "{id:'c1',userId:'10001',questionId:'q7',typeId:'t1',type:'Choice',"
                + "questionModelName:'单选题',name:'心脏有几个腔？',choiceList:['2','4'],answer:['B'],answerResolve:'四个腔'}");
    }

    @Test
    public void aFavouriteOpensAndIsTakenOut() throws Exception {
        Intent open = new Intent().putExtra("typeId", "t1");
        TestCollectionActivity list = Robolectric.buildActivity(TestCollectionActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Polls until a row is laid out and visible, because the list fills only after its data
        // arrives.
        await(() -> firstRow(rows) != null);
        firstRow(rows).performClick();
        // The intent the list started is reused to build the detail page, so the page gets
        // whatever the list put in it.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(TestDetailActivity.class.getName(), detail.getComponent().getClassName());

        TestDetailActivity page = Robolectric.buildActivity(TestDetailActivity.class, detail).setup().get();
        TextView title = page.findViewById(R.id.exam_title);
        await(() -> title.getText().toString().contains("心脏有几个腔"));
        TextView type = page.findViewById(R.id.subject_type);
        await(() -> type.getText().length() > 0);
        // Worked example: the seeded questionModelName "单选题" shows as "单选题型题", the name followed
        // by "型题".
        assertEquals("单选题型题", type.getText().toString());
        // Checks that the label is actually visible with a real width, not merely holding text.
        assertTrue(type.isShown() && type.getWidth() > 0);
        page.findViewById(R.id.collection).performClick();
        await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Empty, because the seeded row was the only one in the table.
        assertTrue(server.Store.table("questionCollect").isEmpty());
    }

    /** The first row the list shows on the screen (as the screen lays it out), or null. */
    private static View firstRow(RecyclerView list) {
        // Returns null until the adapter has items and the first child is shown with a height
        // above zero, so the callers' await keeps polling until then.
        return list.getChildCount() > 0 && list.getAdapter().getItemCount() > 0 && list.getChildAt(0).isShown()
                && list.getChildAt(0).getHeight() > 0 ? list.getChildAt(0) : null;
    }
}
