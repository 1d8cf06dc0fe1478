/*
 * Shows TagBean entries in a RecyclerView. Entries with a non-empty name become clickable tag rows
 * showing the name and resource count, and entries with an empty name become a NoMoreViewHolder
 * footer. Click listeners are set once per holder in onCreateViewHolder; they look up the entry
 * from the layout position when tapped and report it to OnItemClickListener. setData only replaces
 * the list and does not refresh the view.
 */
package com.obnerio.course.courseware.study.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.courseware.study.bean.TagBean;
import com.obnerio.course.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ResourceTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType chooses the type from the name: an empty name gives the footer, otherwise a
     * tag row.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 0X001;
    private static final int TYPE_ITEM = 0X002;
    private List<TagBean> mData =new ArrayList<>();
    private OnItemClickListener<TagBean> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<TagBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_tag_catalog, viewGroup, false);
            ViewHolder tagHolder = new ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (onItemClickListener != null) {
                        // Reading the position at click time keeps the right entry after the
                        // holder has been reused for another row.
                        int layoutPosition = tagHolder.getLayoutPosition();
                        onItemClickListener.onItemClick(layoutPosition, mData.get(layoutPosition), v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return tagHolder;
        } else if (i == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_not_more_resource, viewGroup, false);
            return new NoMoreViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Footer entries are those with an empty name, the same test getItemViewType uses.
        // Returning here avoids casting a NoMoreViewHolder to ViewHolder.
        if(TextUtils.isEmpty(mData.get(i).getName())){
            return;
        }
        TagBean resourece = mData.get(i);
        ViewHolder holder = (ViewHolder) viewHolder;
        if(!TextUtils.isEmpty(resourece.getName())&&!TextUtils.isEmpty(resourece.getRescount())){
            // Name and count are joined, e.g. "Video" and "12" give "Video(12)". With no count,
            // the name alone is shown.
            holder.tvName.setText(String.format("%s(%s)",resourece.getName(), resourece.getRescount()));
        } else {
            holder.tvName.setText(resourece.getName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setData(null), counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TextUtils.isEmpty(mData.get(position).getName()) ? TYPE_NOT_HAS_LOAD_MORE : TYPE_ITEM;
    }

    public void setData(List<TagBean> mData) {
        this.mData = mData;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
