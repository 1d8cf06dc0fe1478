/*
 * Pages through a list of collected question details, creating one fragment per entry and choosing
 * its class by the entry's type string.
 */
package com.tortetec.exam_android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortetec.exam_android.entity.CollectionDetail;
import com.tortetec.exam_android.fragment.Group1CollectionDetailFragment;
import com.tortetec.exam_android.fragment.Group2CollectionDetailFragment;
import com.tortetec.exam_android.fragment.MultiChoiceCollectionDetailFragment;
import com.tortetec.exam_android.fragment.SingleChoiceCollectionDetailFragment;

import java.util.List;

public class CollectionDetailAdapter extends FragmentPagerAdapter {
    List<CollectionDetail> mData;

    public CollectionDetailAdapter(FragmentManager fm, List<CollectionDetail> list) {
        super(fm);
        this.mData = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for pages it has not created yet, so the type is
        // read when a page is first needed.
        CollectionDetail collectionDetail = mData.get(position);

        // Comparing from the literal side keeps a null type from throwing; null or any unmatched
        // type falls through to the Group2 fragment.
        if ("Choice".equals(collectionDetail.type)) {
            return SingleChoiceCollectionDetailFragment.newInstance(collectionDetail);
        } else if("Group1".equals(collectionDetail.type)){
            return Group1CollectionDetailFragment.newInstance(collectionDetail);
        } else if ("Group2".equals(collectionDetail.type)) {
            return Group2CollectionDetailFragment.newInstance(collectionDetail);
        } else if ("MultiChoice".equals(collectionDetail.type)) {
            return MultiChoiceCollectionDetailFragment.newInstance(collectionDetail);
        }
        return Group2CollectionDetailFragment.newInstance(collectionDetail);
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return mData == null ? 0 : mData.size();
    }
}
