/*
 * Lists resource tags as tappable rows that show each tag's name and resource count, plus a footer
 * row. Entries with an empty name become the "no more" footer and are not bound. The click
 * listener is attached once per holder when the holder is created, and it reports the tag at the
 * holder's current position, so it stays correct after rows move. setData swaps the list reference
 * without notifying the RecyclerView.
 */
package com.rw.learning.platform.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.TagBean;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ResourceTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;

    private List<TagBean> mData = new ArrayList<>();
    private OnItemClickListener<TagBean> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<TagBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tag_catalog,
                    parent, false);
            holder = new ViewHolder(view);
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Only tag rows get a click listener; footer rows have none from this adapter.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getLayoutPosition is read at click time rather than captured at bind, so
                        // the reported index and tag match what is on screen when tapped.
                        final int position = viewHolder.getLayoutPosition();
                        onItemClickListener.onItemClick(position, mData.get(position), v);
                    }
                }
            });
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent,
                            false);
            // Footer holders also use ViewHolder, built here from the footer layout.
            holder = new ViewHolder(view) {
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is the same empty-name test as getItemViewType, so footer rows skip binding.
        if (!TextUtils.isEmpty(mData.get(position).getName())) {
            TagBean item = mData.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // The label reads "name(count)": name "Anatomy" with count "12" shows "Anatomy(12)".
            // If the count is empty, only the name is shown.
            if (!TextUtils.isEmpty(item.getName())
                    && !TextUtils.isEmpty(item.getRescount())) {
                viewHolder.nameView.setText(String.format("%s(%s)", item.getName(), item.getRescount()));
            } else {
                viewHolder.nameView.setText(item.getName());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty name is what marks the footer entry.
        return TextUtils.isEmpty(mData.get(position).getName()) ? TYPE_NOT_HAS_LOAD_MORE : TYPE_ITEM;
    }

    public void setData(List<TagBean> data) {
        this.mData = data;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout allView;
        TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);

            allView = (RelativeLayout) itemView.findViewById(R.id.rl_catalog_name);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
