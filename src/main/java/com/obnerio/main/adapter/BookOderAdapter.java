/*
 * Shows book orders in a RecyclerView, one row per order with its number, status and time plus the
 * cover, name, prices and code of its first ordered item. The list and two callbacks are handed in
 * through setters. onBindViewHolder reads the list by position, and the non-static OrderHolder
 * reads the same list and callbacks when a row is tapped. Buy and delete taps go to the callbacks
 * with the row's layout position. A tap on the book area posts an openBookDetail event that
 * carries the first item's product code.
 */
package com.obnerio.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;
import com.obnerio.main.bean.BookOrderInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class BookOderAdapter extends RecyclerView.Adapter<BookOderAdapter.OrderHolder> {
    /**
     * The list starts empty so getItemCount returns 0 before any list is set.
     */
    private ArrayList<BookOrderInfo> BookOrderInfoList = new ArrayList<BookOrderInfo>();
    private OnDeleteOrderListener deleteOrderListener;
    private onContinueToBuListener continueToBuListener;

    /**
     * Keeps the caller's list by reference and does not notify the RecyclerView, so rows only
     * reflect it when they are next bound.
     */
    public void setOrderInfoList(ArrayList<BookOrderInfo> BookOrderInfoList) {
        this.BookOrderInfoList = BookOrderInfoList;
    }
    public void setDeleteOrderListener(OnDeleteOrderListener deleteOrderListener) {
        this.deleteOrderListener = deleteOrderListener;
    }
    public void setContinueToBuListener(onContinueToBuListener continueToBuListener) {
        this.continueToBuListener = continueToBuListener;
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false keeps the layout's own size parameters
        // without adding the row to the parent yet.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_book_order_item, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        // Both branches are needed because holders are recycled: the first row hides the line
        // above it, and a holder reused at a later position must get the line back.
        if (position == 0) {
            holder.viewTopLine.setVisibility(View.GONE);
        }else {
            holder.viewTopLine.setVisibility(View.VISIBLE);
        }
        BookOrderInfo bookOrderInfo = BookOrderInfoList.get(position);
        // Each header text comes from a string resource with a format placeholder filled by one
        // order field, using the cover view's context to reach the resources.
        holder.tvOrderStatus.setText(String.format(holder.ivCover.getContext().getResources().getString(R.string.order_state), bookOrderInfo.getPaymentstatusname()));

        holder.tvOrderTime.setText(String.format(holder.ivCover.getContext().getResources().getString(R.string.order_time), bookOrderInfo.getAddtime()));

        holder.tvOrderId.setText(String.format(holder.ivCover.getContext().getResources().getString(R.string.goods_number), bookOrderInfo.getOrderno()));

        // The buy button shows only when the status name equals the literal here. INVISIBLE rather
        // than GONE keeps its space, so the row layout does not shift between statuses.
        if (bookOrderInfo.getPaymentstatusname().equals("未支付")) {

            holder.tvBuy.setVisibility(View.VISIBLE);
        }else {
            holder.tvBuy.setVisibility(View.INVISIBLE);
        }

        // When an order has no items, the name, price, code and cover views are cleared so a
        // recycled holder does not keep what it last displayed.
        if (bookOrderInfo.getOrderitem().size()>0){
            // Only the first ordered item is displayed, even when the order holds several.
            BookOrderInfo.OrderitemBean orderitemBean = bookOrderInfo.getOrderitem().get(0);
            holder.tvName.setText(orderitemBean.getGoodsname());
            // The older price stays hidden on every bind, although its text is still filled.
            holder.bookHistoryPrice.setVisibility(View.GONE);
            holder.bookHistoryPrice.setText(String.format(holder.ivCover.getContext().getResources().getString(R.string.goods_samount), orderitemBean.getGoodsamount()));
            holder.tvShowPrice.setText(String.format(holder.ivCover.getContext().getResources().getString(R.string.goods_dis_price), orderitemBean.getGoodspricecount()));
            holder.tvEisbn.setText(String.format(holder.ivCover.getContext().getResources().getString(R.string.default_eisbn), orderitemBean.getProductitemsn()));
            // An empty or missing logo name goes to the else branch. That branch shows the default
            // cover and clears the cached URL, so a later real URL is not taken for an unchanged
            // one.
            if (!StringUtils.isEmpty(orderitemBean.getLogofile())) {
                String oldImageUrl = (String)holder.ivCover.getTag(R.id.glide_uri);
                // The cover URL is the logo file name appended to a fixed image host prefix.
                String newImageUrl = "http://images.publisher.example/" + orderitemBean.getLogofile();
                // only reload when the cover url changed, to avoid flicker on rebinding
                if (!newImageUrl.equals(oldImageUrl)) {
                    // The default picture is set and the new URL recorded before the asynchronous
                    // load starts. A recycled view therefore shows no stale cover, and a rebind
                    // with the same URL skips loading.
                    holder.ivCover.setImageResource(R.mipmap.home_bg_default);
                    holder.ivCover.setTag(R.id.glide_uri,newImageUrl);
                    ImageLoader.getInstance().loadImage(holder.ivCover.getContext(),
                            ImageConfigImpl
                                    .builder()
                                    .imageView(holder.ivCover)
                                    .errorPic(R.mipmap.home_bg_default)
                                    .placeholder(R.mipmap.home_bg_default)
                                    .url(newImageUrl)
                                    .isImageRadius(false)
                                    .build());
                }
            }else{
                holder.ivCover.setImageResource(R.mipmap.home_bg_default);
                holder.ivCover.setTag(R.id.glide_uri, null);
            }
        }else{
            holder.tvName.setText("");
            holder.bookHistoryPrice.setText("");
            holder.tvShowPrice.setText("");
            holder.tvEisbn.setText("");
            holder.ivCover.setImageResource(R.mipmap.home_bg_default);
            holder.ivCover.setTag(R.id.glide_uri, null);
        }

    }

    @Override
    public int getItemCount() {
        // A null list passed to setOrderInfoList counts as no rows, so no position is ever bound
        // against it.
        return BookOrderInfoList==null?0:BookOrderInfoList.size();
    }

    public interface OnDeleteOrderListener {
        void deleteOrder(int position);
    }

    public interface onContinueToBuListener {
        void goBuy(int position);
    }
    /**
     * Non-static so onClick can reach the adapter's list and listeners.
     */
    class OrderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_order_id)
        TextView tvOrderId;
        @BindView(R.id.tv_order_status)
        TextView tvOrderStatus;
        @BindView(R.id.tv_order_time)
        TextView tvOrderTime;
        @BindView(R.id.tv_buy)
        TextView tvBuy;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.book_history_price)
        TextView bookHistoryPrice;
        @BindView(R.id.tv_show_price)
        TextView tvShowPrice;
        @BindView(R.id.tv_eisbn)
        TextView tvEisbn;
        @BindView(R.id.view_top_line)
        View viewTopLine;

        OrderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.tv_buy, R.id.tv_delete, R.id.view_click_book})
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The layout position is what both callbacks and the list lookup below receive. For
            // example, tapping buy in the third row passes 2 to goBuy.
            int layoutPosition = getLayoutPosition();
            switch (view.getId()) {
                case R.id.tv_buy:
                    // If no listener was set, the tap does nothing beyond the tracking calls.
                    if (continueToBuListener != null) {
                        continueToBuListener.goBuy(layoutPosition);
                    }
                    break;
                case R.id.tv_delete:
                    if (deleteOrderListener != null) {
                        deleteOrderListener.deleteOrder(layoutPosition);
                    }
                    break;
                case R.id.view_click_book:
                    BookOrderInfo bookOrderInfo = BookOrderInfoList.get(layoutPosition);
                    // An order with no items sends no event.
                    if (bookOrderInfo.getOrderitem().size() > 0) {
                        EventBusUtils.sendEvent(new Event("openBookDetail", bookOrderInfo.getOrderitem().get(0).getProductitemsn()));
                    }
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
            // Tracking runs for every tapped id, after the instrumentation exit, including ids
            // that no case matches.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
