/*
 * Feeds a ViewPager from a list of fragments: page i is fragments.get(i), and the page count is
 * the list size. The list is kept by reference. FragmentPagerAdapter calls getItem only for pages
 * it has not created yet, and reuses those it has.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each.
 */
public class FgAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public FgAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
