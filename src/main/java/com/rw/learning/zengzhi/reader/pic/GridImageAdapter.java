/*
 * Feeds a grid with one 80 dp square ImageView per ImageBean, drawn from its imgPath. In online
 * mode the path goes to the shared ImageLoader with the app's display options. Otherwise the local
 * file is decrypted to Base64 text, decoded to bytes and turned into a bitmap. setOnline and
 * setmData only change what later getView calls draw, so callers follow them with
 * notifyDataSetChanged.
 */
package com.rw.learning.zengzhi.reader.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.unity.ImageDecryptUtil;
import com.wlx.common.util.ImageUtil;
import com.wlx.common.util.Utility;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {

    /**
     * Replaced, not copied, by setmData, so the grid reads the caller's own list.
     */
    private ArrayList<ImageBean> mData = new ArrayList<ImageBean>();
    private Context mContext;
    private boolean isOnline = false;

    public GridImageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ArrayList<ImageBean> getmData() {
        return mData;
    }

    public void setOnline(boolean b){
        isOnline=b;
    }

    public void setmData(ArrayList<ImageBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String imgUrl = mData.get(position).imgPath;
        // Only newly created cells get the 80 dp square size; recycled views keep the size they
        // already have.
        if (convertView == null) {
            convertView = new ImageView(mContext);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    Utility.dip2pix(mContext, 80),
                    Utility.dip2pix(mContext, 80));
            convertView.setLayoutParams(lp);
        }
        ImageView imPic = (ImageView) convertView;
        imPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            if (isOnline) {
                ImageLoader.getInstance().displayImage(imgUrl, imPic, BaseApplication.options);
            } else {
                Bitmap bm = ImageUtil.Bytes2Bimap(Base64.decode(
                        ImageDecryptUtil.decryptImageToByte(imgUrl),
                        Base64.DEFAULT));
                imPic.setImageBitmap(bm);
            }
        } catch (Exception e) {
            imPic.setImageResource(R.mipmap.video_default);
            e.printStackTrace();
        }
        // Applied on every call, so recycled cells end with the same 5 dp bottom gap.
        imPic.setPadding(0,0,0,Utility.dip2pix(mContext, 5));
        return convertView;
    }
}
