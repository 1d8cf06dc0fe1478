/*
 * Shows RelaResourceStatisticBean rows in a RecyclerView, one row per related resource. It reuses
 * the user-statistics row layout, so the views named for student, browse count and browse time
 * hold the resource name, user count and open count. setData swaps in a whole list and redraws. A
 * tap hands the listener the row's position and bean.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.RelaResourceStatisticBean;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per related resource of a course's statistics: name, users, times opened.
 */
public class NewRelaCourseResourceAdapter extends RecyclerView.Adapter<NewRelaCourseResourceAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Starts empty so getItemCount is 0 before setData; a null from setData also counts as 0.
     */
    private List<RelaResourceStatisticBean> mData = new ArrayList<>();
    private OnItemClickListener<RelaResourceStatisticBean> mOnItemClickListener;

    public NewRelaCourseResourceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show only after another
     * notify call.
     */
    public void setData(List<RelaResourceStatisticBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<RelaResourceStatisticBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.rw_item_resource_statistic, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RelaResourceStatisticBean bean = mData.get(position);
        // Column mapping differs from CourseResourceAdapter: name, then users, then opens, in the
        // same three views.
        holder.tvStuName.setText(bean.getResourcename());
        holder.tvBrowseCount.setText(bean.getUsercount());
        holder.tvBrowseTime.setText(bean.getCount());
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Non-static so each holder reads the adapter's current mData and listener at tap time.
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
                    // -1 means the holder has no laid-out position yet or any more; such taps are
                    // dropped by the check below.
                    int position = getLayoutPosition();
                    if (mOnItemClickListener != null && position >= 0) {
                        mOnItemClickListener.onItemClick(position, mData.get(position), v);
                    }
                }
            });
        }
    }
}
