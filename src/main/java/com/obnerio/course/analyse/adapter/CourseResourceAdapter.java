/*
 * Displays per-user browse statistics, one ResourceStatisticBean per row. Callers replace the list
 * through setData and then must call notifyDataSetChanged themselves, because setData does not
 * notify. Rows are inflated in onCreateViewHolder, and onBindViewHolder copies username, count and
 * time into the row. A row click is mapped back to its bean at click time and passed to an
 * optional OnItemClickListener.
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
import com.obnerio.course.analyse.bean.ResourceStatisticBean;
import com.obnerio.course.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CourseResourceAdapter extends RecyclerView.Adapter<CourseResourceAdapter.ViewHolder> {

    /**
     * The list starts out empty but may be set to null by setData. Every reader checks for null,
     * so null means zero rows.
     */
    private List<ResourceStatisticBean> mData = new ArrayList<>();

    public void setData(List<ResourceStatisticBean> data) {
        // The caller's list is kept by reference and not copied. Later changes to it show up at
        // the next bind.
        this.mData = data;
    }

    private OnItemClickListener<ResourceStatisticBean> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<ResourceStatisticBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_course_resource_browse_statistics_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An out-of-range position or a null bean returns early, leaving whatever the recycled row
        // last displayed.
        if (mData == null || mData.size() <= position) return;
        ResourceStatisticBean bean = mData.get(position);
        if (bean == null) return;
        holder.tvStuName.setText(bean.getUsername());
        holder.tvBrowseCount.setText(bean.getCount());
        holder.tvBrowseTime.setText(bean.getTimelengthsecond());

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

        /**
         * Bound through the generated binding, which applies debouncing before this method runs.
         */
        @OnClick(R.id.layout)
        void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (mOnItemClickListener != null) {
                // getLayoutPosition can be -1 while the row is not laid out. The range check then
                // skips the callback, and it also skips when the list has shrunk, for example a
                // click at position 5 after the list became 3 long.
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
