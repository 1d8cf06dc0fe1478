/*
 * Supplies one detail fragment per question to a ViewPager. getItem picks the fragment class from
 * the question's type string. Some kinds also receive the release source. Every fragment gets the
 * same score delegate, so score changes from any page reach one listener.
 */
package com.tortetec.exam_android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.fragment.FillDetailFragment;
import com.tortetec.exam_android.fragment.Group1DetailFragment;
import com.tortetec.exam_android.fragment.Group2DetailFragment;
import com.tortetec.exam_android.fragment.InterlocutionDetailFragment;
import com.tortetec.exam_android.fragment.JudgeDetailFragment;
import com.tortetec.exam_android.fragment.MultiChoiceDetailFragment;
import com.tortetec.exam_android.fragment.QuestionAnalyzeFragment;
import com.tortetec.exam_android.fragment.SingleChoiceDetailFragment;
import com.tortetec.exam_android.fragment.WrongQuestionAnalyzeGroup3Fragment;

import java.util.List;

public class ExamOrExamTaskDetailAdapter extends FragmentPagerAdapter {

    /**
     * Questions in page order; position n shows data.get(n).
     */
    private List<QuestionList> data;
    /**
     * Passed only to the Group2, Fill and Essay fragments, and to the fallback.
     */
    private String releaseSource;
    private QuestionAnalyzeFragment.QuestionScoreDelegate questionScoreDelegate;

    public ExamOrExamTaskDetailAdapter(FragmentManager fm, List<QuestionList> data, QuestionAnalyzeFragment.QuestionScoreDelegate questionScoreDelegate) {
        super(fm);
        this.data = data;
        // The three-argument form uses an empty release source.
        this.releaseSource = "";
        this.questionScoreDelegate = questionScoreDelegate;
    }

    public ExamOrExamTaskDetailAdapter(FragmentManager fm, List<QuestionList> data, String releaseSource, QuestionAnalyzeFragment.QuestionScoreDelegate questionScoreDelegate) {
        super(fm);
        this.data = data;
        this.releaseSource = releaseSource;
        this.questionScoreDelegate = questionScoreDelegate;
    }

    @Override
    public Fragment getItem(int position) {
        QuestionList subject = data.get(position);
        QuestionAnalyzeFragment fragment;
        // Constant-first equals keeps a null type from throwing; a null or unknown type falls
        // through to the Group2 fragment.
        if ("Choice".equals(subject.type)) {
            fragment = SingleChoiceDetailFragment.newInstance(subject);
        } else if ("MultiChoice".equals(subject.type)) {
            fragment = MultiChoiceDetailFragment.newInstance(subject);
        } else if ("Judge".equals(subject.type)) {
            fragment = JudgeDetailFragment.newInstance(subject);
        } else if ("Group1".equals(subject.type)) {
            fragment = Group1DetailFragment.newInstance(subject);
        } else if ("Group2".equals(subject.type)) {
            fragment = Group2DetailFragment.newInstance(subject, releaseSource);
        } else if ("Fill".equals(subject.type)) {
            fragment = FillDetailFragment.newInstance(subject, releaseSource);
        } else if ("Essay".equals(subject.type)) {
            fragment = InterlocutionDetailFragment.newInstance(subject, releaseSource);
        } else if ("Group3".equals(subject.type)) {
            fragment = WrongQuestionAnalyzeGroup3Fragment.newInstance(subject);
        } else {
            fragment = Group2DetailFragment.newInstance(subject, releaseSource);
        }
        // The delegate is set after construction, on every fragment whatever its type.
        fragment.setQuestionScoreDelegate(questionScoreDelegate);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return data == null ? 0 : data.size();
    }
}
