/*
 * Shows image thumbnails in a RecyclerView, draws the item at currentPosition with a highlighted
 * border, and reports taps through OnItemClickListener. Online images go through ImageLoader with
 * a size parameter added to the path. Offline images load on an AsyncTask: first from a cached
 * ".short" file beside the image, otherwise by decrypting and base64-decoding the file, scaling it
 * to 100x120 dp and saving a compressed copy. The holder's boundPath and the ImageView tag
 * together stop needless reloads and keep late results off reused holders.
 */
package com.obnerio.control.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.obnerio.control.bean.ImageBean;
import com.obnerio.course.R;
import com.obnerio.course.common.ImageDecryptUtil;
import com.obnerio.course.common.Util;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.List;

public class ThumbnailRecyclerViewAdapter extends RecyclerView.Adapter<ThumbnailRecyclerViewAdapter.ViewHolder> {

    private OnItemClickListener mItemClickListener;
    private Context mContext;
    private List<ImageBean> mDatas;
    /**
     * Index whose border uses the selected color; changing it does not redraw rows by itself.
     */
    private int currentPosition;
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

    public ThumbnailRecyclerViewAdapter(Context context, List<ImageBean> lsDatas) {
        mDatas = lsDatas;
        mContext = context;
    }

    public void setmItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final ImageBean imBean = mDatas.get(position);
        // Records the path this holder now shows, so a background task started for an earlier path
        // can tell it is stale.
        viewHolder.boundPath = imBean.imgPath;
        // Reset for reused holders that might still show a progress view from an earlier bind.
        viewHolder.llProgress.setVisibility(View.GONE);

        // Skips loading when the path is empty or the tag already equals this path, meaning the
        // thumbnail is already shown.
        if (!TextUtils.isEmpty(imBean.imgPath)&&!imBean.imgPath.equals(viewHolder.imThumb.getTag())) {
            if (isOnline) {
                // The size parameter is joined with '&', so it is added to the path's existing
                // query.
                String url = imBean.imgPath + "&size=100*120";
                ImageLoader.getInstance().loadImage(viewHolder.imThumb.getContext(), ImageConfigImpl.builder()
                        .url(url)
                        .imageView(viewHolder.imThumb)
                        .errorPic(R.mipmap.video_default)
                        .placeholder(R.mipmap.video_default)
                        .build());
                // The tag is set at once, before the load finishes, so rebinding the same path
                // does not start it again.
                viewHolder.imThumb.setTag(imBean.imgPath);
            } else {

                AsyncTask<Void, Void, Bitmap> showTask = new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... voids) {
                        Bitmap build=null;
                        try {
                            // decodeFile gives null when no cached copy exists yet, which sends
                            // control into the decrypt path below.
                            build =NBSBitmapFactoryInstrumentation.decodeFile(imBean.imgPath + ".short");
                            if (build == null) {
                                // The decrypted bytes are base64 text, decoded with flag 0
                                // (Base64.DEFAULT), then scaled to fit 100x120 dp.
                                build = ImageUtils.getImageWithBounds(Base64.decode(ImageDecryptUtil.decryptImageToByte(imBean.imgPath), 0), DeviceUtil.dip2px(100.0F), DeviceUtil.dip2px(120.0F));
                                if(build!=null){
                                    // Saves a quality-20 copy as the ".short" cache so later binds
                                    // skip decryption; the returned bitmap replaces the decoded
                                    // one.
                                    build=ImageUtils.compressImageWithQualityAndSave(build,20,new File(imBean.imgPath + ".short"));
                                }

                            }

                        } catch (Exception e) {
                            // Any failure returns whatever build held, possibly null, which
                            // onPostExecute shows as the default image.
                            e.printStackTrace();
                        }
                        return build;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Runs on the UI thread before doInBackground, so the spinner appears
                        // while decoding.
                        viewHolder.llProgress.setVisibility(View.VISIBLE);

                    }

                    @Override
                    protected void onPostExecute(Bitmap aVoid) {
                        super.onPostExecute(aVoid);
                        // The holder may have been rebound to another path while the task ran;
                        // such a result is dropped.
                        if (!imBean.imgPath.equals(viewHolder.boundPath))
                            return;
                        if(aVoid==null) {
                            // Clearing the tag on failure lets the next bind try this path again.
                            viewHolder.imThumb.setTag(null);
                            viewHolder.imThumb.setImageResource(R.mipmap.video_default);
                        } else {
                            viewHolder.imThumb.setTag(imBean.imgPath);
                            viewHolder.imThumb.setImageBitmap(aVoid);
                        }

                        viewHolder.llProgress.setVisibility(View.GONE);
                    }
                };
                showTask.execute();
            }

        }
        if(position==currentPosition){
            viewHolder.rlBorder.setBackgroundDrawable(Util.getShape(mContext.getResources().getColor(R.color.ppt_selected)));
        }else{
            viewHolder.rlBorder.setBackgroundDrawable(Util.getShape(mContext.getResources().getColor(R.color.white)));
        }
        // The listener is rebuilt on each bind and reports the position captured at bind time.
        viewHolder.imThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //此处调用了接口的方法  具体方法由实现接口的对象实现
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(viewHolder.imThumb, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //此处需要返回一个ViewHolder  并将创建的View传递给ViewHolder
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_ppt_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(inflate);
        // Views are looked up once here and kept in the holder, so binding needs no further
        // lookups.
        holder.imThumb = inflate.findViewById(R.id.im_ppt_item);
        holder.rlBorder = inflate.findViewById(R.id.rl_border);
        holder.llProgress = inflate.findViewById(R.id.ll_progress);
        return holder;
    }

    public interface OnItemClickListener {
        void onItemClick(View aView, int aPostion);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imThumb;
        RelativeLayout rlBorder;
        LinearLayout llProgress;
        /**
         * Path of the most recent bind, compared against in onPostExecute.
         */
        String boundPath;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }


}
