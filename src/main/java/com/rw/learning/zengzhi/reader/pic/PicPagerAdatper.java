/*
 * Feeds the full-screen pager one PicFragment per image, built from that image's path and the
 * online flag. FragmentStatePagerAdapter creates pages on demand through getItem, so setOnline
 * must be called before pages are requested, and setImgList must be followed by
 * notifyDataSetChanged for the new count to take effect.
 */
package com.rw.learning.zengzhi.reader.pic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rw.learning.zengzhi.reader.ImageBean;

import java.util.ArrayList;

public class PicPagerAdatper extends FragmentStatePagerAdapter {

    private ArrayList<ImageBean>imgList=new ArrayList<>();
    private boolean isOnline;

    public PicPagerAdatper(FragmentManager fm) {
        super(fm);
    }

    public void setImgList(ArrayList<ImageBean> imgList) {
        // Keeps the caller's list object itself, so later changes to it show up after the next
        // notifyDataSetChanged.
        this.imgList = imgList;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built for each requested position; the online flag is read at that
        // moment.
        PicFragment f = PicFragment.newInstance(imgList.get(position).imgPath,isOnline);
        return f;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }
}
