/*
 * Lists orders, one card per OrderInfo, always inflated from the same title layout. Each card
 * shows status, time and order number, plus the name, prices, product code and logo of the order's
 * first item. A pay button is shown only for the unpaid status. Pay and delete taps are forwarded
 * by position to listeners from MyOrderActivity, and a tap on the book block opens
 * BookDetailActivity with the item's product code. setData only swaps the list, so the caller must
 * notify the adapter afterwards.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.OrderInfo;
import com.rw.learning.platform.ui.activities.BookDetailActivity;
import com.rw.learning.platform.ui.activities.MyOrderActivity;
import com.rw.learning.utils.Utils;

import java.util.ArrayList;

public class MyOderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * Replaced by reference in setData; an empty list until then, so no rows show.
     */
    private ArrayList<OrderInfo> orderInfoList = new ArrayList<>();
    /**
     * A single nested adapter whose item list is overwritten on every bind, so it always holds the
     * items of the order bound last.
     */
    private MyOrderSecondAdapter myOrderSecondAdapter;
    private MyOrderActivity.onContinueToBuListener continueToBuListener;
    private MyOrderActivity.OnDeleteOrderListener deleteOrderListener;

    public enum ITEM_TYPE {
        TITLE_ITEM,
        LIST_ITEM
    }

    public MyOderAdapter(Context context) {
        mContext = context;
        myOrderSecondAdapter = new MyOrderSecondAdapter(mContext);
    }

    public void setData(ArrayList<OrderInfo> orderInfos) {
        // Stores the caller's list without copying it or refreshing the view.
        orderInfoList = orderInfos;
    }

    public void setDeleteListener(MyOrderActivity.OnDeleteOrderListener listener) {
        this.deleteOrderListener = listener;
    }

    public void setContinueToBuListener(MyOrderActivity.onContinueToBuListener continueToBuListener) {
        this.continueToBuListener = continueToBuListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView;
        ViewHolder viewHolder = null;
        // Every view type gets this one layout and one holder, so onBindViewHolder can cast
        // without checking.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_order_title, viewGroup, false);
        viewHolder = new ViewHolder(convertView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderInfo orderData = orderInfoList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.orderState.setText(String.format(mContext.getResources().getString(R.string.order_state), orderData.getPaymentstatusname()));
        viewHolder.orderTime.setText(String.format(mContext.getResources().getString(R.string.order_time), orderData.getAddtime()));
        viewHolder.orderNo.setText(String.format(mContext.getResources().getString(R.string.goods_number), orderData.getOrderno()));

        // Only an exact match with the unpaid status label shows the pay button; INVISIBLE keeps
        // the button's space so the row layout does not shift.
        if (orderData.getPaymentstatusname().equals("未支付")) {
            viewHolder.buy.setVisibility(View.VISIBLE);
        } else {
            viewHolder.buy.setVisibility(View.INVISIBLE);
        }
        myOrderSecondAdapter.setmData(orderData.getOrderitem());
        myOrderSecondAdapter.notifyDataSetChanged();
        // The card shows only the first item; an order with no items takes the else branch, which
        // blanks the book fields.
        if (orderData.getOrderitem().size() > 0) {
            final OrderInfo.OrderitemBean orderitemBean = orderData.getOrderitem().get(0);
            viewHolder.bookName.setText(orderitemBean.getGoodsname());
            // The original price is hidden, though its text is still filled in.
            viewHolder.historyPrice.setVisibility(View.GONE);
            viewHolder.historyPrice.setText(String.format(mContext.getResources().getString(R.string.goods_samount), orderitemBean.getGoodsamount()));
            viewHolder.discountPrice.setText(String.format(mContext.getResources().getString(R.string.goods_dis_price), orderitemBean.getGoodspricecount()));
            viewHolder.EISBN.setText(String.format(mContext.getResources().getString(R.string.default_eisbn), orderitemBean.getProductitemsn()));
            // The URL last requested is kept in the view's glide_uri tag; e.g. rebinding an order
            // whose logo is "a.png" finds the same URL and skips both the placeholder and the
            // reload.
            String oldUrl = (String) viewHolder.logoUlr.getTag(R.id.glide_uri);
            String newUrl = "http://mall.example/" + orderitemBean.getLogofile();
            if (!newUrl.equals(oldUrl)) {
                viewHolder.logoUlr.setImageResource(R.mipmap.home_bg_default);
                viewHolder.logoUlr.setTag(R.id.glide_uri, newUrl);
                Utils.showImage(newUrl, R.mipmap.home_bg_default, R.mipmap.home_bg_default, viewHolder.logoUlr);
            }
            // A new listener each bind captures this order's first item, so a recycled view opens
            // the right book.
            viewHolder.rlBookInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BookDetailActivity.class);
                    intent.putExtra("eisbn", orderitemBean.getProductitemsn());
                    mContext.startActivity(intent);
                }
            });

        } else {
            // Clears every field, the tag and the click listener so a recycled card shows no
            // leftover book; the null tag forces a reload when items next appear.
            viewHolder.bookName.setText("");
            viewHolder.historyPrice.setText("");
            viewHolder.discountPrice.setText("");
            viewHolder.EISBN.setText("");
            viewHolder.logoUlr.setImageResource(R.mipmap.home_bg_default);
            viewHolder.logoUlr.setTag(R.id.glide_uri, null);
            viewHolder.rlBookInfo.setOnClickListener(null);
        }

        // The listener passes the position captured in this bind, not one read at click time, so
        // removals should be followed by a rebind to keep positions current.
        viewHolder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (continueToBuListener != null) {
                    continueToBuListener.goBuy(position);
                }
            }
        });

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteOrderListener != null) {
                    deleteOrderListener.deleteOrder(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderInfoList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView orderNo;
        TextView orderState;
        TextView orderTime;
        Button delete;
        Button buy;


        TextView bookName;
        TextView historyPrice;
        TextView discountPrice;
        TextView EISBN;
        TextView bookPrice;
        ImageView logoUlr;

        RelativeLayout rlBookInfo;

        public ViewHolder(View convertView) {
            super(convertView);
            orderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            orderState = (TextView) convertView.findViewById(R.id.tv_order_state);
            orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            delete = (Button) convertView.findViewById(R.id.tv_delete);
            buy = (Button) convertView.findViewById(R.id.tv_pay);

            bookName = (TextView) convertView.findViewById(R.id.book_title);
            historyPrice = (TextView) convertView.findViewById(R.id.book_history_price);
            discountPrice = (TextView) convertView.findViewById(R.id.book_discount_price);
            EISBN = (TextView) convertView.findViewById(R.id.book_eisbn);
            logoUlr = (ImageView) convertView.findViewById(R.id.goods_logo);
            rlBookInfo = (RelativeLayout) convertView.findViewById(R.id.rl_book_info);
        }
    }
}
