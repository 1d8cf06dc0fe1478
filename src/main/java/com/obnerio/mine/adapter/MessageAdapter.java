/*
 * Shows push messages in a RecyclerView, choosing for each item between a message row and a "no
 * more" footer row. getItemViewType gives the footer type to any item whose action is empty, and
 * onBindViewHolder fills only message rows with content, time and an unread badge. Clicks on a row
 * go through ViewHolder.onClick to the listener, which receives the row's position and item.
 * setmData stores the caller's list itself, so the caller must notify the adapter after changing
 * it.
 */
package com.obnerio.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.mine.bean.PushLogList;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 2;//普通 Item View;
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;//不显示加载更多
    private List<PushLogList> mData;
    private OnItemClickListener<PushLogList> itemClickListener;

    public MessageAdapter(){
        // Starting with an empty list makes getItemCount return 0 before any data is set.
        mData = new ArrayList<>();
    }

    public void setItemClickListener(OnItemClickListener<PushLogList> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void setmData(List<PushLogList> mData) {
        // A null list shows as empty because getItemCount returns 0 for it, so no position is ever
        // requested.
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
    /**
     * 判断界面显示Item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // The type depends only on the action, wherever the item sits in the list; for example,
        // actions "a" and "" give types 2 and 1.
        if (TextUtils.isEmpty(mData.get(position).getAction())) {
            return TYPE_NOT_HAS_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    /** 创建ViewHolder */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_item, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreViewHolder(view);
        }

        // getItemViewType produces only the two types handled above, so this line is not reached
        // for this adapter's own items.
        return null;
    }

    /**
     * 数据的绑定显示
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows carry no data, so binding stops here.
        if (getItemViewType(position) == TYPE_NOT_HAS_LOAD_MORE) {
            return;
        } else if (getItemViewType(position) == TYPE_ITEM) {
            PushLogList list = mData.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.tvContent.setText(list.getPushcontent());
            viewHolder.tvTime.setText(list.getAddtime());

            String isNew = list.getReadflag();
            // The badge shows only when readflag is exactly "0"; null, empty or any other value
            // hides it. Both branches set visibility because a recycled row may still show the
            // previous item's badge.
            if (!StringUtils.isEmpty(isNew) && "0".equals(isNew)) {
                viewHolder.tvIsNew.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvIsNew.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The class is inner rather than static so onClick can reach itemClickListener and mData.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvIsNew)
        TextView tvIsNew;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.rlParent)
        RelativeLayout rlParent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.rlParent})
        void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (itemClickListener != null) {
                // The position as currently laid out is used as the index into mData.
                int type = getLayoutPosition();
                itemClickListener.onItemClick(type, mData.get(type), view);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
