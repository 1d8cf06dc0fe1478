/*
 * Supplies one PicFragment per ImageBean to a view pager, passing each image's path together with
 * the online and encrypt flags. The list and both flags come from setters and are read only when
 * getItem builds a page, so they should be set before the pager asks for pages.
 */
package com.obnerio.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obnerio.control.PicFragment;
import com.obnerio.control.bean.ImageBean;

import java.util.ArrayList;

public class PicPagerAdatper extends FragmentStatePagerAdapter {
    private ArrayList<ImageBean> imgList = new ArrayList<>();
    private boolean isOnline, isEncrypt;

    public PicPagerAdatper(FragmentManager fm) {
        super(fm);
    }

    public void setImgList(ArrayList<ImageBean> imgList) {
        // May be given null; getCount then reports zero pages instead of failing.
        this.imgList = imgList;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setEncrypt(boolean encrypt) {
        isEncrypt = encrypt;
    }

    @Override
    public Fragment getItem(int position) {
        return PicFragment.newInstance(imgList.get(position).imgPath, isOnline, isEncrypt);
    }

    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }
}
