/*
 * Renders ShopItem entries as course cards and forwards row taps to a listener. The caller sets
 * the list and listener. onCreateViewHolder attaches one click handler per holder that looks up
 * the item at the holder's current adapter position. onBindViewHolder fills the name, description,
 * unit and learner counts, price label and cover image, and skips the image load when the
 * ImageView's glide_uri tag already holds the same path.
 */
package com.obnerio.shop.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.shop.model.ShopItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {


    private List<ShopItem> mData = new ArrayList<>();
    private OnItemClickListener<ShopItem> mOnItemClickListener;

    /**
     * Replaces the list reference without notifying the adapter; the caller must refresh it, and a
     * null list yields zero rows.
     */
    public void setmData(List<ShopItem> mData) {
        this.mData = mData;
    }

    public void setmOnItemClickListener(OnItemClickListener<ShopItem> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_course_shop_item, null);
        // Inflating without a parent drops the layout root's size attributes, so full width and
        // wrapped height are set here.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        final ShopViewHolder viewHolder = new ShopViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // NO_POSITION means the holder no longer maps to an item, and the tap is then
                // dropped; otherwise the item is read from whatever list is current.
                int position = viewHolder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(position, mData.get(position), v);
                }
                // The exit call closes the bracket opened at entry, and both tracking calls run on
                // every tap, whether or not the listener fired.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        ShopItem item = mData.get(position);
        holder.tvName.setText(item.getName());
        holder.tvDesc.setText(Html.fromHtml(item.getDescription()));
        holder.tvUnitCount.setText("共" + item.getUnitcount() + "个单元");
        // The check is an exact string match, so only a price of "0" shows the enter label; "30"
        // becomes "30智点", and "0.0" counts as priced. A unit count of 12 reads "共12个单元".
        if ("0".equals(item.getPrice())) {
            holder.tvPrice.setText("进入学习");
        } else {
            holder.tvPrice.setText(item.getPrice() + "智点");
        }
        holder.tvUserCount.setText(item.getUsercount() + "人学习");
        // Clearing the tag here makes the next non-empty cover on this recycled view differ from
        // the tag and load.
        if (TextUtils.isEmpty(item.getCoverpath())) {
            holder.ivImage.setImageResource(R.mipmap.course_bg_default_new);
            holder.ivImage.setTag(R.id.glide_uri, null);
        } else {
            String uri = (String) holder.ivImage.getTag(R.id.glide_uri);
            // Example: a holder recycled from a row with cover a to one with cover b sees tag a,
            // stores b and loads; rebinding the same row finds b and skips the request.
            if (!item.getCoverpath().equals(uri)) {
                holder.ivImage.setTag(R.id.glide_uri, item.getCoverpath());
                ImageLoader.getInstance().loadImage(holder.itemView.getContext(),
                        ImageConfigImpl.builder()
                                .imageView(holder.ivImage)
                                .url(item.getCoverpath())
                                .isImageRadius(true)
                                .imageRadius(5)
                                .placeholder(R.mipmap.course_bg_default_new)
                                .errorPic(R.mipmap.course_bg_default_new)
                                .build());

            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ShopViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_unit_count)
        TextView tvUnitCount;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_user_count)
        TextView tvUserCount;

        ShopViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data, View view);
    }
}
