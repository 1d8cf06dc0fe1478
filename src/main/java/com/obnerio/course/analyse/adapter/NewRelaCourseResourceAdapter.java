/*
 * Displays related-resource statistics, one RelaResourceStatisticBean per row. It follows the same
 * flow as CourseResourceAdapter with a different bean and row layout. setData stores the list
 * without notifying, onBindViewHolder fills three text fields, and row clicks are resolved to a
 * bean and passed to an optional listener. The view ids do not match the content: the name view
 * shows the resource name, the count view shows the user count, and the time view shows the count.
 */
package com.obnerio.course.analyse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.analyse.bean.RelaResourceStatisticBean;
import com.obnerio.course.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewRelaCourseResourceAdapter extends RecyclerView.Adapter<NewRelaCourseResourceAdapter.ViewHolder> {

    /**
     * Starts empty but can become null through setData. Every read treats null as zero rows.
     */
    private List<RelaResourceStatisticBean> mData = new ArrayList<>();

    public void setData(List<RelaResourceStatisticBean> data) {
        this.mData = data;
    }

    private OnItemClickListener<RelaResourceStatisticBean> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<RelaResourceStatisticBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_course_resource_browse_statistics_item_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An out-of-range position or a null bean leaves the recycled row with its earlier text.
        if (mData == null || mData.size() <= position) return;
        RelaResourceStatisticBean bean = mData.get(position);
        if (bean == null) return;
        holder.tvStuName.setText(bean.getResourcename());
        holder.tvBrowseCount.setText(bean.getUsercount());
        holder.tvBrowseTime.setText(bean.getCount());
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvStuName)
        TextView tvStuName;
        @BindView(R.id.tvBrowseCount)
        TextView tvBrowseCount;
        @BindView(R.id.tvBrowseTime)
        TextView tvBrowseTime;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.layout)
        void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (mOnItemClickListener != null) {
                // -1 or an index beyond a shortened list skips the callback. For example, a click
                // on row 4 after the list was replaced by two items does nothing.
                int position = getLayoutPosition();
                if (mData != null && position >= 0 && position < mData.size()) {
                    mOnItemClickListener.onItemClick(position,
                            mData.get(position), view);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
