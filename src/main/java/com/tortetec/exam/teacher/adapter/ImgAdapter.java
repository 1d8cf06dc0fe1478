/*
 * Shows images named in a list of file names, loading each from a fixed server path with
 * placeholders. Tapping an image opens ImageViewPager on that image, with the whole list handed
 * over first.
 */
package com.tortetec.exam.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam_android.baseadapter.ViewHolder;
import com.tortetec.exam.teacher.ui.activity.ImageViewPager;
import com.tortetec.exam.teacher.utis.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @description：适配器
 */
public class ImgAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * File names, not full URLs; null is treated as empty by getCount.
     */
    public List<String> imgData;
    public LayoutInflater inflater;

    public ImgAdapter(Context mContext, List<String> imgData) {
        this.mContext = mContext;
        this.imgData = imgData;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return imgData == null ? 0 : imgData.size();
    }

    @Override
    public String getItem(int position) {
        return imgData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_img_display, parent, false);
        }

        // FIT_CENTER scales the whole image into the view without cropping and keeps its aspect
        // ratio.
        final ImageView img = (ImageView) ViewHolder.get(convertView, R.id.item_img);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The stored name is appended to a fixed upload path, so entries must be bare names
        // relative to that path.
        String imgUrl = "http://tk.example/exam//upload/img/" + imgData.get(position);
        ImageLoader.loadAllPlaceholder2(mContext, imgUrl, img);


        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // List and index reach ImageViewPager through its static setters, set before the
                // activity starts; the intent carries no extras.
                ImageViewPager.setImageList(imgData);
                ImageViewPager.setCurrentIndex(position);
                Intent intent = new Intent(mContext, ImageViewPager.class);
                mContext.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

}
