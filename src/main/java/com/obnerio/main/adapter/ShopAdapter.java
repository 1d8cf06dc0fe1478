/*
 * Renders a list of GoodsInfo items in a RecyclerView, one row each with cover, title, author,
 * HTML description, price and either a buy button or an already-bought label. Data enters through
 * setmData and user actions leave through OnItemClickListener: a row tap reports the holder's
 * current layout position, while a buy tap reports the position and item captured at bind time.
 * The cover URL is kept as a tag on the ImageView, so rebinding a recycled row with the same URL
 * skips the image reload.
 */
package com.obnerio.main.adapter;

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
import com.elnelio.OnMultiClickListener;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;
import com.obnerio.main.bean.GoodsInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {

    private List<GoodsInfo> mData = new ArrayList<>();
    private OnItemClickListener<GoodsInfo> mOnItemClickListener;

    /**
     * Keeps the given list reference itself and does not trigger a redraw; a null list is allowed
     * and counts as zero rows.
     */
    public void setmData(List<GoodsInfo> mData) {
        this.mData = mData;
    }

    public void setmOnItemClickListener(OnItemClickListener<GoodsInfo> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T t, View view);

        void onItemBuyClick(int position, T t, View view);
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params from the XML root are not applied; the next
        // two lines set full width and content height instead.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shop_item, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);
        ShopViewHolder viewHolder = new ShopViewHolder(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Read at click time rather than at creation, because the same holder is reused
                // for different rows.
                int layoutPosition = viewHolder.getLayoutPosition();
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(layoutPosition, mData.get(layoutPosition), v);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, final int position) {
        final GoodsInfo goodsInfo = mData.get(position);
        // A null entry returns early, leaving the row with whatever a previous bind put there.
        if (goodsInfo == null) {
            return;
        }
        holder.tvName.setText(goodsInfo.getTitle());
        holder.tvAuthor.setText(goodsInfo.getAuthor());
        holder.tvDesc.setText(StringUtils.isEmpty(goodsInfo.getBodytext()) ? "" : Html.fromHtml(goodsInfo.getBodytext()));
        // Discount price wins when non-empty, else list price, else "0"; for example discount ""
        // and price "12.5" gives "12.5", which the next line puts into the price label.
        String price = TextUtils.isEmpty(goodsInfo.getDiscountprice()) ? TextUtils.isEmpty(goodsInfo.getPrice()) ?
                "0" : goodsInfo.getPrice() : goodsInfo.getDiscountprice();
        holder.tvPrice.setText(String.format("售价:%s元", price));
        // Only the exact string "Y" counts as owned; null or any other value shows the buy button.
        if ("Y".equals(goodsInfo.getIsowner())) {
            holder.buy.setVisibility(View.GONE);
            holder.tvAlreadyBuy.setVisibility(View.VISIBLE);
        } else {
            holder.buy.setVisibility(View.VISIBLE);
            holder.tvAlreadyBuy.setVisibility(View.GONE);
        }

        // Replaced on every bind; it captures this bind's position and item, not the holder's
        // later position.
        holder.buy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemBuyClick(position, goodsInfo, v);
                }
            }
        });

        if (StringUtils.isEmpty(goodsInfo.getCoverpage())) {
            holder.ivBook.setImageResource(R.mipmap.ic_book_default);
            // Clearing the tag lets a later non-empty cover on this recycled view load, since the
            // check below compares against the tag.
            holder.ivBook.setTag(R.id.glide_uri, null);
        } else {
            String bookCover = "http://app.example/" + goodsInfo.getCoverpage();
            // A null tag never equals the URL, so a fresh view always loads; a rebind with the URL
            // already in the tag does nothing and keeps the image already shown.
            if (!bookCover.equals((String) holder.ivBook.getTag(R.id.glide_uri))) {
                holder.ivBook.setTag(R.id.glide_uri, bookCover);
                ImageLoader.getInstance().loadImage(holder.itemView.getContext(), ImageConfigImpl
                        .builder()
                        .imageView(holder.ivBook)
                        .url(bookCover)
                        .isImageRadius(true)
                        .imageRadius(5)
                        .placeholder(R.mipmap.ic_book_loading)
                        .errorPic(R.mipmap.ic_book_default)
                        .build());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Fields are package-visible because the binding class assigns them directly; bind in the
     * constructor fills all seven.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_book)
        ImageView ivBook;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.buy)
        TextView buy;
        @BindView(R.id.tv_already_buy)
        TextView tvAlreadyBuy;

        ShopViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
