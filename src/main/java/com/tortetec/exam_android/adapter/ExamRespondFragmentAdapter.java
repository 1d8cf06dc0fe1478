/*
 * Builds one pager page per exam question. For each position it picks a question fragment class by
 * the subject's type string, creates that fragment with the subject and the exam id, and gives it
 * the shared score delegate and attached callback before returning it. The subjects list is held
 * by reference, so the page count follows the list's current size. As a FragmentPagerAdapter, it
 * normally reuses pages the FragmentManager already holds, so getItem runs only when a position's
 * fragment is first needed.
 */
package com.tortetec.exam_android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.fragment.ExamRespondChoiceFragment;
import com.tortetec.exam_android.fragment.ExamRespondEssayFragment;
import com.tortetec.exam_android.fragment.ExamRespondFillFragment;
import com.tortetec.exam_android.fragment.ExamRespondGroup1Fragment;
import com.tortetec.exam_android.fragment.ExamRespondGroup2Fragment;
import com.tortetec.exam_android.fragment.ExamRespondGroup3Fragment;
import com.tortetec.exam_android.fragment.ExamRespondJudgeFragment;
import com.tortetec.exam_android.fragment.ExamRespondMultiChoiceFragment;
import com.tortetec.exam_android.fragment.QuestionFragment;
import com.tortetec.exam_android.fragment.QuestionFragment.ExamAttachedCallback;
import com.tortetec.exam_android.fragment.QuestionFragment.QuestionScoreDelegate;

import java.util.List;

public class ExamRespondFragmentAdapter extends FragmentPagerAdapter {

    List<Subject> subjects ;
    private String examId;
    private ExamAttachedCallback examAttachedCallback;
    private QuestionScoreDelegate questionScoreDelegate;



    public ExamRespondFragmentAdapter(FragmentManager fm, List<Subject> subjects, String examId,
                                      QuestionScoreDelegate delegate, ExamAttachedCallback callback) {
        super(fm);
        this.subjects = subjects;
        this.examId = examId;
        questionScoreDelegate = delegate;
        examAttachedCallback = callback;
    }

    @Override
    public Fragment getItem(int position) {
        // The type strings are matched case-sensitively, and any other value, including a null
        // type, falls through to the single-choice fragment, so every branch assigns a fragment
        // before the setters below.
        QuestionFragment fragment = null;
        Subject subject = subjects.get(position);
        if ("Choice".equals(subject.type)) {
            fragment = ExamRespondChoiceFragment.newInstance(subject , examId);
        }else if("Group1".equals(subject.type)){
            fragment = ExamRespondGroup1Fragment.newInstance(subject , examId);
        }else if("Group2".equals(subject.type)){
            fragment = ExamRespondGroup2Fragment.newInstance(subject , examId);
        }else if("MultiChoice".equals(subject.type)){
            fragment = ExamRespondMultiChoiceFragment.newInstance(subject , examId);
        }else if("Group3".equals(subject.type)){
            fragment = ExamRespondGroup3Fragment.newInstance(subject , examId);
        }else if("Judge".equals(subject.type)){
            fragment = ExamRespondJudgeFragment.newInstance(subject , examId);
        }else if("Essay".equals(subject.type)){
            fragment = ExamRespondEssayFragment.newInstance(subject , examId);
        }else if("Fill".equals(subject.type)){
            fragment = ExamRespondFillFragment.newInstance(subject , examId);
        }else{
            fragment = ExamRespondChoiceFragment.newInstance(subject , examId);
        }
        // Each new fragment gets the same delegate and callback that were passed to the
        // constructor, so pages rebuilt through getItem are wired the same way as the first ones.
        fragment.setQuestionScoreDelegate(questionScoreDelegate);
        fragment.setBackFromVideoPlayerCallback(examAttachedCallback);
        return fragment;
    }

    @Override
    public int getCount() {
        // The size is read on each call, so adding or removing subjects needs notifyDataSetChanged
        // before the pager sees the new count.
        return subjects.size();
    }

}
