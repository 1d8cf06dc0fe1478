/*
 * Lists goods for sale with cover, title, author, description, price and either a buy button or a
 * bought label. Items whose id and eisbn are both empty become footer rows from another layout and
 * are never bound. The buy button starts an AliPayUtils payment and switches the row to bought on
 * success. A partial update with any payload does the same without a full rebind. Row taps are
 * wired once per holder and pass the tapped goods item to the optional OnItemClickListener.
 */
package com.rw.learning.platform.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.model.GoodsInfo;
import com.rw.learning.utils.AliPayUtils;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.List;

public class GoBuyFragmentAdapter extends RecyclerView.Adapter<GoBuyFragmentAdapter.MyViewHolder> {
    /**
     * This Activity is passed to the payment call and used for its toasts and for inflating footer
     * rows.
     */
    private Activity mContext;
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;

    public GoBuyFragmentAdapter(Activity activity) {
        mContext = activity;
    }

    /**
     * Only swaps the list reference; nothing here notifies the adapter.
     */
    public void setGoodsInfoList(List<GoodsInfo> goodsInfoList) {
        this.goodsInfoList = goodsInfoList;
    }

    private List<GoodsInfo> goodsInfoList;
    private OnItemClickListener<GoodsInfo> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<GoodsInfo> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_buy_adapter_item, parent, false);
            viewHolder = new MyViewHolder(view);
            // The listener is set once per holder and reads the holder's layout position at tap
            // time, so it still finds the right item after the holder is rebound to another row.
            final MyViewHolder holder = viewHolder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, goodsInfoList.get(position), v);
                    }
                }
            });
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_not_more_resource, parent, false);
            viewHolder = new MyViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The inverse of getItemViewType: a row is a goods row if either id or eisbn is non-empty.
        if (!TextUtils.isEmpty(goodsInfoList.get(position).getId()) || !TextUtils.isEmpty(goodsInfoList.get(position).getEisbn())) {
            final GoodsInfo itemBean = goodsInfoList.get(position);
            // The R.id.glide_uri tag holds the URL last loaded into this ImageView, so rebinding
            // the same cover skips a reload while a different cover replaces it.
            String tag = (String) holder.imBookimg.getTag(R.id.glide_uri);
            String imageUrl = "http://api.learning.example/" + itemBean.getCoverpage();
            // Reload the cover only when the bound URL changed
            if (!imageUrl.equals(tag)) {
                holder.imBookimg.setTag(R.id.glide_uri, imageUrl);
                Utils.showImage(imageUrl, R.mipmap.home_bg_default, R.mipmap.home_bg_default, holder.imBookimg);
            }
            holder.tvBookname.setText(itemBean.getTitle());
            holder.tvAuthor.setText(itemBean.getAuthor());
            holder.tvDesc.setText(TextUtils.isEmpty(itemBean.getBodytext()) ? "" : Html.fromHtml(itemBean.getBodytext()));
            String price;
            // A non-empty discount price wins, then the plain price, then "0". For example, a
            // discount of "" and a price of "12.5" give "12.5", and both empty give "0"; the
            // result then fills the R.string.price format.
            if (TextUtils.isEmpty(itemBean.getDiscountprice())) {
                price = TextUtils.isEmpty(itemBean.getPrice()) ? "0" : itemBean.getPrice();
            } else {
                price = itemBean.getDiscountprice();
            }
            holder.tvPrice.setText(String.format(BaseApplication.getAppContext().getString(R.string.price), price));
            // "Y" in isowner means already owned, so the buy button gives way to the bought label.
            if ("Y".equals(itemBean.getIsowner())) {
                holder.llBuy.setVisibility(View.GONE);
                holder.tvAlreadyBuy.setVisibility(View.VISIBLE);
            } else {
                holder.llBuy.setVisibility(View.VISIBLE);
                holder.tvAlreadyBuy.setVisibility(View.GONE);
            }
            holder.llBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled while the payment runs to block repeated taps. Only a failure
                    // enables it again, and on success the button is hidden instead.
                    holder.llBuy.setClickable(false);
                    AliPayUtils.startAliPay(itemBean.getId(), itemBean.getEisbn(), mContext, new AliPayUtils.PaySuccessListener() {
                        @Override
                        public void paySuccess() {
                            Toast.makeText(mContext, R.string.pay_success, Toast.LENGTH_SHORT).show();
                            holder.llBuy.setVisibility(View.GONE);
                            holder.tvAlreadyBuy.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void payFailure(String msg) {
                            // An empty failure message shows no toast, but the button is still
                            // enabled again.
                            if (!TextUtils.isEmpty(msg)) {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                            holder.llBuy.setClickable(true);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        // With no payload this is a full bind; any payload, whatever it holds, only switches the
        // row to the bought state.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // A partial update marks the item as bought
            holder.llBuy.setVisibility(View.GONE);
            holder.tvAlreadyBuy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return goodsInfoList != null ? goodsInfoList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A footer only when both id and eisbn are empty, so an item with just one of them is
        // still a goods row.
        if (TextUtils.isEmpty(goodsInfoList.get(position).getId()) && TextUtils.isEmpty(goodsInfoList.get(position).getEisbn())) {
            return TYPE_NOT_HAS_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imBookimg;
        private TextView tvBookname;
        private TextView tvDesc;
        private TextView tvAuthor;
        private TextView tvPrice;
        private LinearLayout llBuy;
        private TextView tvAlreadyBuy;

        public MyViewHolder(View view) {
            super(view);
            imBookimg = (ImageView) view.findViewById(R.id.im_bookimg);
            tvBookname = (TextView) view.findViewById(R.id.tv_bookname);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            tvAuthor = (TextView) view.findViewById(R.id.tv_author);
            tvPrice = (TextView) view.findViewById(R.id.price);
            llBuy = (LinearLayout) view.findViewById(R.id.ll_buy);
            tvAlreadyBuy = (TextView) view.findViewById(R.id.tv_already_buy);
        }
    }
}
