/*
 * Supplies a ViewPager with one BranchCoursePagerFragment per catalog entry, built from that
 * entry's inner code and second inner codes, and uses the entry's name as the tab title.
 * setClassifys only swaps the list, so the caller must notify the adapter. A null list yields zero
 * pages.
 */
package com.obnerio.course.index.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obnerio.course.index.BranchCoursePagerFragment;
import com.obnerio.shop.model.CatalogInfo;

import java.util.ArrayList;

public class BranchTitleAdapter extends FragmentStatePagerAdapter {

    private ArrayList<CatalogInfo> mClassifys;

    public void setClassifys(ArrayList<CatalogInfo> categorys) {
        mClassifys = categorys;
    }


    public BranchTitleAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        return BranchCoursePagerFragment.newInstance(mClassifys.get(position).getInnercode(), mClassifys.get(position).getSecondInnerCodes());
    }

    @Override
    public int getCount() {
        return mClassifys == null ? 0 : mClassifys.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mClassifys.get(position).getName();
    }
}
