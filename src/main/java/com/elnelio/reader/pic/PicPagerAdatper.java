/*
 * Supplies one PicFragment page per image to a ViewPager, built from the image's path and the
 * online flag, and reports a count of 0 while no list is set.
 */
package com.elnelio.reader.pic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elnelio.reader.ImageBean;

import java.util.ArrayList;

public class PicPagerAdatper extends FragmentStatePagerAdapter {
    private ArrayList<ImageBean> imgList=new ArrayList<>();
    private boolean isOnline;

    public void setImgList(ArrayList<ImageBean> imgList) {
        // A null list is accepted, and getCount treats it as empty.
        this.imgList = imgList;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public PicPagerAdatper(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Reads isOnline when each page is created, so a later setOnline affects only pages built
        // after it.
        return PicFragment.newInstance(imgList.get(position).imgPath, isOnline);
    }

    @Override
    public int getCount() {
        return imgList==null ? 0 : imgList.size();
    }
}
