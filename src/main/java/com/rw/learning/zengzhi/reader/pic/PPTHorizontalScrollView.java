/*
 * Shows a horizontal strip of slide thumbnails and keeps one of them highlighted as selected. The
 * caller hands over an ImageBean list with setImageList and must then call notifyDataSetChanaged,
 * which builds one item view per image, tags it with its image path and selects the first item.
 * Selection goes through setFocus(int), which maps a position to a path, into setFocus(String),
 * which repaints every item's border and updates mCurrentPosition. scrollToPosition then scrolls
 * so the chosen item has room on both sides. Item clicks take the same selection path before the
 * listener is called.
 */
package com.rw.learning.zengzhi.reader.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.unity.BitmapUtils;
import com.rw.learning.zengzhi.unity.ImageDecryptUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.DeviceUtil;
import com.wlx.common.util.Logg;

import java.io.File;
import java.util.ArrayList;

/**
 * @description PPT 控件
 */
public class PPTHorizontalScrollView extends RelativeLayout {

    //定义常量:
    private final String TAG="PPTHorizontalScrollView";

    private Context mContext;

    private OnItemClickListener mItemClickListener;
    private HorizontalScrollView mScrollView;
    private LinearLayout mContainer;

    /**
     * Index and path of the selected item; setFocus(String) rewrites both, and the path is what
     * gets matched against item tags.
     */
    private int mCurrentPosition;
    private String mCurrentId;

    private ArrayList<ImageBean> mPPTImageList;
    /**
     * Item views kept in the same order as mPPTImageList, so an index into one is an index into
     * the other; scrollToPosition indexes it with mCurrentPosition.
     */
    private ArrayList<View> mPPTImageViewList;

