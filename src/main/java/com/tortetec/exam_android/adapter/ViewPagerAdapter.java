/*
 * Pages through exam questions, creating one fragment per Subject with a fragment class chosen
 * from the subject's type string. Before a page is built, the adapter writes its unzip folder into
 * that Subject. Each fragment gets the test id, the score delegate and the attached callback held
 * by the adapter.
 */
package com.tortetec.exam_android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.fragment.ExamRespondFillFragment;
import com.tortetec.exam_android.fragment.Group1Fragment;
import com.tortetec.exam_android.fragment.Group2Fragment;
import com.tortetec.exam_android.fragment.Group3Fragment;
import com.tortetec.exam_android.fragment.InterlocutionFragment;
import com.tortetec.exam_android.fragment.JudgeChoiceFragment;
import com.tortetec.exam_android.fragment.MultiChoiceFragment;
import com.tortetec.exam_android.fragment.QuestionFragment;
import com.tortetec.exam_android.fragment.SingleChoiceFragment;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    List<Subject> subjects;
    String testId;
    private QuestionFragment.QuestionScoreDelegate questionScoreDelegate;
    private QuestionFragment.ExamAttachedCallback examAttachedCallback;

    /**
     * Folder holding the unpacked exam files; it must be set before pages are created, because
     * getItem copies it into each subject.
     */
    private String unzipFileDirFile;

    public String getUnzipFileDirFile() {
        return unzipFileDirFile;
    }

    public void setUnzipFileDirFile(String unzipFileDirFile) {
        this.unzipFileDirFile = unzipFileDirFile;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    /**
     * The list must already exist, which the two-argument constructor does not provide until
     * setSubjects is called.
     */
    public void addSubjects(List<Subject> list){
        this.subjects.addAll(list);
        this.notifyDataSetChanged();
    }
    public ViewPagerAdapter(FragmentManager fm, List<Subject> subjects,String testid,QuestionFragment.QuestionScoreDelegate questionScoreDelegate,
                            QuestionFragment.ExamAttachedCallback examAttachedCallback) {
        super(fm);
        this.subjects = subjects;
        this.testId=testid;
        this.questionScoreDelegate = questionScoreDelegate;
        this.examAttachedCallback = examAttachedCallback;
    }
    /**
     * Leaves the subjects, delegate and callback null, so the pager shows zero pages until
     * setSubjects runs, and the fragments then get null for both hooks.
     */
    public ViewPagerAdapter(FragmentManager fm,String testid){
        super(fm);
        this.testId=testid;
    }

    /**
     * The type match is exact and case-sensitive, for example "Essay" gives InterlocutionFragment
     * while "essay" falls through to Group2Fragment.
     */
    @Override
    public Fragment getItem(int i) {
        QuestionFragment questionFragment;
        Subject subject = subjects.get(i);
        // This changes the shared Subject object itself.
        subject.unzipFileDirFile = unzipFileDirFile;

        if ("Choice".equals(subject.type)) {
            questionFragment = SingleChoiceFragment.newInstance(subject,testId);
        }else if ("MultiChoice".equals(subject.type)) {
            questionFragment = MultiChoiceFragment.newInstance(subject,testId);
        } else if ("Judge".equals(subject.type)) {
            questionFragment = JudgeChoiceFragment.newInstance(subject,testId);
        } else if ("Group1".equals(subject.type)) {
            questionFragment = Group1Fragment.newInstance(subject,testId);
        } else if ("Group2".equals(subject.type)) {
            questionFragment = Group2Fragment.newInstance(subject,testId);
        } else if ("Group3".equals(subject.type)) {
            questionFragment = Group3Fragment.newInstance(subject,testId);
        } else if ("Fill".equals(subject.type)) {
            questionFragment = ExamRespondFillFragment.newInstance(subject,testId);
        } else if ("Essay".equals(subject.type)) {     //问答题
            questionFragment = InterlocutionFragment.newInstance(subject,testId);
        } else {                                       //默认给一个答案控件
            questionFragment = Group2Fragment.newInstance(subject,testId);
        }
        // Both hooks are set after creation, so the same delegate and callback go to every page.
        questionFragment.setQuestionScoreDelegate(questionScoreDelegate);
        questionFragment.setBackFromVideoPlayerCallback(examAttachedCallback);
        return questionFragment;
    }

    @Override
    public int getCount() {
        // A null subject list counts as zero pages.
        return subjects==null ? 0: subjects.size();
    }

}
