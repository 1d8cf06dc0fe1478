/*
 * Lists document search results for linking, each with a check box, plus footer rows that have an
 * empty id. getItemViewType and onBindViewHolder use the same empty-id test, so footer holders are
 * created from another layout and never bound. Checking or unchecking an item flips its check
 * state, tells the optional RelationItemOnClickListener, and redraws that row. Tapping the row
 * passes its position to the same listener.
 */
package com.rw.learning.platform.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.event.RelationItemOnClickListener;
import com.rw.learning.platform.model.RelationSearchItem;

import java.util.ArrayList;

public class DocSearchAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<RelationSearchItem> mdata = new ArrayList<>();
    /**
     * View type for the footer row, chosen when an item's id is empty.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Optional; while it is null, toggles still change the item but nothing is reported.
     */
    private RelationItemOnClickListener<RelationSearchItem> relationItemOnClickListener;
    public void setRelationItemOnClickListener(RelationItemOnClickListener<RelationSearchItem> relationItemOnClickListener) {
        this.relationItemOnClickListener = relationItemOnClickListener;
    }
    @Override public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two returned by getItemViewType.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_search_doc_item, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_not_more_resource, parent, false);
            // Footer rows reuse ViewHolder, but their fields are never touched because
            // onBindViewHolder skips empty-id rows.
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Same empty-id test as getItemViewType, so only holders built from the item layout reach
        // the casts and setText calls below.
        if (!TextUtils.isEmpty(mdata.get(position).getId())) {
            final RelationSearchItem item = mdata.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Title, source and info may carry HTML markup, which Html.fromHtml turns into styled
            // text.
            viewHolder.titleView.setText(Html.fromHtml(item.getTitle()));
            viewHolder.sourceView.setText(Html.fromHtml(item.getSource()));
            viewHolder.infoView.setText(Html.fromHtml(item.getInfo()));
            // A flag of "1" shows the disabled icon, and the click handler checks the flag again,
            // so such items can never be toggled.
            if ("1".equals(item.getFlag())) {
                viewHolder.checkboxView.setImageResource(R.mipmap.icon_check_disable);
                viewHolder.checkboxView.setClickable(false);
            } else {
                if (item.isChechBox()) {
                    viewHolder.checkboxView.setImageResource(R.mipmap.icon_checked);
                } else {
                    viewHolder.checkboxView.setImageResource(R.mipmap.icon_checkbox);
                }
            }

            viewHolder.checkboxView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"1".equals(item.getFlag())) {
                        // For example, an unchecked item becomes checked, onSelect gets (item,
                        // true), and the row is rebound to show the checked icon.
                        boolean checked = !item.isChechBox();
                        item.setChechBox(checked);
                        if (relationItemOnClickListener != null) {
                            relationItemOnClickListener.onSelect(item, checked);
                        }
                        notifyItemChanged(position);
                    }
                }
            });
            viewHolder.allView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (relationItemOnClickListener != null) {
                        // Passes the position captured when the row was bound, not the item
                        // itself.
                        relationItemOnClickListener.onSearchListClick(position);
                    }
                }
            });
        }
    }

    @Override public int getItemCount() {
        // Footer rows count as items, since they are part of mdata.
        return mdata.size();
    }

    @Override public int getItemViewType(int position) {
        if (TextUtils.isEmpty(mdata.get(position).getId())) {
            return TYPE_NOT_HAS_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout allView;
        ImageView checkboxView;
        TextView titleView;
        TextView sourceView;
        TextView infoView;

        public ViewHolder(View itemView) {
            super(itemView);
            allView = (RelativeLayout) itemView.findViewById(R.id.all_view);
            checkboxView = (ImageView) itemView.findViewById(R.id.im_checkbox);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            sourceView = (TextView) itemView.findViewById(R.id.tv_author);
            infoView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter to redraw.
     */
    public void setData(ArrayList<RelationSearchItem> data) {
        this.mdata = data;
    }
}
