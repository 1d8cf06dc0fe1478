/*
 * Binds a list of order items, one row per item, showing the name, formatted prices and product
 * code. Each row's logo is loaded from the mall base URL plus the item's logo file. setmData swaps
 * the list, as MyOderAdapter does on each bind, and the caller refreshes the view with
 * notifyDataSetChanged.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.OrderInfo;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderSecondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty so getItemCount is 0 before setmData; afterwards it is the caller's list, not a
     * copy.
     */
    private List<OrderInfo.OrderitemBean> mOderitem = new ArrayList<>();

    public MyOrderSecondAdapter(Context context) {
        mContext = context;
    }

    public void setmData(List<OrderInfo.OrderitemBean> oderitem) {
        this.mOderitem = oderitem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View convertView = LayoutInflater.from(mContext).inflate(R.layout.my_order_second_item_view, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderInfo.OrderitemBean bookData = mOderitem.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bookName.setText(bookData.getGoodsname());

        // Hidden while its text is still set, matching the first-item block in MyOderAdapter.
        viewHolder.historyPrice.setVisibility(View.GONE);
        viewHolder.historyPrice.setText(String.format(mContext.getResources().getString(R.string.goods_samount), bookData.getGoodsamount()));
        viewHolder.discountPrice.setText(String.format(mContext.getResources().getString(R.string.goods_dis_price), bookData.getGoodspricecount()));
        viewHolder.EISBN.setText(String.format(mContext.getResources().getString(R.string.default_eisbn), bookData.getProductitemsn()));
        // The glide_uri tag remembers the URL last loaded into this view; the image reloads only
        // when the new URL differs, so a rebind of the same item does not flash the placeholder.
        String oldUrl = (String) viewHolder.logoUlr.getTag(R.id.glide_uri);
        String newUrl = "http://mall.example/" + bookData.getLogofile();
        // Logs each bound item's name and image URL.
        LogHelper.d("tag", "name:" + bookData.getGoodsname() + "， imageUrl:" + newUrl);
        if (!newUrl.equals(oldUrl)) {
            // The placeholder is set at once so a recycled view never briefly shows the previous
            // item's logo while the new one loads.
            viewHolder.logoUlr.setImageResource(R.mipmap.home_bg_default);
            viewHolder.logoUlr.setTag(R.id.glide_uri, newUrl);
            Utils.showImage(newUrl, R.mipmap.home_bg_default, R.mipmap.home_bg_default, viewHolder.logoUlr);
        }
    }

    @Override
    public int getItemCount() {
        return mOderitem.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView bookName;
        TextView historyPrice;
        TextView discountPrice;
        TextView EISBN;
        ImageView logoUlr;

        public ViewHolder(View itemView) {
            super(itemView);
            bookName = (TextView) itemView.findViewById(R.id.book_title);
            historyPrice = (TextView) itemView.findViewById(R.id.book_history_price);
            discountPrice = (TextView) itemView.findViewById(R.id.book_discount_price);
            EISBN = (TextView) itemView.findViewById(R.id.book_eisbn);
            logoUlr = (ImageView) itemView.findViewById(R.id.goods_logo);
        }
    }
}
