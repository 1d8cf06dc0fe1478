/*
 * Shows a tree of collection entries up to five levels deep as a flat RecyclerView list. Expanding
 * a row splices its children into mDataSet right after it, and collapsing removes them, together
 * with the rows of any expanded descendants. onBindViewHolder indents each row by its typeLevel
 * and picks an expand, collapse or leaf icon, plus a connector image whose visibility depends on
 * the level of the next row. A row click calls dispatchClick, which edits the list, sends range
 * notifications and asks the scroll listener to scroll; the click handler then repaints the
 * clicked row's own icons by hand.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.TestCollectionActivity;
import com.tortetec.exam_android.entity.Collection;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.LinkedList;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.TextViewHolder>{
    /**
     * Receives the index to scroll to after each expand or collapse; the setter takes
     * ClassicErrorAdapter's listener type, not the OnScrollToListener declared in this class.
     */
    private ClassicErrorAdapter.OnScrollToListener onScrollToListener;
    private  boolean isShow = false;
    private int compareValue = 0;
    /**
     * Row count gathered by removeAllChildren during one collapse; dispatchClick zeroes it before
     * the removal and then reports exactly that many removed rows.
     */
    int size =0;
    /**
     * Visible rows in display order; the item at index i is bound to adapter position i, so every
     * insert or removal here has to be matched by a notify call.
     */
    private LinkedList<Collection> mDataSet = new LinkedList<>();
    public void setOnScrollToListener(ClassicErrorAdapter.OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }
    private Context context;
    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder and the see-button click, which read resources and start an
        // activity with it; RecyclerView creates a holder before binding it, so this is set by
        // then.
        context = parent.getContext();
        return new TextViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collect_lv_item_parent, parent, false));
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position2) {
        // This uses the adapter position passed in. The click listener below looks up the row's
        // current index to look at the neighbouring row.
        final int position = position2;
        final Collection item = mDataSet.get(position);
        // The name is parsed as HTML, so markup in it is rendered rather than shown literally.
        holder.title.setText(Html.fromHtml(item.name));
        // Concatenation hands setText a String, so a numeric count is shown as text instead of
        // being taken as a string resource id.
        holder.num.setText(item.num+"");
        // Default icon set before the level branches; recycled holders would otherwise keep the
        // icon of the row they last showed, and levels outside 1 to 5 keep this one.
        holder.imageView2.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_classic_add_01));
        // Level 1 rows get a 20 px left margin, and each deeper level adds 20 more, up to 100 for
        // level 5; the cast requires relayout's parent to be a LinearLayout.
        if(item.typeLevel==1){
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams a = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            a.setMargins(20, a.topMargin, a.rightMargin, a.bottomMargin);
            holder.relayout.setLayoutParams(a);
            if(item.isExpand()){
                holder.imageView1.setVisibility(View.INVISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
            }else {
                holder.imageView1.setVisibility(View.INVISIBLE);
                holder.imageView3.setVisibility(View.INVISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_01);
            }
            // A row without children gets the leaf icon whatever its expand flag says.
            if (item.hasChild()==false){
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }

        }

        // Only top-level rows show the divider and the black title; both are set on every bind
        // because holders are reused across levels.
        if (item.typeLevel==1){
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
            holder.line_lin.setVisibility(View.VISIBLE);
        }else {
            holder.title.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.line_lin.setVisibility(View.GONE);
        }
        // The listener captures this row's item and holder. The range notifications in
        // dispatchClick cover only the inserted or removed rows, so the clicked row is not rebound
        // and its icons are updated here instead.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                compareValue = mDataSet.size();
                isShow = true;
                boolean isExpand = dispatchClick(mDataSet, item);
                // Looked up after dispatchClick, so after an expand the next neighbour is the
                // first child: for a level 2 row at index 1 with level 3 children, index 2 becomes
                // level 3, neither neighbour rule fires and imageView3 stays visible.
                final int position = mDataSet.indexOf(item);
                // Rows without children, and level 5 rows, match no branch, so their own icons are
                // not repainted.
                if(item.typeLevel == 1 && item.hasChild()){

                    if(isExpand){
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView1.setVisibility(View.INVISIBLE);
                    }else {
                        holder.imageView1.setVisibility(View.INVISIBLE);
                        holder.imageView3.setVisibility(View.INVISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_01);
                    }
                }else if (item.typeLevel == 2 && item.hasChild()){
                    if(isExpand){
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                    }else {
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                    }
                    // A following level 1 row hides the connector, a following sibling at the same
                    // level shows it, and a deeper row leaves the visibility set just above.
                    if(position+1 <mDataSet.size()){
                        if (mDataSet.get(position+1).typeLevel==1){
                            holder.imageView3.setVisibility(View.INVISIBLE);
                        }
                        if(mDataSet.get(position+1).typeLevel==2){
                            holder.imageView3.setVisibility(View.VISIBLE);
                        }
                    }
                    // The last row has no successor, so its connector is hidden.
                    if(position == mDataSet.size()-1){
                        holder.imageView3.setVisibility(View.INVISIBLE);
                    }
                }else if (item.typeLevel == 3 && item.hasChild()){
                    if(isExpand){
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                    }else {
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                    }
                    if(position+1 <mDataSet.size()){
                        if (mDataSet.get(position+1).typeLevel==1){
                            holder.imageView3.setVisibility(View.INVISIBLE);
                        }
                        if(mDataSet.get(position+1).typeLevel==3){
                            holder.imageView3.setVisibility(View.VISIBLE);
                        }
                        if(mDataSet.get(position+1).typeLevel==3){
                            holder.imageView3.setVisibility(View.VISIBLE);
                        }
                    }
                    if(mDataSet.size() -1 == position){
                        holder.imageView3.setVisibility(View.INVISIBLE);
                    }
                }else if (item.typeLevel == 4 && item.hasChild()){
                    if(isExpand){
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                    }else {
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                    }
                    if(position+1 < mDataSet.size()){
                        if (mDataSet.get(position+1).typeLevel==1){
                            holder.imageView3.setVisibility(View.INVISIBLE);
                        }
                        if(mDataSet.get(position+1).typeLevel==4){
                            holder.imageView3.setVisibility(View.VISIBLE);
                        }
                        // A level 5 row after a level 4 row also keeps the connector shown.
                        if(mDataSet.get(position+1).typeLevel==5){
                            holder.imageView3.setVisibility(View.VISIBLE);
                        }
                    }
                    if(mDataSet.size() -1 == position){
                        holder.imageView3.setVisibility(View.INVISIBLE);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Opens TestCollectionActivity for this entry, passing its id under the extra key typeId.
        holder.textViewSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(context, TestCollectionActivity.class);
                intent.putExtra("typeId",item.id);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        if(item.typeLevel == 2){
            LinearLayout.LayoutParams a = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            a.setMargins(40, a.topMargin, a.rightMargin, a.bottomMargin);
            holder.relayout.setLayoutParams(a);
            if(item.isExpand()){
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
            }else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }
            if (item.hasChild()==false){
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }
            // Example for rows [L1, L2, L3, L2, L1]: the L2 at index 1 is followed by L3, so no
            // rule fires and imageView3 stays visible; the L2 at index 3 is followed by L1, so it
            // is hidden.
            if(position+1 < mDataSet.size()){
                if (mDataSet.get(position+1).typeLevel==1){
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
                if(mDataSet.get(position+1).typeLevel==2){
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            // The last row has no successor, so its connector is hidden.
            if(position == mDataSet.size()-1){
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }
        if(item.typeLevel == 3){
            LinearLayout.LayoutParams a = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            a.setMargins(60, a.topMargin, a.rightMargin, a.bottomMargin);
            if (item.isExpand()){
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
            }else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }
            if (item.hasChild()==false){
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }

            if(position+1 < mDataSet.size()){
                if (mDataSet.get(position+1).typeLevel==1){
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
                if(mDataSet.get(position+1).typeLevel==3){
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
                if(mDataSet.get(position+1).typeLevel==3){
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            if(mDataSet.size() -1 == position){
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }

        if(item.typeLevel == 4){
            LinearLayout.LayoutParams a = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            a.setMargins(80, a.topMargin, a.rightMargin, a.bottomMargin);
            if (item.isExpand()){
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
            }else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }
            if (item.hasChild()==false){
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }

            if(position+1 < mDataSet.size()){
                if (mDataSet.get(position+1).typeLevel==1){
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
                if(mDataSet.get(position+1).typeLevel==4){
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
                if(mDataSet.get(position+1).typeLevel==5){
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            if(mDataSet.size() -1 == position){
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }
        // Level 5 rows are drawn as leaves: a fixed icon, with no check of the expand flag or of
        // children.
        if(item.typeLevel == 5){
            LinearLayout.LayoutParams a = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            a.setMargins(100, a.topMargin, a.rightMargin, a.bottomMargin);
            holder.relayout.setLayoutParams(a);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_03);
            if(position+1 < mDataSet.size()){
                if (mDataSet.get(position+1).typeLevel==1){
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
                if(mDataSet.get(position+1).typeLevel==5){
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            if(mDataSet.size() -1 == position){
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Toggles item between expanded and collapsed and returns the new state: true after inserting
     * its direct children, false after removing them. Null arguments or a childless item return
     * false and change nothing. If item is not in the list, indexOf gives -1 and insertPosition
     * becomes 0.
     */
    public boolean dispatchClick(LinkedList<Collection> mDataSet, Collection item) {
        if (mDataSet == null || item == null)
            return false;
        if (!item.hasChild())
            return false;
        int insertPosition = mDataSet.indexOf(item) + 1;
        if (item.expand) {
            // Reset so the count covers only this collapse.
            size = 0;
            item.setExpand(false);
            removeAllChildren(mDataSet, item);
            // Example: an item with 3 children, one of them expanded with 2 children of its own;
            // removeAllChildren counts 2, then 3, so 5 rows are reported removed starting at
            // insertPosition.
            notifyItemRangeRemoved(insertPosition, size);
            // Collapsing scrolls to the item itself, while expanding scrolls to its first child.
            if (onScrollToListener != null)
                onScrollToListener.scrollTo(insertPosition - 1);
            return false;
        } else {
            item.setExpand(true);
            // Only direct children are inserted, right after the item; deeper levels appear when
            // those children are clicked in turn.
            mDataSet.addAll(insertPosition, item.children);
            notifyItemRangeInserted(insertPosition, item.children.size());
            if (onScrollToListener != null)
                onScrollToListener.scrollTo(insertPosition);
            return true;
        }
    }
    /**
     * Depth first: expanded descendants are collapsed and removed before this item's own children,
     * and each call adds its child count to size. removeAll drops every list element equal to one
     * of the children.
     */
    protected void removeAllChildren(LinkedList<Collection> mDataSet, Collection item) {
        try {
            item.expand = false;
            // Taken before the recursion, so it is this item's direct child count only.
            int cout = item.children.size();
            for (Collection children : item.children) {
                if (children.hasChild() && children.isExpand()) {
                    children.setExpand(false);
                    removeAllChildren(mDataSet, children);
                }

            }
            size += cout;

            mDataSet.removeAll(item.children);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public interface OnScrollToListener {
        void scrollTo(int position);
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataSet == null ? 0 : mDataSet.size();
    }
    /**
     * Inserts at an index and notifies just that range; insertPosition has to be between 0 and the
     * current size.
     */
    public void addAll(List<Collection> collections, int insertPosition) {
        mDataSet.addAll(insertPosition, collections);
        notifyItemRangeInserted(insertPosition, collections.size());
    }
    public void addAll(LinkedList<Collection> collections) {
        // Uses the caller's list object itself, not a copy, and redraws every row; later expand
        // and collapse calls edit that same list.
        mDataSet = collections;
        notifyDataSetChanged();
    }
    /**
     * Looks up each child view once per inflated row; the casts expect the view types in
     * collect_lv_item_parent.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView title,num,textViewSee;
        ImageView imageView1,imageView2,imageView3;
        public LinearLayout line_lin;
        LinearLayout layout;
        RelativeLayout relayout;
        public TextViewHolder(View itemView) {
            super(itemView);
            textViewSee = itemView.findViewById(R.id.classic_see);
            title = (TextView) itemView.findViewById(R.id.classic_error_title);
            num = (TextView) itemView.findViewById(R.id.classic_error_num);
            imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
            imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
            imageView3 = (ImageView) itemView.findViewById(R.id.imageView3);
            layout = (LinearLayout) itemView.findViewById(R.id.classic_error_container);
            relayout = (RelativeLayout) itemView.findViewById(R.id.relayout);
            line_lin = itemView.findViewById(R.id.line_lin);
        }
    }
}
