/*
 * Builds a Group1 question whose single Fill sub-question has one filled and one empty blank. It
 * passes that question to an ExamItem, with a delegate that marks nothing and puts the focus on
 * position 0. The expected background is the bordered, unanswered one, so one empty blank is
 * enough to keep the cell from showing answered.
 */
package com.tortetec.exam_android.adapter.answersheet.exam;

import static org.junit.Assert.assertEquals;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.Subject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The exam answer sheet's cell of a question: shown filled once the question is answered. */
@RunWith(RobolectricTestRunner.class)
public class ExamItemTest {

    @Test
    public void aCompositeQuestionWithAnEmptyBlankIsNotShownAnswered() {
        Subject blanks = new Subject();
        blanks.id = "q2-1";
        blanks.type = "Fill";
        // userChoice is a JSON string whose answerList holds one entry per blank; the second entry
        // is the empty one.
        blanks.userChoice = "{\"answerList\":[\"收缩压\",\"\"],\"questionId\":\"q2-1\"}"; // first blank filled, second empty
        Subject group = new Subject();
        group.id = "q2";
        group.type = "Group1";
        // Location 2 differs from the focus position 0 that the delegate returns.
        group.location = 2;
        group.questionList = Collections.singletonList(blanks);
        ExamItem cell = new ExamItem(RuntimeEnvironment.getApplication(), group, new ExamItem.StatusLogicDelegate() {
            @Override
            public boolean isMarked(Subject q) {
                return false;
            }

            @Override
            public int focusPosition() {
                return 0; // the sheet's current question is the first
            }
        });
        assertEquals(R.drawable.shape_sc_container_border, cell.backgroundResource());
    }
}
