package com.tortetec.exam_android.activity;

import static com.tortetec.exam_android.ExamTests.await;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elnelio.common.base.BaseApplication;
import com.tortetec.exam_android.ExamTests;
import com.tortetec.exam_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A question type's wrong questions (from composing a wrong-question paper): the list shows them on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QuestionWrongActivityTest {

    @Test
    public void aTypesWrongQuestionsShowOnTheScreen() throws Exception {
        ExamTests.begin();
        ExamTests.clear("questionWrong");
        ExamTests.row("questionWrong", "{userId:'10001',questionId:'q1',questionModelName:'单选题',type:'Choice',name:'心脏有几个腔？',"
                + "wrongNum:'2',lastAnswerTime:'2026-12-17 08:00'}");
        // as a row of the composing screen's question types opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuestionWrongActivity.class).putExtra("typeId", "1");
        QuestionWrongActivity page = Robolectric.buildActivity(QuestionWrongActivity.class, open).setup().get();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        await(() -> ExamTests.showsARow(rows));
    }
}
