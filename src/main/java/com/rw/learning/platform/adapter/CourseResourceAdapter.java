/*
 * Shows ResourceStatisticBean rows in a RecyclerView, one row per user. setData swaps in a whole
 * list and redraws, and onBindViewHolder copies the user name, open count and time length into
 * three text views. A tap on a row hands the listener the row's position and bean. The list and
 * the listener are adapter fields that the inner holders read at tap time, so a tap sees the list
 * and listener last set.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.ResourceStatisticBean;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per user of a resource's statistics: name, times opened, time spent.
 */
public class CourseResourceAdapter extends RecyclerView.Adapter<CourseResourceAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Starts empty so getItemCount is 0 before setData; setData may also put null here, which
     * getItemCount treats as 0 as well.
     */
    private List<ResourceStatisticBean> mData = new ArrayList<>();
    private OnItemClickListener<ResourceStatisticBean> mOnItemClickListener;

    public CourseResourceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show only after another
     * notify call.
     */
    public void setData(List<ResourceStatisticBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<ResourceStatisticBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.rw_item_resource_statistic, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResourceStatisticBean bean = mData.get(position);
        holder.tvStuName.setText(bean.getUsername());
        holder.tvBrowseCount.setText(bean.getCount());
        holder.tvBrowseTime.setText(bean.getTimelengthsecond());
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Non-static so each holder can read the adapter's current mData and listener when tapped.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvStuName;
        final TextView tvBrowseCount;
        final TextView tvBrowseTime;

        ViewHolder(View itemView) {
            super(itemView);
            tvStuName = itemView.findViewById(R.id.tvStuName);
            tvBrowseCount = itemView.findViewById(R.id.tvBrowseCount);
            tvBrowseTime = itemView.findViewById(R.id.tvBrowseTime);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is -1 while the holder has no laid-out position, e.g.
                    // during a removal; the position >= 0 check then drops the tap instead of
                    // indexing the list with -1.
                    int position = getLayoutPosition();
                    if (mOnItemClickListener != null && position >= 0) {
                        mOnItemClickListener.onItemClick(position, mData.get(position), v);
                    }
                }
            });
        }
    }
}
