/*
 * Shows the user's feedback entries, each with its date and text and any replies listed under it.
 * On each bind the replies are inflated one by one from their own layout into the holder's nested
 * LinearLayout, with a divider between replies but not after the last one. Entries without replies
 * hide both the reply area and its divider.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.FeedBackBean;

import java.util.ArrayList;
import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FeedBackBean> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    public FeedBackAdapter(Context context) {
        mContext = context;
        // This inflater builds the reply views, while item views are inflated in
        // onCreateViewHolder.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<FeedBackBean> data) {
        mData = data;
    }

    /**
     * The reply view is inflated without a parent and then attached by the caller's addView.
     * isDiverShow decides whether its bottom divider is shown or removed from the layout.
     */
    private View createReplyView(FeedBackBean replyBean, boolean isDiverShow) {
        View replyView =  mInflater.inflate(R.layout.adapter_feed_back_reply_item, null);
        TextView replyDate = (TextView) replyView.findViewById(R.id.reply_date);
        TextView replyContent = (TextView) replyView.findViewById(R.id.reply_content);
        ImageView imBackDivider = (ImageView) replyView.findViewById(R.id.im_back_divider);
        replyDate.setText(replyBean.time);
        replyContent.setText(replyBean.content);
        if (isDiverShow) {
            imBackDivider.setVisibility(View.VISIBLE);
        } else {
            imBackDivider.setVisibility(View.GONE);
        }
        return replyView;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedBackBean item = mData.get(position);
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.feedBackDate.setText(item.time);
        viewHolder.feedBackContent.setText(item.content);
        // Any one of these hides the replies: a replyCount of 0 hides them even when replyList has
        // entries.
        if (item.replyCount == 0 || item.replyList == null || item.replyList.size() == 0) {
            viewHolder.imBackDivider.setVisibility(View.GONE);
            // Clears replies left from a recycled holder's earlier entry.
            viewHolder.llReply.removeAllViews();
            viewHolder.llReply.setVisibility(View.GONE);
        } else {
            viewHolder.imBackDivider.setVisibility(View.VISIBLE);
            viewHolder.llReply.setVisibility(View.VISIBLE);
            // Cleared before adding, or a recycled holder would keep the previous entry's replies
            // above the new ones.
            viewHolder.llReply.removeAllViews();
            int index = 0;
            int size = item.replyList == null ? 0 : item.replyList.size();
            // The last reply is shown without a divider
            for (FeedBackBean replyBean : item.replyList) {
                index++;
                // For example, with 3 replies the first two get a divider and the third gets none.
                if (index == size) {
                    viewHolder.llReply.addView(createReplyView(replyBean, false));
                } else {
                    viewHolder.llReply.addView(createReplyView(replyBean, true));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_feed_back, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        TextView feedBackDate;
        TextView feedBackContent;
        ImageView imBackDivider;
        LinearLayout llReply;
        public MyViewHolder(View view) {
            super(view);
            userName = (TextView) view.findViewById(R.id.user_name);
            feedBackDate = (TextView) view.findViewById(R.id.feed_back_date);
            feedBackContent = (TextView) view.findViewById(R.id.feed_back_content);
            imBackDivider = (ImageView) view.findViewById(R.id.im_back_divider);
            llReply = (LinearLayout) view.findViewById(R.id.ll_reply);
        }
    }
    class Holder {
        TextView userName;
        TextView feedBackDate;
        TextView feedBackContent;
        ImageView imBackDivider;
        LinearLayout llReply;
    }
}
