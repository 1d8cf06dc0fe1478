/*
 * Base fragment for exam question pages. It formats scores through a QuestionScoreDelegate and
 * notifies an ExamAttachedCallback around launches whose request codes Codes.ExamAttachedFunction
 * recognises. startActivityForResult calls beforeToAttached before the launch, and
 * onActivityResult later passes backFromAttached whether the result code signals lost focus. It
 * also has an HTML helper that finds where a visible-text limit falls. The lifecycle overrides
 * only forward to analytics tracking after calling super.
 */
package com.tortetec.exam_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tortetec.exam_android.common.Codes;
import com.tortetec.exam_android.entity.Subject;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

public abstract class QuestionFragment extends Fragment {
    protected static final String PARAM_QUESTION_ID = "question_id";

    private QuestionScoreDelegate questionScoreDelegate;
    public void setQuestionScoreDelegate(QuestionScoreDelegate delegate) {
        this.questionScoreDelegate = delegate;
    }

    private ExamAttachedCallback examAttachedCallback;
    /**
     * The same callback serves both the pre-launch hook and the on-return hook.
     */
    public void setBackFromVideoPlayerCallback(ExamAttachedCallback callback) {
        this.examAttachedCallback = callback;
    }

    /**
     * There is no empty-score check here: once a delegate is set, its value is always wrapped. A
     * Subject with a non-empty questionList gets the "（共…分）" form.
     */
    public String getQuestionScore(Subject questionList) {
        if (questionScoreDelegate == null) {
            return "";
        }
        boolean complexQuestion = questionList.questionList != null && !questionList.questionList.isEmpty();
        String score = questionScoreDelegate.questionScore(questionList.id);

        return complexQuestion ? "（共" + score + "分）" : "（" + score + "分）";
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Both conditions must hold. Other request codes, or a missing callback, launch without
        // the pre-launch hook.
        if (Codes.ExamAttachedFunction.isExamAttachedFunc(requestCode) && examAttachedCallback != null) {
            examAttachedCallback.beforeToAttached();
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code alone decides whether the result counts as a return from such a launch.
        // The callback is only notified if one is set.
        if (Codes.ExamAttachedFunction.isExamAttachedFunc(requestCode)) {
            boolean hasLostFocus = Codes.ExamAttachedFunction.isLostFocus(resultCode);
            if (examAttachedCallback != null) {
                examAttachedCallback.backFromAttached(hasLostFocus);
            }
        }
    }

    /**
     * 返回第max+1个可见字符在html中的位置（不计标签，实体算一个字符），未超过时返回-1
     */
    protected static int visibleTextEnd(String html, int max) {
        // count is visible characters seen so far. For example, with "a<b>bc</b>&amp;d" and max 4,
        // the text a, b, c, &amp; counts 4, and the method returns 15, the index of 'd'.
        int count = 0;
        boolean inTag = false;
        for (int i = 0; i < html.length(); i++) {
            char c = html.charAt(i);
            // Everything from '<' through the next '>' is markup and adds nothing to count.
            if (inTag) {
                if (c == '>') {
                    inTag = false;
                }
            } else if (c == '<') {
                inTag = true;
            } else {
                // The index returned is that of the first character beyond the limit, so a caller
                // can cut the string there.
                if (++count > max) {
                    return i;
                }
                // An '&' followed by at least one letter, digit or '#' and then ';' is treated as
                // one entity: i jumps to the ';'. Without that closing ';' the '&' counts alone
                // and the following characters count separately.
                if (c == '&') {
                    int j = i + 1;
                    while (j < html.length() && (Character.isLetterOrDigit(html.charAt(j)) || html.charAt(j) == '#')) {
                        j++;
                    }
                    if (j > i + 1 && j < html.length() && html.charAt(j) == ';') {
                        i = j;
                    }
                }
            }
        }
        // Reached when the visible text is max characters or fewer, including for an empty string.
        return -1;
    }

    public interface QuestionScoreDelegate {
        /**
         * 根据题目ID返回分值
         * @param questionId 题目ID
         */
        String questionScore(String questionId);
    }

    public interface ExamAttachedCallback {
        /**
         * 跳转到“考试页面内可以跳转”的功能之前，需要先进行的操作
         */
        void beforeToAttached();

        /**
         * 跳转到“考试页面内可以跳转”的功能之后，需要执行的操作
         * @param hasLostFocus 在跳转到的Activity中的有没有切换屏幕
         */
        void backFromAttached(boolean hasLostFocus);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
