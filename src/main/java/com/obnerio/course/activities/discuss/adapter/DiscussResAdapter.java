/*
 * Shows a discussion's attached resources as rows, each with a name and a file-type icon, and
 * reports row taps to a listener. The caller sets the list and the listener through setters;
 * setmData does not notify the view. Each click reads the holder's position at tap time, so
 * recycled holders report the row they currently show.
 */
package com.obnerio.course.activities.discuss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.ResBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class DiscussResAdapter extends RecyclerView.Adapter<DiscussResAdapter.DiscussResViewHolder> {
    private List<ResBean> mData;
    /**
     * Typed with the nested OnItemClickListener declared below, not the listener type that
     * DiscussAdapter imports.
     */
    private OnItemClickListener<ResBean> mOnItemClickListener;

    public void setmData(List<ResBean> mData) {
        this.mData = mData;
    }

    public void setmOnItemClickListener(OnItemClickListener<ResBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public DiscussResViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discuss_res_item, parent, false);
        DiscussResViewHolder holder = new DiscussResViewHolder(view);
        // The tap is reported only when a listener is set and the holder still has a position; the
        // analytics call runs on every tap either way.
        view.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(position, mData.get(position), v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(DiscussResViewHolder holder, int position) {
        holder.tvName.setText(mData.get(position).getName());
        // Matching is exact and case-sensitive. Any other type, such as "PDF" or "txt", shows
        // no icon.
        if ("xlsx".equals(mData.get(position).getFiletype()) || "xls".equals(mData.get(position).getFiletype())) {
            holder.ivType.setImageResource(R.mipmap.icon_discuss_res_xls);
        } else if ("pptx".equals(mData.get(position).getFiletype()) || "ppt".equals(mData.get(position).getFiletype())) {
            holder.ivType.setImageResource(R.mipmap.icon_discuss_res_ppt);
        } else if ("docx".equals(mData.get(position).getFiletype()) || "doc".equals(mData.get(position).getFiletype())) {
            holder.ivType.setImageResource(R.mipmap.icon_discuss_res_word);
        } else if ("pdf".equals(mData.get(position).getFiletype())) {
            holder.ivType.setImageResource(R.mipmap.icon_discuss_res_pdf);
        } else {
            // Clearing the drawable stops a recycled holder from keeping the icon of its previous
            // row.
            holder.ivType.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Receives the tapped position, the bean at that position and the tapped row view.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View view);
    }

    static class DiscussResViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivType)
        ImageView ivType;
        @BindView(R.id.tvName)
        TextView tvName;

        DiscussResViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
