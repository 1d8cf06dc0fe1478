/*
 * Pager adapter that builds one detail fragment per question, choosing the fragment class from the
 * question's type string.
 */
package com.tortetec.exam_android.increment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.increment.fragment.IncrementGroup1DetailFragment;
import com.tortetec.exam_android.increment.fragment.IncrementGroup2DetailFragment;
import com.tortetec.exam_android.increment.fragment.IncrementMultiChoiceDetailFragment;
import com.tortetec.exam_android.increment.fragment.IncrementSingleChoiceDetailFragment;

import java.util.List;

public class IncrementExamOrExamTaskDetailAdapter extends FragmentPagerAdapter {
    private List<QuestionList> data;

    public IncrementExamOrExamTaskDetailAdapter(FragmentManager fm, List<QuestionList> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position yet, so it must return a new instance each time.
        QuestionList questionList = data.get(position);
        // The type comparison is exact and case-sensitive, with the literal first so that a null
        // type simply falls through.
        if ("Choice".equals(questionList.type)) {
            return IncrementSingleChoiceDetailFragment.newInstance(questionList);
        } else if ("MultiChoice".equals(questionList.type)) {
            return IncrementMultiChoiceDetailFragment.newInstance(questionList);
        } else if ("Group1".equals(questionList.type)) {
            return IncrementGroup1DetailFragment.newInstance(questionList);
        } else if ("Group2".equals(questionList.type)) {
            return IncrementGroup2DetailFragment.newInstance(questionList);
        }
        // Any other type, including null, also gets the Group2 detail fragment.
        return IncrementGroup2DetailFragment.newInstance(questionList);
    }

    @Override
    public int getCount() {
        return data==null?0:data.size();
    }
}
