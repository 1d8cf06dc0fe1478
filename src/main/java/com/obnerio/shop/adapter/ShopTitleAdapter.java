/*
 * Supplies one ShopCourseFragment page per CatalogInfo, with page titles taken from a separately
 * set array at the same index.
 */
package com.obnerio.shop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obnerio.shop.ShopCourseFragment;
import com.obnerio.shop.model.CatalogInfo;

import java.util.List;

public class ShopTitleAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private List<CatalogInfo> catalogInfos;

    public ShopTitleAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setCatalogInfos(List<CatalogInfo> catalogInfos) {
        this.catalogInfos = catalogInfos;
    }

    @Override
    public Fragment getItem(int i) {
        // Builds a fresh fragment from the entry's two codes, with the third argument true only
        // for the first page.
        return ShopCourseFragment.newInstance(catalogInfos.get(i).getInnercode(), catalogInfos.get(i).getSecondInnerCodes(), i == 0);
    }

    @Override
    public int getCount() {
        return catalogInfos == null ? 0 : catalogInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least getCount entries, or this index throws.
        return titles[position];
    }

}
