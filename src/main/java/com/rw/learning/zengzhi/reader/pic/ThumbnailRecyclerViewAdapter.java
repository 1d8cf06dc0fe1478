/*
 * Shows a list of image entries as thumbnails and highlights the one at currentPosition. Each bind
 * starts an AsyncTask that builds the thumbnail on a background thread. When isOnline is set, it
 * fetches a resized copy through ImageLoader. Otherwise it reads a cached ".short" file, and on a
 * miss it decrypts and Base64-decodes the source, bounds it to 100x120 dp and saves a quality-20
 * copy as that cache. The holder's boundPath and the ImageView tag together stop late results and
 * repeat loads.
 */
package com.rw.learning.zengzhi.reader.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.unity.BitmapUtils;
import com.rw.learning.zengzhi.unity.ImageDecryptUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.DeviceUtil;

import java.io.File;
import java.util.List;

public class ThumbnailRecyclerViewAdapter extends RecyclerView.Adapter<ThumbnailRecyclerViewAdapter.ViewHolder> {
    private List<ImageBean> mDatas;
    private OnItemClickListener mItemClickListener;   //每个item的点击事件
    private Context mContext;
    /**
     * Only the row whose bound position equals this value gets the ppt_selected border. A new
     * value shows only on rows bound after it is set.
     */
    private int currentPosition = 0;
    /**
     * Read inside doInBackground when the task runs, not when it is created, so a change also
     * affects tasks already queued.
     */
    private boolean isOnline = false;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public ThumbnailRecyclerViewAdapter(Context context, List<ImageBean> datas) {
        this.mDatas = datas;
        this.mContext = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imThumb;

        RelativeLayout rlBorder;
        LinearLayout llProgress;
        /**
         * The imgPath most recently bound to this holder. onPostExecute compares against it to
         * drop a bitmap loaded for an item the holder no longer shows.
         */
        String boundPath;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final ImageBean imBean = mDatas.get(position);
        // Set before the task starts, so a rebind that happens while loading overwrites it and the
        // older task's result is ignored.
        viewHolder.boundPath = imBean.imgPath;
        viewHolder.llProgress.setVisibility(View.GONE);
        // The tag holds the path only after a successful load. Rebinding the same item therefore
        // keeps its bitmap without reloading. An empty path starts no load and leaves whatever
        // image the recycled view had.
        if (!TextUtils.isEmpty(imBean.imgPath) && !imBean.imgPath.equals(viewHolder.imThumb.getTag())) {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bm = null;
                    try {

                        if (isOnline) {
                            // The size suffix is appended as-is; a path ending "?id=7" becomes
                            // "?id=7&size=100*120".
                            String url = imBean.imgPath + "&size=" + 100 + "*" + 120;
                            bm = ImageLoader.getInstance().loadImageSync(url, new ImageSize(DeviceUtil.dip2px(100), DeviceUtil.dip2px(120)), BaseApplication.options);

                        } else {
                            // decodeFile returns null when the cached thumbnail file does not
                            // exist yet, which leads to the decrypt path.
                            bm = BitmapFactory.decodeFile(imBean.imgPath + ".short");
                            if (null == bm) {
                                byte[] bitmapByte = Base64.decode(ImageDecryptUtil.decryptImageToByte(imBean.imgPath), Base64.DEFAULT);
                                bm = BitmapUtils.getImageWithBounds(bitmapByte, DeviceUtil.dip2px(100), DeviceUtil.dip2px(120));
                                if (bm != null) {
                                    // Writing the ".short" file means the next bind of this path
                                    // decodes the small cached copy instead of decrypting again.
                                    bm = BitmapUtils.compressImageWithQualityAndSave(bm, 20, imBean, new File(imBean.imgPath + ".short"));
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Any failure leaves bm null, which shows the default image.
                        e.printStackTrace();
                    }
                    return bm;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    viewHolder.llProgress.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    super.onPostExecute(result);
                    if (!imBean.imgPath.equals(viewHolder.boundPath))
                        return;
                    if (result == null) {
                        // Clearing the tag lets a later bind of the same path try again.
                        viewHolder.imThumb.setTag(null);
                        viewHolder.imThumb.setImageResource(R.mipmap.video_default);
                    } else {
                        viewHolder.imThumb.setTag(imBean.imgPath);
                        viewHolder.imThumb.setImageBitmap(result);
                    }
                    viewHolder.llProgress.setVisibility(View.GONE);
                }
            }.execute();
        }

        if (position == currentPosition) {
            viewHolder.rlBorder.setBackgroundDrawable(Utils2_1.getShape(mContext.getResources().getColor(R.color.ppt_selected)));
        } else {
            viewHolder.rlBorder.setBackgroundDrawable(Utils2_1.getShape(mContext.getResources().getColor(R.color.white)));
        }
        viewHolder.imThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Reports the position captured when this row was bound.
                    mItemClickListener.onItemClick(viewHolder.imThumb, position);
                }
            }
        });

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent is still passed so the layout params resolve.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.view_ppt_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        viewHolder.imThumb = (ImageView) convertView.findViewById(R.id.im_ppt_item);
        viewHolder.rlBorder = (RelativeLayout) convertView.findViewById(R.id.rl_border);
        viewHolder.llProgress = (LinearLayout) convertView.findViewById(R.id.ll_progress);
        return viewHolder;
    }

}
