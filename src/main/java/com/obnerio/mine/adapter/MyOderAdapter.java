/*
 * Lists orders in a RecyclerView using a single row layout. onBindViewHolder maps each order's
 * status code to a status text and to which of the pay, cancel and status-message views are shown,
 * fills in both prices and loads the cover image. Clicks on pay, cancel or the row container go
 * through OrderHolder.onClick to the listener with the row position, the order and the clicked
 * view. Loading is skipped when the ImageView's tag already holds the same cover path, so
 * rebinding an unchanged row does not restart its image request.
 */
package com.obnerio.mine.adapter;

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
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.mine.bean.OrderInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MyOderAdapter extends RecyclerView.Adapter<MyOderAdapter.OrderHolder> {

    /**
     * Starts empty; setData replaces the reference, and a null list shows as no rows.
     */
    private List<OrderInfo> mData = new ArrayList<>();
    private OnItemClickListener<OrderInfo> mListener;

    public void setData(List<OrderInfo> mData) {
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener<OrderInfo> listener) {
        this.mListener = listener;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_item, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        OrderInfo orderInfo = mData.get(position);
        holder.tvName.setText(orderInfo.getName());
        // Every branch sets all three views' visibility because rows are recycled. For example, a
        // row bound to "01" with pay and cancel visible, then rebound to "02", must hide both
        // again.
        if ("01".equals(orderInfo.getStatus())) {
            //待支付
            holder.tvStatus.setText(holder.tvStatus.getContext().getString(R.string.wait_to_buy));
            holder.tvCancelOrder.setVisibility(View.VISIBLE);
            holder.tvPay.setVisibility(View.VISIBLE);
            holder.tvStatusMsg.setVisibility(View.GONE);
        } else if ("02".equals(orderInfo.getStatus())) {
            //完成
            holder.tvStatus.setText(holder.tvStatus.getContext().getString(R.string.buy_success));
            holder.tvCancelOrder.setVisibility(View.GONE);
            holder.tvPay.setVisibility(View.GONE);
            holder.tvStatusMsg.setVisibility(View.GONE);
        } else if ("03".equals(orderInfo.getStatus())) {
            // "03" shows the same status text as "02" but adds the order's own status message.
            holder.tvStatus.setText(holder.tvStatus.getContext().getString(R.string.buy_success));
            holder.tvCancelOrder.setVisibility(View.GONE);
            holder.tvPay.setVisibility(View.GONE);
            holder.tvStatusMsg.setVisibility(View.VISIBLE);
            holder.tvStatusMsg.setText(orderInfo.getStatusMsg());
        } else {
            // An unknown or null status shows a blank status text and hides all three views.
            holder.tvStatus.setText("");
            holder.tvCancelOrder.setVisibility(View.GONE);
            holder.tvPay.setVisibility(View.GONE);
            holder.tvStatusMsg.setVisibility(View.GONE);
        }
        // The original_price string is used as a format with one argument, which receives the
        // amount as a string.
        holder.tvOriginalPrice.setText(String.format(holder.tvOriginalPrice.getContext().getString(R.string.original_price), String.valueOf(orderInfo.getAmount())));
        holder.tvPrice.setText(String.valueOf(orderInfo.getOrderAmount()));
        //图片
        if (!StringUtils.isEmpty(orderInfo.getCoverPath())) {
            // The tag under glide_uri holds the path last requested for this ImageView. A fresh
            // view has no tag, and equals(null) is false, so the load goes ahead.
            String tag = (String) holder.ivImage.getTag(R.id.glide_uri);
            if (!orderInfo.getCoverPath().equals(tag)) {
                // The image is reset to the default before loading so a recycled view does not
                // show the previous order's cover while the new one loads.
                holder.ivImage.setImageResource(R.mipmap.home_bg_default);
                holder.ivImage.setTag(R.id.glide_uri, orderInfo.getCoverPath());
                ImageConfigImpl instance = ImageConfigImpl.builder()
                        .imageView(holder.ivImage)
                        .errorPic(R.mipmap.home_bg_default)
                        .placeholder(R.mipmap.home_bg_default)
                        .url(orderInfo.getCoverPath())
                        .isImageRadius(false)
                        .build();
                ImageLoader.getInstance().loadImage(holder.ivImage.getContext(), instance);
            }
        } else {
            holder.ivImage.setImageResource(R.mipmap.home_bg_default);
            // Clearing the tag makes sure that any later non-empty path bound to this view
            // triggers a load.
            holder.ivImage.setTag(R.id.glide_uri, null);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class OrderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_pay)
        TextView tvPay;
        @BindView(R.id.tv_cancel_order)
        TextView tvCancelOrder;
        @BindView(R.id.tv_status_msg)
        TextView tvStatusMsg;

        OrderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.tv_pay, R.id.tv_cancel_order, R.id.cl})
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The position as laid out is read as the index into mData before the listener is
            // checked.
            int type = getLayoutPosition();
            if (mListener != null) {
                mListener.onItemClick(type, mData.get(type), view);
            }
            NBSActionInstrumentation.onClickEventExit();
            // The click is reported to the Sensors helper after the instrumentation exit, even
            // when no listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
