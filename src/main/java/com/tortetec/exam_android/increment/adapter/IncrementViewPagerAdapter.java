/*
 * Turns a list of subjects into pager pages, creating one fragment per position based on the
 * subject's type string. Each fragment gets the subject and the shared testId. "Choice",
 * "MultiChoice", "Group1" and "Group2" each map to their own fragment class, and any other type
 * gets the Group2 fragment. The page count follows the list size and is zero when the list is
 * null.
 */
package com.tortetec.exam_android.increment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.increment.fragment.IncrementGroup1Fragment;
import com.tortetec.exam_android.increment.fragment.IncrementGroup2Fragment;
import com.tortetec.exam_android.increment.fragment.IncrementMultiChoiceFragment;
import com.tortetec.exam_android.increment.fragment.IncrementSingleChoiceFragment;

import java.util.List;

public class IncrementViewPagerAdapter extends FragmentPagerAdapter {

    List<Subject> subjects;
    String testId;

    public IncrementViewPagerAdapter(FragmentManager fm, List<Subject> subjects, String testId) {
        super(fm);
        this.subjects = subjects;
        this.testId = testId;
    }

    @Override
    public Fragment getItem(int position) {
        Subject item = subjects.get(position);
        // The constant is compared against the type, so a null type does not throw here and falls
        // through to the default at the end.
        if ("Choice".equals(item.type)) {
            return IncrementSingleChoiceFragment.newInstance(item, testId);
        } else if ("MultiChoice".equals(item.type)) {
            return IncrementMultiChoiceFragment.newInstance(item, testId);
        } else if ("Group1".equals(item.type)) {
            return IncrementGroup1Fragment.newInstance(item, testId);
        } else if ("Group2".equals(item.type)) {
            return IncrementGroup2Fragment.newInstance(item, testId);
        }
        // Any unmatched type, including null, is shown with the Group2 fragment.
        return IncrementGroup2Fragment.newInstance(item, testId);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never asked for a position.
        return subjects == null ? 0 : subjects.size();
    }
}
