/*
 * Binds image thumbnails into a RecyclerView and highlights the one at currentPosition with a
 * colored border. Online thumbnails are fetched by URL with a size parameter. Offline ones are
 * loaded from a cached ".short" file if one exists; otherwise they are decrypted, scaled and
 * compressed on an IO thread, with the cache file handed to the save step. Thumbnail clicks go to
 * the registered OnItemClickListener with the bound position.
 */
package com.elnelio.reader.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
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
import com.elnelio.common.utils.RxLifecycleUtils;
import com.elnelio.reader.ImageBean;
import com.elnelio.unity.BitmapUtils;
import com.elnelio.unity.ImageDecryptUtil;
import com.elnelio.unity.Utils2_1;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class ThumbnailRecyclerViewAdapter extends RecyclerView.Adapter<ThumbnailRecyclerViewAdapter.ViewHolder> {

    private List<ImageBean> mDatas;
    private Context mContext;
    private ThumbnailRecyclerViewAdapter.OnItemClickListener mItemClickListener;
    /**
     * Index drawn with the selected border color; all other items get a white border.
     */
    private int currentPosition;
    /**
     * Chooses between URL loading and local decryption in onBindViewHolder.
     */
    private boolean isOnline=false;

    /**
     * The context must be an AppCompatActivity, because offline loading casts it to bind the Rx
     * subscription to its lifecycle.
     */
    public ThumbnailRecyclerViewAdapter(Context context, List<ImageBean> data) {
        mDatas = data;
        this.mContext = context;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void setOnline(boolean online)
    {
        isOnline = online;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_ppt_item, viewGroup, false);
        final ThumbnailRecyclerViewAdapter.ViewHolder vh = new ThumbnailRecyclerViewAdapter.ViewHolder(view);
        vh.imThumb = (ImageView) view.findViewById(R.id.im_ppt_item);
        vh.rlBorder = (RelativeLayout) view.findViewById(R.id.rl_border);
        vh.llProgress = view.findViewById(R.id.ll_progress);
        return vh;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final ThumbnailRecyclerViewAdapter.ViewHolder viewHolder, final int position) {
        final ImageBean imBean = mDatas.get(position);
        // Loading is skipped for an empty path or when the path equals the view's keyless tag; the
        // glide_uri tag set below is stored under a separate key.
        if (!TextUtils.isEmpty(imBean.imgPath) && !imBean.imgPath.equals(viewHolder.imThumb.getTag())) {
            if (isOnline)
            {
                // Asks the server for a smaller image, for example a path ending in "id=7" becomes
                // "id=7&size=100*120".
                String imagePath = imBean.imgPath + "&size=" + 100 + "*" + 120;
                viewHolder.imThumb.setTag(R.id.glide_uri, imBean.imgPath);
                ImageLoader.getInstance().loadImage(mContext, ImageConfigImpl
                        .builder()
                        .imageView(viewHolder.imThumb)
                        .url(imagePath)
                        .placeholder(R.drawable.video_default)
                        .errorPic(R.drawable.video_default)
                        .build());
            }
            else
            {
                // A cached thumbnail sits next to the source file with ".short" added to its path.
                final File file = new File(imBean.imgPath + ".short");
                if (file.exists()) {
                    ImageLoader.getInstance().loadImage(mContext, ImageConfigImpl.builder().imageView(viewHolder.imThumb).url(file.getAbsolutePath()).placeholder(R.drawable.video_default).errorPic(R.drawable.video_default).build());
                } else {
                    Observable.create(new ObservableOnSubscribe<Bitmap>() {
                        @Override
                        public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                            try {
                                // Decrypts the file to bytes, Base64-decodes them and decodes a
                                // bitmap bounded by 100 by 120 dp.
                                Bitmap bitmap = BitmapUtils.getImageWithBounds(Base64.decode(ImageDecryptUtil.decryptImageToByte(imBean.imgPath), Base64.DEFAULT), DeviceUtil.dip2px(100.0F), DeviceUtil.dip2px(120.0F));

                                // Compresses at quality 20 and receives the ".short" file, so the
                                // save step can fill the cache checked above.
                                if (bitmap != null)
                                    bitmap = BitmapUtils.compressImageWithQualityAndSave(bitmap, 20, imBean,file);

                                // On failure nothing is emitted, so the view keeps the default
                                // image set when loading starts.
                                if (bitmap != null)
                                    emitter.onNext(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Always completes, so doFinally hides the progress view whether or
                            // not a bitmap was emitted.
                            emitter.onComplete();
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                // The default image and progress view show as soon as the
                                // subscription starts, before any decoding.
                                viewHolder.imThumb.setImageResource(R.drawable.video_default);
                                viewHolder.llProgress.setVisibility(View.VISIBLE);
                            })
                            .doFinally(() -> {
                                viewHolder.llProgress.setVisibility(View.GONE);
                            })
                            .as(RxLifecycleUtils.bindLifecycle((AppCompatActivity) mContext))
                            .subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) throws Exception {
                                    // A recycled holder may now show another position, so a late
                                    // result for the old position is dropped.
                                    if (viewHolder.getAdapterPosition() != position) {
                                        return;
                                    }
                                    if (bitmap == null) {
                                        viewHolder.imThumb.setImageResource(R.drawable.video_default);
                                    } else {
                                        viewHolder.imThumb.setTag(R.id.glide_uri, imBean.imgPath);
                                        viewHolder.imThumb.setImageBitmap(bitmap);
                                    }
                                }
                            });
                }
            }

        }
        // The border is set on every bind, including recycled views, so a stale highlight does not
        // persist.
        if (position == currentPosition) {
            viewHolder.rlBorder.setBackgroundDrawable(Utils2_1.getShape(mContext.getResources().getColor(R.color.ppt_selected)));
        } else {
            viewHolder.rlBorder.setBackgroundDrawable(Utils2_1.getShape(mContext.getResources().getColor(R.color.white)));
        }
        viewHolder.imThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mItemClickListener != null) {
                    // Passes the position captured at bind time along with the thumbnail view.
                    mItemClickListener.onItemClick(viewHolder.imThumb, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setmItemClickListener(ThumbnailRecyclerViewAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imThumb;
        RelativeLayout rlBorder;
        LinearLayout llProgress;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
