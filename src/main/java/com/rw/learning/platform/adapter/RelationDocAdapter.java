/*
 * Shows related documents. Items with a non-empty ISBN code become document rows with cover,
 * title, creator and introduction. An item with an empty code becomes the "no more resources"
 * footer. getItemViewType and onBindViewHolder use the same ISBN test, so each item's layout and
 * binding agree. A tap on a document row reports its position to the RelationItemOnClickListener.
 * setData replaces the list by reference and the caller notifies the adapter.
 */
package com.rw.learning.platform.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.event.RelationItemOnClickListener;
import com.rw.learning.platform.model.RelationItem;
import com.rw.learning.utils.Utils;

import java.util.ArrayList;

public class RelationDocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type for items with no ISBN code, drawn with the footer layout and never bound with data.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Empty by default so getItemCount is 0 until setData supplies a list.
     */
    private ArrayList<RelationItem> mData = new ArrayList<RelationItem>();


    private RelationItemOnClickListener relationItemOnClickListener;

    public void setRelationItemOnClickListener(RelationItemOnClickListener relationItemOnClickListener) {
        this.relationItemOnClickListener = relationItemOnClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts share one holder class; in the footer layout, the views it looks up can
        // come back null, which is harmless because footer rows are never bound.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_relation_doc_item, parent, false);

            return new ViewHolder(view) {
            };

        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View bookView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_not_more_resource, parent, false);
            ViewHolder bookListViewHolder = new ViewHolder(bookView) {
            };
            return bookListViewHolder;
        }
        // Not reached for types from getItemViewType, which only returns the two types handled
        // above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Footer rows skip binding entirely, since their layout has no document fields to fill.
        if (!TextUtils.isEmpty(mData.get(position).getIsbncode())) {

            RelationItem relationDocAdapterModel = mData.get(position);


            ViewHolder viewHolder = (ViewHolder) holder;


            viewHolder.nameView.setText(relationDocAdapterModel.getMaintitle());


            viewHolder.authorView.setText(relationDocAdapterModel.getCreator());

            viewHolder.destView.setText(relationDocAdapterModel.getIntroduction());

            // The listener passes the position from this bind, so after list changes the adapter
            // must rebind for positions to stay current.
            viewHolder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (relationItemOnClickListener != null) {
                        relationItemOnClickListener.onListClick(position);
                    }
                }
            });


            String imagePath = relationDocAdapterModel.getPath();

            // The same default picture covers both loading and a failed load.
            Utils.showImage(imagePath, R.mipmap.home_bg_default, R.mipmap.home_bg_default, viewHolder.imageView);
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A null or empty ISBN code selects the footer type.
        if (TextUtils.isEmpty(mData.get(position).getIsbncode()))
            return TYPE_NOT_HAS_LOAD_MORE;
        return TYPE_ITEM;
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        View parentView;

        RelativeLayout allView;

        ImageView imageView;

        TextView nameView;

        TextView authorView;

        TextView destView;

        public ViewHolder(final View itemView) {
            super(itemView);
            allView = ((RelativeLayout) itemView.findViewById(R.id.parent_view));

            imageView = (ImageView) itemView.findViewById(R.id.im_cover);
            nameView = ((TextView) itemView.findViewById(R.id.tv_name));
            authorView = ((TextView) itemView.findViewById(R.id.tv_author));
            destView = ((TextView) itemView.findViewById(R.id.tv_desc));

        }


    }

    /**
     * Stores the caller's list without copying or refreshing.
     */
    public void setData(ArrayList<RelationItem> data) {
        this.mData = data;
    }
}
