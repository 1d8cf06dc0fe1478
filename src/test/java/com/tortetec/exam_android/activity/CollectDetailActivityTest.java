/*
 * Opens a type's favourites page with one favourite in questionCollect and checks that tapping the
 * favourite mark removes it from the server's store. setUp adds the row that the removal deletes.
 * It also gives the detailList route a fixed answer naming the same question, so the page and the
 * store agree on c1 and q7.
 */
package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** A type's favourite questions shown one by one: the shown question can be taken out of the favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CollectDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        ExamTests.begin();
        ExamTests.clear("questionCollect");
        ExamTests.row("questionCollect", "{id:'c1',userId:'10001',questionId:'q7',typeId:'t1',type:'Choice',"
                + "questionModelName:'单选题',name:'心脏有几个腔？',choiceList:['2','4'],answer:['B'],answerResolve:'四个腔'}");
        // the type's favourites in full, as the list's rows name them
        server.StandIn.on("exam/a/7.1/api/questionCollect/detailList", r -> "{\"result\":1,\"data\":[{\"id\":\"c1\",\"questionId\":\"q7\","
                + "\"type\":\"Choice\",\"modelName\":\"单选题\",\"name\":\"心脏有几个腔？\",\"choiceList\":[\"2\",\"4\"],\"answer\":[\"B\"],"
                + "\"questionNum\":1,\"questionTotalNum\":1,\"isCollect\":true}]}");
    }

    @Test
    public void theShownQuestionIsTakenOut() throws Exception {
        // The typeId extra t1 matches the favourite row's typeId.
        CollectDetailActivity page = Robolectric.buildActivity(CollectDetailActivity.class, new Intent().putExtra("typeId", "t1")).setup().get();
        TextView type = page.findViewById(R.id.subject_type);
        // The type label showing 单选题 means the detail list is bound before the tap.
        await(() -> "单选题".equals(type.getText().toString()));
        page.findViewById(R.id.collection).performClick();
        // The toast is matched by prefix. The store check that follows shows the removal reached
        // the server, with the toast text as the failure message.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("取消收藏"));
        assertTrue(ShadowToast.getTextOfLatestToast(), server.Store.table("questionCollect").isEmpty());
    }
}
