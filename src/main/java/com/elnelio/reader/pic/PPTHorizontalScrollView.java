/*
 * Shows a row of slide thumbnails in a horizontal scroll view and tracks which one is selected.
 * Callers set the ImageBean list, then call notifyDataSetChanaged to rebuild one item view per
 * entry, each tagged with its imgPath. Selection works by that path: setFocus(String) highlights
 * the matching item's border, records its index and scrolls it into view. setFocus(int) and item
 * taps both go through it, and a tap then reports the new index to the listener. onMeasure
 * reapplies the scroll for the current index.
 */
package com.elnelio.reader.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.reader.ImageBean;
import com.elnelio.unity.BitmapUtils;
import com.elnelio.unity.ImageDecryptUtil;
import com.elnelio.unity.Utils2_1;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * 获取图片在手机窗口的位置：view.getLocationInWindow(location)
 * 获取图片在屏幕的位置：view.getLocationOnScreen(location)
 * 水平滚动时：HorizontalScrollView.smoothScrollBy(dx, dy)
 * 返回当前滚动时x轴的值：HorizontalScrollView.getScrollX()
 * 返回当前滚动时y轴的值：HorizontalScrollView.getScrollY()
 */
public class PPTHorizontalScrollView extends RelativeLayout {
    private final String TAG = "PPTHorizontalScrollView";
    private Context mContext;
    private HorizontalScrollView mScrollView;
    private LinearLayout mContainer;
    private ArrayList<ImageBean> mPPTImageList;
    private ArrayList<View> mPPTImageViewList;
    private int mCurrentPosition;//当前页索引
    private String mCurrentId;//当前页唯一id
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View v, int pos);
    }

    public PPTHorizontalScrollView(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext=context;
        mPPTImageList = new ArrayList<ImageBean>();
        mPPTImageViewList = new ArrayList<View>();
        inflate(mContext, R.layout.view_ppt_scroller, this);

        initView();
    }

    private void initView() {
        mScrollView = (HorizontalScrollView) findViewById(R.id.hs_ppt_scroller);
        if (mScrollView != null) {
            mContainer = (LinearLayout) mScrollView.findViewById(R.id.ll_ppt_container);
        }
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Only stores the list; nothing is rebuilt until notifyDataSetChanaged is called.
     */
    public void setImageList(ArrayList<ImageBean> mPPTImageList) {
        this.mPPTImageList = mPPTImageList;
    }

    /**
     * 刷新数据
     */
    public void notifyDataSetChanaged() {
        // With a null or empty list the existing item views are left as they are.
        if (mPPTImageList != null && mPPTImageList.size() > 0) {
            mContainer.removeAllViews();
            mPPTImageViewList.clear();
            for (int i = 0; i < mPPTImageList.size(); i++) {
                final View itemView = inflate(mContext, R.layout.view_ppt_item, null);
                ImageView im_cover = (ImageView) itemView.findViewById(R.id.im_ppt_item);

                ImageBean mppt = mPPTImageList.get(i);
                Bitmap b = null;
                try {
                    // A file at imgPath plus ".short" is decoded first. If that gives no bitmap,
                    // the image is read through ImageDecryptUtil, Base64-decoded and bounded to
                    // 100x120 dp. It is then passed with quality 20 and that same .short file to
                    // compressImageWithQualityAndSave.
                    b=NBSBitmapFactoryInstrumentation.decodeFile(mppt.imgPath+".short");
                    if (b==null) {
                        byte[] bytes;
                        bytes = Base64.decode(ImageDecryptUtil.decryptImageToByte(mppt.imgPath), Base64.DEFAULT);
                        b=BitmapUtils.getImageWithBounds(bytes, DeviceUtil.dip2px(100), DeviceUtil.dip2px(120));
                        if (b!=null) {
                        	b = BitmapUtils.compressImageWithQualityAndSave(b,20,mppt, new File(mppt.imgPath+".short"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If a step throws, b keeps whatever it last held, possibly null, and the item is
                // still added with that image.
                im_cover.setImageBitmap(b);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Focus is set before the listener runs, so mCurrentPosition already holds
                        // this item's index when it is reported.
                        setFocus((String) v.getTag());
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(itemView, mCurrentPosition);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                itemView.setTag(mPPTImageList.get(i).imgPath);
                mContainer.addView(itemView);
                mPPTImageViewList.add(itemView);
            }

            // Each rebuild resets the selection to the first item.
            mCurrentPosition = 0;
            mCurrentId = mPPTImageList.get(mCurrentPosition).imgPath;
            setFocus(mCurrentPosition);
        }
    }

    /**
     * 设置聚焦
     *
     * @param position
     */
    public void setFocus(int position) {
        mCurrentPosition = position;
        if (mPPTImageList != null && mPPTImageList.size() > 0) {
            // The lookup goes through the path, so mCurrentPosition ends as the index of the item
            // whose tag matches; the position must be valid whenever the list is non-empty.
            setFocus(mPPTImageList.get(mCurrentPosition).imgPath);
        }
    }

    /**
     * 设置聚焦
     *
     * @param id
     */
    public void setFocus(String id) {
        mCurrentId = id;
        for (int i = 0; i < mPPTImageViewList.size(); i++) {
            View itemView = mPPTImageViewList.get(i);
            ImageView im_cover = (ImageView) itemView.findViewById(R.id.im_ppt_item);
            RelativeLayout rl_border = (RelativeLayout) itemView.findViewById(R.id.rl_border);
            // If several items share a path, all are highlighted and mCurrentPosition becomes the
            // last match; if none match, nothing is highlighted and the previous index is kept.
            if (((String) itemView.getTag()).equals(mCurrentId)) {
                mCurrentPosition = i;
                rl_border.setBackgroundDrawable(Utils2_1.getShape(getResources().getColor(R.color.ppt_selected)));
            } else {
                rl_border.setBackgroundDrawable(Utils2_1.getShape(getResources().getColor(R.color.white)));
            }
        }

        scrollToPosition(mCurrentPosition);
    }

    private void scrollToPosition(int position) {
        int[] location = new int[2];
        int scrollX;
        if (mPPTImageViewList.size() > 0) {
            mPPTImageViewList.get(position).getLocationInWindow(location);
            int[] scrollLocation = new int[2];
            mScrollView.getLocationInWindow(scrollLocation);
            // Makes the item's x relative to the scroll view's left edge. Example with items 100
            // wide in a 500-wide view: an item at 450 gives 450+200 = 650 > 500, so it scrolls
            // right by 150 and leaves a full item width after it. An item at 50 gives 50-100 =
            // -50, so it scrolls left by 50 and leaves a full item width before it. Any position
            // between is left alone.
            location[0] -= scrollLocation[0];
            scrollX = location[0] - mPPTImageViewList.get(position).getWidth();
            if (location[0] + 2 * mPPTImageViewList.get(position).getWidth() > mScrollView.getWidth()) {
                scrollX = location[0] + 2 * mPPTImageViewList.get(position).getWidth() - mScrollView.getWidth();
                mScrollView.smoothScrollBy(scrollX, 0);
            } else if (scrollX < 0) {
                mScrollView.smoothScrollBy(scrollX, 0);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure, so it works from positions of the previous layout pass;
        // with no items it does nothing.
        scrollToPosition(mCurrentPosition);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
