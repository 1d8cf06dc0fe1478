/*
 * Shows shop items in a RecyclerView, one ShopItem per row, where an item of type 2 is a footer
 * saying there is no more data rather than a product. getItemViewType maps each item's type to a
 * row kind, onCreateViewHolder inflates the matching layout and wires row clicks, and
 * onBindViewHolder fills product rows with name, HTML description, unit count, price or a study
 * prompt for bought items, learner count and cover image. The list is replaced through setmData,
 * which sends no change notification, so the caller must refresh the adapter.
 */
package com.obnerio.shop.adapter;

import android.graphics.Paint;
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

import com.common.umeng.UmengEventUtil;
import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.shop.model.ShopItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts empty so getItemCount returns 0 before data arrives; setmData may replace it with
     * null, which getItemCount also counts as 0.
     */
    private List<ShopItem> mData = new ArrayList<>();
    private OnItemClickListener<ShopItem> mOnItemClickListener;

    /**
     * Stores the caller's list itself, so later changes to that list appear on the next bind.
     */
    public void setmData(List<ShopItem> mData) {
        this.mData = mData;
    }

    public void setmOnItemClickListener(OnItemClickListener<ShopItem> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM){
            // Inflated without a parent, so the root's layout params are lost; the explicit
            // full-width, wrap-height params make rows span the list.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_course_shop_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            RecyclerView.ViewHolder viewHolder = new ShopViewHolder(view);

            // One listener per holder; it reads the position at click time, so it stays correct
            // after the holder is reused for another row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    int position = viewHolder.getAdapterPosition();
                    // NO_POSITION occurs while the row is being removed or an adapter change is
                    // pending; such clicks are ignored, and the analytics event is sent only when
                    // a listener is set.
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        Map<String, String> map = new HashMap<>();
                        // The event carries the clicked item's id under the key goodid.
                        map.put("goodid", mData.get(position).getId());
                        UmengEventUtil.addEvent(v.getContext(), "com.jxzs.course", map);
                        mOnItemClickListener.onItemClick(position, mData.get(position), v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return viewHolder;
        }else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        ShopItem item = mData.get(position);
        int itemViewType;
        // Type 2 marks the footer and any other value is a product row; for types [1, 1, 2] the
        // rows are TYPE_ITEM, TYPE_ITEM, TYPE_NOT_HAS_LOAD_MORE.
        if(2 == item.getType()){
            itemViewType = TYPE_NOT_HAS_LOAD_MORE;
        }else {
            itemViewType = TYPE_ITEM;
        }
        return itemViewType;
    }

    /**
     * These are view-type ids; TYPE_ITEM's value 2 is unrelated to item type 2, which maps to view
     * type 1.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShopItem item = mData.get(position);
        int type = item.getType();
        // The footer row has nothing to bind.
        if(type == 2){
            return;
        }
        // The cast holds because every item whose type is not 2 was given TYPE_ITEM.
        ShopViewHolder viewHolder = (ShopViewHolder) holder;
        viewHolder.tvName.setText(item.getName());
        // The description is parsed as HTML; a null or empty one shows blank text.
        viewHolder.tvDesc.setText(StringUtils.isEmpty(item.getDescription()) ? "" : Html.fromHtml(item.getDescription()));
        viewHolder.tvUnitCount.setText(String.format(viewHolder.tvUnitCount.getContext().getString(R.string.unit_count), item.getUnitcount()));
        // Only the exact value Y counts as bought: the price is replaced by the study prompt and
        // the original price is hidden; null or any other value shows the price.
        if(!TextUtils.isEmpty(item.getHasbuy()) && "Y".equals(item.getHasbuy())){
            viewHolder.tvPrice.setText(viewHolder.tvPrice.getContext().getString(R.string.enter_study));
            viewHolder.tvOriginalprice.setVisibility(View.GONE);
        }else{
            viewHolder.tvPrice.setText(String.format(viewHolder.tvPrice.getContext().getString(R.string.course_price), item.getPrice()));
            // Hidden first so a reused row that showed an original price does not keep it when
            // this item has none.
            viewHolder.tvOriginalprice.setVisibility(View.GONE);
            if(!StringUtils.isEmpty(item.getOriginalprice())) {
                viewHolder.tvOriginalprice.setText(String.format(viewHolder.tvPrice.getContext().getString(R.string.course_price), item.getOriginalprice()));
                // Strike-through is added to the existing paint flags so the original price
                // appears crossed out.
                viewHolder.tvOriginalprice.setPaintFlags(viewHolder.tvOriginalprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.tvOriginalprice.setVisibility(View.VISIBLE);
            }
        }
        viewHolder.tvUserCount.setText(String.format(viewHolder.tvUserCount.getContext().getString(
                R.string.study_person_num), item.getUsercount()));

        // With no cover the default image is shown and the tag cleared, so a later cover on this
        // reused view is not taken as already loaded.
        if(TextUtils.isEmpty(item.getCoverpath())) {
            viewHolder.ivImage.setImageResource(R.mipmap.course_bg_default_new);
            viewHolder.ivImage.setTag(R.id.glide_uri, null);
            return;
        }else {
            // The glide_uri tag holds the URL last requested for this ImageView; rebinding an item
            // whose cover is a.jpg finds tag a.jpg and skips the reload.
            String uri = (String) viewHolder.ivImage.getTag(R.id.glide_uri);
            if (!item.getCoverpath().equals(uri)) {
                viewHolder.ivImage.setTag(R.id.glide_uri, item.getCoverpath());
                // The placeholder and the error image are the same default cover.
                ImageLoader.getInstance().loadImage(viewHolder.itemView.getContext(),
                        ImageConfigImpl
                                .builder()
                                .imageView(viewHolder.ivImage)
                                .url(item.getCoverpath())
                                .isImageRadius(false)
                                .placeholder(R.mipmap.course_bg_default_new)
                                .errorPic(R.mipmap.course_bg_default_new)
                                .build());
            }
        }
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0:mData.size();
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor and read by onBindViewHolder.
     */
    static class ShopViewHolder extends RecyclerView.ViewHolder{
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
        @BindView(R.id.tv_originalprice)
        TextView tvOriginalprice;
        @BindView(R.id.tv_user_count)
        TextView tvUserCount;
        @BindView(R.id.tv_buy_tag)
        TextView tvBuyTag;

        ShopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