    public PPTHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        mPPTImageList=new ArrayList<>();
        mPPTImageViewList=new ArrayList<>();
        inflate(mContext, R.layout.view_ppt_scroller,this);
        initView();
    }

    private void initView(){
        mScrollView=(HorizontalScrollView)findViewById(R.id.hs_ppt_scroller);
        if (mScrollView!=null)
            mContainer=(LinearLayout) mScrollView.findViewById(R.id.ll_ppt_container);
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    /**
     * Only stores the reference; nothing changes on screen until notifyDataSetChanaged runs.
     */
    public void setImageList(ArrayList<ImageBean> channelList){
        mPPTImageList =channelList;
    }

    /**
     * Rebuilds every item from scratch; with a null or empty list the old items stay as they are
     * and only an error is logged.
     */
    public void notifyDataSetChanaged(){
        if (mPPTImageList!=null&&mPPTImageList.size()>0) {
            //以图片路径做唯一Tag:遍历图片列表，填充到container中，并添加到ViewList中
            mContainer.removeAllViews();
            mPPTImageViewList.clear();

            for (int i = 0; i < mPPTImageList.size(); i++) {
                final View itemView=inflate(mContext, R.layout.view_ppt_item,null);
                ImageView imPPTItem = (ImageView) itemView.findViewById(R.id.im_ppt_item);
                //加载缩略图，没有缓存时解密原图并压缩保存
                ImageBean imBean=mPPTImageList.get(i);
                Bitmap bm = null;
                try {
                    // Thumbnails are cached next to the source as its path plus .short; decodeFile
                    // gives null when that file is missing, which leads to the slow path below.
                    bm = BitmapFactory.decodeFile(imBean.imgPath + ".short");
                    if (bm == null) {
                        // Slow path: decrypt the source to Base64 text, decode it to bytes, scale
                        // to fit about 100x120 dp, then save at quality 20 as the .short cache for
                        // the next build. Any exception leaves bm null, and the item then shows no
                        // image.
                        byte[] bitmapByte = Base64.decode(ImageDecryptUtil.decryptImageToByte(imBean.imgPath), Base64.DEFAULT);
                        bm = BitmapUtils.getImageWithBounds(bitmapByte, DeviceUtil.dip2px(100), DeviceUtil.dip2px(120));
                        if (bm != null)
                            bm = BitmapUtils.compressImageWithQualityAndSave(bm, 20, imBean, new File(imBean.imgPath + ".short"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                imPPTItem.setImageBitmap(bm);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the image path, so selection goes by path;
                        // setFocus(String) updates mCurrentPosition before the listener reads it.
                        setFocus((String) v.getTag());

                        //点击回调
                        if (mItemClickListener != null)
                            mItemClickListener.onItemClick(itemView, mCurrentPosition);
                    }
                });

                // Two images with the same path get the same tag, so setFocus(String) highlights
                // both and keeps the later index.
                itemView.setTag(mPPTImageList.get(i).imgPath);
                mContainer.addView(itemView);
                mPPTImageViewList.add(itemView);
            }

            //选中
            mCurrentPosition=0;
            // Each rebuild selects the first slide.
            mCurrentId=mPPTImageList.get(mCurrentPosition).imgPath;
            setFocus(mCurrentPosition);
        }else
            Logg.e(TAG,"频道数据为空");
    }

    /**
     * Expects 0 <= position < list size; an out-of-range value throws from get.
     */
    public void setFocus(int position) {
        mCurrentPosition=position;
        if (mPPTImageList!=null&&mPPTImageList.size()>0)
            setFocus(mPPTImageList.get(mCurrentPosition).imgPath);
        else
            Logg.e(TAG,"ppt 图片列表为空");
    }

    public void setFocus(String channelId) {
        mCurrentId=channelId;
        //遍历ViewList，查找Tag为当前图片路径的Item，设置选中边框
        for (int i = 0; i < mPPTImageViewList.size(); i++) {
            View itemView = mPPTImageViewList.get(i);
            ImageView view = (ImageView) itemView.findViewById(R.id.im_ppt_item);
            RelativeLayout rlBorder=(RelativeLayout)itemView.findViewById(R.id.rl_border);
            String tagId=(String)itemView.getTag();
            // Only the matching item gets the selected colour and every other item is painted
            // white, so the old selection is cleared in the same pass.
            if(tagId.equals(mCurrentId)){
                mCurrentPosition=i;
                rlBorder.setBackgroundDrawable(Utils2_1.getShape(getResources().getColor(R.color.ppt_selected)));
            }else{
                rlBorder.setBackgroundDrawable(Utils2_1.getShape(getResources().getColor(R.color.white)));
            }
        }

        //滚动到可见位置
        scrollToPosition(mCurrentPosition);
    }

    /**
     * Works in coordinates relative to the scroll view's left edge and wants one item width free
     * to the left of the item and one to its right. Example: items 100 px wide in a 500 px view;
     * an item at x=450 gives rightPoint 650, so the view scrolls by 150; an item at x=50 gives
     * leftPoint -50, so it scrolls back by 50; otherwise nothing moves.
     */
    private void scrollToPosition(int index){
        int[] location=new int[2];
        if(mPPTImageViewList.size()>0) {

            //获取Item位置信息，左右各留出一个Item的宽度
            mPPTImageViewList.get(index).getLocationInWindow(location);
            int[] scrollLocation=new int[2];
            mScrollView.getLocationInWindow(scrollLocation);
            // Subtracting the scroll view's window x turns the item's window x into an offset
            // within the visible area.
            location[0]-=scrollLocation[0];
            int leftPoint=location[0]-mPPTImageViewList.get(index).getWidth();
            int rightPoint=mPPTImageViewList.get(index).getWidth()*2+location[0];
            int maxRight = mScrollView.getWidth();
            int dx=0;

            // The right side is checked first, so when neither side has room the item is placed
            // with room on its right.
            if(rightPoint>maxRight){
                dx=rightPoint-maxRight;
            }else if(leftPoint<0){
                dx=leftPoint;
            }else
                return;
            mScrollView.smoothScrollBy(dx, 0);
        }
    }

    /**
     * Repeats the scroll on every measure pass, so a selection made before layout is looked at
     * again when the view is measured; with no items scrollToPosition returns at once.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //滚动到可见位置
        scrollToPosition(mCurrentPosition);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 整个Item的点击事件
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

}
