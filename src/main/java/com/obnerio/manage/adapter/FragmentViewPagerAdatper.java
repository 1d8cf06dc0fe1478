/*
 * Serves fragments by position from the given list, and page titles from an optional array that is
 * set later.
 */
package com.obnerio.manage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The pages of a tabbed screen: one fragment per tab, titled in the same order. */
public class FragmentViewPagerAdatper extends FragmentPagerAdapter {
    /**
     * The list passed in is kept, not copied; getItem and getCount read it directly.
     */
    private final List<Fragment> fragments;
    private String[] titles;

    public FragmentViewPagerAdatper(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when no titles are set or the array is shorter; for example, three
        // fragments with two titles leave the third tab untitled.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
