/*
 * Same behavior as ImgAdapter but inflates item_img_display2 for each row. Image names come from
 * the input after skipping its first entry and dropping empty or null names. Each thumbnail loads
 * from the server's upload folder, and a tap passes the list and index to ImageViewPager before
 * starting it.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.view.ImageViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ImgAdapter2 extends BaseAdapter {

    public List<String> imgData;
    public Context mContext;
    public LayoutInflater inflater;

    /**
     * Example: ["x", "p.png", null] becomes ["p.png"]. An input with one entry or none leaves the
     * list empty, and data must not be null.
     */
    public ImgAdapter2(Context context, List<String> data) {
        mContext = context;
        List<String> turnList = new ArrayList<>();
        if (data.size() > 1) {
            for (int i = 1; i < data.size(); i++) {
                // "".equals(null) is false, so nulls reach the second test and are dropped there.
                if (!"".equals(data.get(i)) && data.get(i) != null) {
                    turnList.add(data.get(i));
                }
            }
        }

        imgData = turnList;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // Guards against the public field being set to null after construction.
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
            convertView = inflater.inflate(R.layout.item_img_display2, parent, false);
        }
        ImageView item_img = (ImageView) com.tortetec.exam_android.baseadapter.ViewHolder.get(convertView, R.id.item_img);
        Glide.with(mContext).load("http://server.example/exam/upload/img/" + imgData.get(position)).into(item_img);
        // The listener is re-created per bind so that a recycled row opens its own position, not
        // the one it was first built for.
        item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The static list and index must be set before the activity starts, because the
                // Intent carries nothing.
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
