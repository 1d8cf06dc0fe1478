/*
 * Checks ReviewController.isAllowed under the disallow and same-type review modes set by init. The
 * method takes the subject list with a from index and a to index, and answers with a ReviewResult.
 * The subjects are fill questions: questionModelName holds the question type, and a userChoice set
 * to a JSON answer list marks a question answered.
 */
package com.tortetec.exam_android.utils.review;

import static org.junit.Assert.assertSame;

import com.tortetec.exam_android.entity.Subject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The review rules of an online exam: how far back or ahead a student may move. */
@RunWith(RobolectricTestRunner.class)
public class ReviewControllerTest {

    /**
     * Every subject is a Fill question; the type argument goes into questionModelName, which the
     * same-type rules compare.
     */
    private static Subject fill(String type, String answer) {
        Subject s = new Subject();
        s.type = "Fill";
        s.questionModelName = type;
        s.userChoice = answer;
        return s;
    }

    /**
     * A userChoice with a non-empty answer list; null counts as unanswered.
     */
    private static final String ANSWERED = "{\"answerList\":[\"x\"]}";

    @Test
    public void disallowModeKeepsTheOrder() {
        List<Subject> subjects = Arrays.asList(fill("填空", ANSWERED), fill("填空", null), fill("填空", null));
        ReviewController c = new ReviewController();
        c.init("paper1", ReviewDelegate.REVIEW_TYPE_DISALLOW);
        assertSame(ReviewResult.normalAllow, c.isAllowed(subjects, 0, 1));
        assertSame(ReviewResult.viewPreviousQuestionNotAllowed, c.isAllowed(subjects, 1, 0));
        // Jumping from 0 to 2 skips the unanswered question 1, and moving from 1 to 2 leaves
        // question 1 unanswered, so both moves are refused.
        assertSame(ReviewResult.mustAnswerInOrder, c.isAllowed(subjects, 0, 2));
        assertSame(ReviewResult.mustAnswerInOrder, c.isAllowed(subjects, 1, 2));
        // Moving past the last index, 3 in a three-item list, reports that the exam is complete.
        assertSame(ReviewResult.examCompleted, c.isAllowed(subjects, 2, 3));
    }

    @Test
    public void sameTypeModeGuardsTheTypeChange() {
        List<Subject> subjects = Arrays.asList(fill("A", ANSWERED), fill("A", null), fill("B", null));
        ReviewController c = new ReviewController();
        c.init("paper1", ReviewDelegate.REVIEW_TYPE_SAME_TYPE_ALLOW);
        // Going back within type A is allowed in this mode.
        assertSame(ReviewResult.normalAllow, c.isAllowed(subjects, 1, 0));
        // Moving from A to B is refused while question 1, of type A, is unanswered.
        assertSame(ReviewResult.typeChangeNotAllowed_NotCompleted, c.isAllowed(subjects, 0, 2));
        subjects.get(1).userChoice = ANSWERED;
        // Once every type-A question is answered, the move to B only warns.
        assertSame(ReviewResult.typeChangeWarning, c.isAllowed(subjects, 1, 2));
        subjects.get(2).userChoice = ANSWERED;
        // Going back from B to A is refused once A is fully answered, because the target type is
        // complete.
        assertSame(ReviewResult.typeChangeNotAllowed_TargetTypeCompleted, c.isAllowed(subjects, 2, 0));
    }

    @Test
    public void withoutAPaperNothingMoves() {
        // Without init there is no paper id or mode, so any move answers illegalParams.
        assertSame(ReviewResult.illegalParams, new ReviewController().isAllowed(Arrays.asList(fill("A", null)), 0, 1));
    }
}
