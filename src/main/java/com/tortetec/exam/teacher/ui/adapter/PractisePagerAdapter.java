/*
 * Feeds a ViewPager one fragment per CollectionDetail. The fragment class is picked from the
 * item's type string, and the adapter-wide type is passed along with a tag string.
 * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
 * position yet. Pages already created are therefore not rebuilt when list changes.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortetec.exam.teacher.entity.CollectionDetail;
import com.tortetec.exam.teacher.ui.fragment.PFg1;
import com.tortetec.exam.teacher.ui.fragment.PFg2;
import com.tortetec.exam.teacher.ui.fragment.PFg3;
import com.tortetec.exam.teacher.ui.fragment.PFg4;
import com.tortetec.exam.teacher.ui.fragment.PFg5;
import com.tortetec.exam.teacher.ui.fragment.PractiseDetailGroup3Fragment;

import java.util.List;

/**
 * 练习题目分页 ViewPagerAdapter
 */
public class PractisePagerAdapter extends FragmentPagerAdapter {
    private List<CollectionDetail> list;
    private int type;

    public PractisePagerAdapter(FragmentManager fm, int type, List<CollectionDetail> list) {
        super(fm);
        this.type = type;
        this.list = list;
    }

    /**
     * 按题目类型返回对应的 Fragment
     */
    @Override
    public Fragment getItem(int position) {
        CollectionDetail cd = list.get(position);
        String examType = cd.getType();
        // Putting the constant first keeps a null type from throwing; a null type falls through to
        // the final branch.
        if ("Choice".equals(examType)) {
            return PFg2.newInstance(type, "fg2", cd);
        } else if ("Group1".equals(examType)) {
            return PFg1.newInstance(type, "fg1", cd);
        } else if ("Group2".equals(examType)) {
            return PFg3.newInstance(type, "fg3", cd);
        } else if ("MultiChoice".equals(examType)) {
            return PFg4.newInstance(type, "fg4", cd);
        } else if ("Judge".equals(examType)) {
            // Judge, Fill and Essay all map to PFg5 with the tag fg5.
            return PFg5.newInstance(type, "fg5", cd);
        } else if ("Fill".equals(examType)) {
            return PFg5.newInstance(type, "fg5", cd);
        } else if ("Essay".equals(examType)) {
            return PFg5.newInstance(type, "fg5", cd);
        } else if ("Group3".equals(examType)) {
            return PractiseDetailGroup3Fragment.newInstance(type, "fg6", cd);
        } else {
            // Any type not listed above, including null, gets a PFg1 page.
            return PFg1.newInstance(type, "fg3", cd);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never asks getItem to read it.
        return list == null ? 0 : list.size();
    }
}
