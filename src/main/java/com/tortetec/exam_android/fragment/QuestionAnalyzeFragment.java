/*
 * Base fragment that turns a question's score, looked up through an injected
 * QuestionScoreDelegate, into a bracketed label.
 */
package com.tortetec.exam_android.fragment;

import com.tortetec.exam_android.common.BaseFragment;
import com.tortetec.exam_android.entity.QuestionList;

public abstract class QuestionAnalyzeFragment extends BaseFragment {
    protected static final String PARAM_QUESTION_ID = "question_id";

    private QuestionScoreDelegate questionScoreDelegate;
    public void setQuestionScoreDelegate(QuestionScoreDelegate delegate) {
        this.questionScoreDelegate = delegate;
    }

    /**
     * Returns "" when no delegate is set or the delegate gives null or empty. Otherwise a question
     * with children gets the total form, e.g. score "10" gives "（共10分）", and one without children
     * gets "（10分）".
     */
    protected String getQuestionScore(QuestionList questionList) {
        if (questionScoreDelegate == null) {
            return "";
        }
        boolean complexQuestion = questionList.children != null && !questionList.children.isEmpty();
        String score = questionScoreDelegate.questionScore(questionList.qid);

        if (score != null && !score.isEmpty()) {
            return complexQuestion ? "（共" + score + "分）" : "（" + score + "分）";
        }
        return "";
    }

    public interface QuestionScoreDelegate {
        /**
         * 根据题目ID返回分值
         * @param questionId 题目ID
         */
        String questionScore(String questionId);
    }

}
