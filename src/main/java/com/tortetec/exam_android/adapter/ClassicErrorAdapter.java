/*
 * Shows a tree of MultipleItem rows as one flat RecyclerView list, where each row's typeLevel (1
 * to 5) sets its left indent, text colour, divider and three connector images. Expanding and
 * collapsing work in place on the shared mDataSet: dispatchClick splices an item's direct children
 * in right after it, or removeAllChildren strips every visible descendant, and the matching
 * notifyItemRange call tells RecyclerView which positions changed. The context field is filled in
 * onCreateViewHolder and read by onBindViewHolder and the "see" click, which RecyclerView runs
 * only after a holder exists. An optional OnScrollToListener is told which position to scroll to
 * after each toggle.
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
import com.tortetec.exam_android.activity.ErrorChildLibActivity;
import com.tortetec.exam_android.entity.MultipleItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.LinkedList;
import java.util.List;

public class ClassicErrorAdapter extends RecyclerView.Adapter<ClassicErrorAdapter.TextViewHolder> {
    /**
     * Flattened list of the rows now visible, in display order; toggling inserts and removes rows
     * here directly, so positions in it are adapter positions.
     */
    private LinkedList<MultipleItem> mDataSet = new LinkedList<>();
    private Context context;
    private boolean isShow = false;
    /**
     * Running count of rows removed by one collapse; removeAllChildren adds to it on every
     * recursion level and dispatchClick resets it to 0 first.
     */
    int size = 0;
    /**
     * May stay null; every call through it is guarded by a null check.
     */
    private OnScrollToListener onScrollToListener;
    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }
    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so bind code and click listeners can reach resources and start activities without a
        // view at hand.
        context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.classic_error_lv_item_parent, parent, false));
    }

    @Override
    public void onBindViewHolder(final TextViewHolder holder, int i) {
        // The index is captured at bind time and used below to look at the next row and to test
        // whether this row is last. The click listener looks up the row's current index instead.
        final int index = holder.getLayoutPosition();
        final MultipleItem item = mDataSet.get(index);
        // The name is rendered through Html.fromHtml, so markup in it is shown formatted rather
        // than as literal tags.
        holder.title.setText(Html.fromHtml(item.name));
        holder.num.setText(item.num);
        // Default connector icon set before the level branches; level 5 and the expandable levels
        // overwrite it, while rows with any other typeLevel keep it.
        holder.imageView2.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_classic_add_01));
        // Top-level rows use a 20px indent and hide both connector lines; imageView2 shows a minus
        // icon when expanded and a plus when collapsed.
        if (item.typeLevel == 1) {
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            // setMargins takes pixels and only the left margin is changed. Every level branch sets
            // it because holders are recycled, so a view reused from a deeper row would otherwise
            // keep its indent.
            layoutParams.setMargins(20, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            holder.relayout.setLayoutParams(layoutParams);
            if (item.isExpand()) {
                holder.imageView1.setVisibility(View.INVISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
            } else {
                holder.imageView1.setVisibility(View.INVISIBLE);
                holder.imageView3.setVisibility(View.INVISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_01);
            }
            // Checked after the expand state so a row without children always ends with the leaf
            // icon, whatever its expand flag says.
            if (!item.hasChild()) {
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }
        }
        // Colour and divider are set on both branches so a recycled holder never keeps the
        // previous row's styling.
        if (item.typeLevel == 1) {
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
            holder.line_lin.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.line_lin.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind, capturing this bind's item and holder.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Rows without children do nothing on click, but the exit and tracking calls still
                // run so they stay paired with the enter call above.
                if (!item.hasChild()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // dispatchClick changes mDataSet and posts the notifications. The row's index is
                // looked up afterwards, since earlier toggles above it may have shifted it;
                // inserting or removing its own children leaves it unchanged.
                boolean isOpened = dispatchClick(mDataSet, item);
                final int index = mDataSet.indexOf(item);
                // The icons are updated on this holder right away, following the same per-level
                // rules as the bind code below, so the new state shows at once.
                if (item.typeLevel == 1) {
                    if (isOpened) {
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView1.setVisibility(View.INVISIBLE);
                    } else {
                        holder.imageView1.setVisibility(View.INVISIBLE);
                        holder.imageView3.setVisibility(View.INVISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_01);
                    }
                } else if (item.typeLevel == 2) {
                    if (item.hasChild()) {
                        if (isOpened) {
                            holder.imageView3.setVisibility(View.VISIBLE);
                            holder.imageView2.setVisibility(View.VISIBLE);
                            holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                        } else {
                            holder.imageView3.setVisibility(View.VISIBLE);
                            holder.imageView2.setVisibility(View.VISIBLE);
                            holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                        }
                        // After expanding, the next row is the first child. Example: a level-2 row
                        // at index 3 expanded with level-3 children finds level 3 at index 4,
                        // matches neither test, and imageView3 stays visible; if it is collapsed
                        // and index 4 is level 1, the line is hidden.
                        if (index + 1 < mDataSet.size()) {
                            if (mDataSet.get(index + 1).typeLevel == 1) {
                                holder.imageView3.setVisibility(View.INVISIBLE);
                            }
                            if (mDataSet.get(index + 1).typeLevel == 2) {
                                holder.imageView3.setVisibility(View.VISIBLE);
                            }
                        }
                        // The last row in the list never shows the downward connector line.
                        if (index==mDataSet.size()-1){
                            holder.imageView3.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (item.typeLevel == 3) {
                    if (item.hasChild()) {
                        if (isOpened) {
                            holder.imageView3.setVisibility(View.VISIBLE);
                            holder.imageView2.setVisibility(View.VISIBLE);
                            holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                        } else {
                            holder.imageView1.setVisibility(View.VISIBLE);
                            holder.imageView3.setVisibility(View.VISIBLE);
                            holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                        }
                        if (index + 1 < mDataSet.size()) {
                            if (mDataSet.get(index + 1).typeLevel == 1) {
                                holder.imageView3.setVisibility(View.INVISIBLE);
                            }
                            if (mDataSet.get(index + 1).typeLevel == 3) {
                                holder.imageView3.setVisibility(View.VISIBLE);
                            }
                            if (mDataSet.get(index + 1).typeLevel == 3) {
                                holder.imageView3.setVisibility(View.VISIBLE);
                            }
                        }
                        if (mDataSet.size()-1==index){
                            holder.imageView3.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (item.typeLevel == 4) {
                    if (item.hasChild()) {
                        if (isOpened) {
                            holder.imageView3.setVisibility(View.VISIBLE);
                            holder.imageView2.setVisibility(View.VISIBLE);
                            holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                        } else {
                            holder.imageView1.setVisibility(View.VISIBLE);
                            holder.imageView3.setVisibility(View.VISIBLE);
                            holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                        }
                        if (index + 1 < mDataSet.size()) {
                            if (mDataSet.get(index + 1).typeLevel == 1) {
                                holder.imageView3.setVisibility(View.INVISIBLE);
                            }
                            if (mDataSet.get(index + 1).typeLevel == 4) {
                                holder.imageView3.setVisibility(View.VISIBLE);
                            }
                            // A level-4 row followed by either a sibling or a level-5 child keeps
                            // its connector visible.
                            if (mDataSet.get(index + 1).typeLevel == 5) {
                                holder.imageView3.setVisibility(View.VISIBLE);
                            }
                        }
                        if (mDataSet.size()-1==index){
                            holder.imageView3.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Normal exit path; pairs with the enter call at the top of onClick.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens ErrorChildLibActivity for this row, passing its id as "typeId" and its name as
        // "name".
        holder.textViewSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(context, ErrorChildLibActivity.class);
                intent.putExtra("typeId", item.id);
                intent.putExtra("name", item.name);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Levels 2 and 3 indent by 40px, level 4 by 60px and level 5 by 80px. For these levels
        // imageView1 and imageView3 start visible and imageView2 reflects the expand state.
        if (item.typeLevel == 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            layoutParams.setMargins(40, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            holder.relayout.setLayoutParams(layoutParams);
            if (item.isExpand()) {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
            } else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }
            if (!item.hasChild()) {
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }
            // imageView3 then depends on the next row: hidden when it starts a new top-level
            // group, visible when it is a sibling. Example: at index 5 with index 6 at level 1,
            // the line is hidden.
            if (index + 1 < mDataSet.size()) {
                if (mDataSet.get(index + 1).typeLevel == 1) {
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
                if (mDataSet.get(index + 1).typeLevel == 2) {
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            // Checked last so the final row hides the line even when a next-row rule above turned
            // it on.
            if (index==mDataSet.size()-1){
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }
        if (item.typeLevel == 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            layoutParams.setMargins(40, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            holder.relayout.setLayoutParams(layoutParams);
            if (item.isExpand()) {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
            } else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }
            if (!item.hasChild()) {
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }
            if (index + 1 < mDataSet.size()) {
                if (mDataSet.get(index + 1).typeLevel == 1) {
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
                if (mDataSet.get(index + 1).typeLevel == 3) {
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
                if (mDataSet.get(index + 1).typeLevel == 3) {
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            if (mDataSet.size()-1==index){
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }
        if (item.typeLevel == 4) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            layoutParams.setMargins(60, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            holder.relayout.setLayoutParams(layoutParams);
            if (item.isExpand()) {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
            } else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }
            if (!item.hasChild()) {
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }
            if (index + 1 < mDataSet.size()) {
                if (mDataSet.get(index + 1).typeLevel == 1) {
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
                if (mDataSet.get(index + 1).typeLevel == 4) {
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
                if (mDataSet.get(index + 1).typeLevel == 5) {
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            if (mDataSet.size()-1==index){
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }
        // Level-5 rows always get icon_classic_03 and both connector lines, with no expand or leaf
        // check.
        if (item.typeLevel == 5) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            layoutParams.setMargins(80, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            holder.relayout.setLayoutParams(layoutParams);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_03);
            if (index + 1 < mDataSet.size()) {
                if (mDataSet.get(index + 1).typeLevel == 1) {
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
                if (mDataSet.get(index + 1).typeLevel == 5) {
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            if (mDataSet.size()-1==index){
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Toggles the item: collapses it if expanded, otherwise expands it. Returns true when expanded.
    public boolean dispatchClick(LinkedList<MultipleItem> data, MultipleItem item) {
        // Returns false without changing the list for a null list or item, or an item without
        // children.
        if (data == null || item == null || !item.hasChild()) {
            return false;
        }
        // Position of the first child, directly below the item. indexOf matches by equals; if the
        // item is not in the list it returns -1, so pos becomes 0.
        int pos = data.indexOf(item) + 1;
        if (item.expand) {
            // Must be reset before removeAllChildren, which only adds to it.
            size=0;
            item.setExpand(false);
            removeAllChildren(data,item);
            // Example: an item at index 2 with 3 children, one of them expanded with 2 children of
            // its own, gives size 2 + 3 = 5, so positions 3 to 7 are reported removed.
            notifyItemRangeRemoved(pos, size);
            if (null!=onScrollToListener) {
                // After a collapse the list scrolls to the item itself, one above pos.
                onScrollToListener.scrollTo(pos - 1);
            }
            return false;
        } else {
            item.setExpand(true);
            // Only direct children are inserted. Any expanded descendants were collapsed by the
            // earlier removeAllChildren, so they reappear collapsed.
            data.addAll(pos, item.children);
            // Inserted count equals the children list size, matching the addAll just before it.
            notifyItemRangeInserted(pos, item.children.size());
            if (null!=onScrollToListener) {
                onScrollToListener.scrollTo(pos);
            }
            return true;
        }
    }
    /**
     * Depth first, any expanded child is collapsed and its own visible descendants removed before
     * this item's direct children are removed, so every visible descendant row ends up out of the
     * list and counted in size.
     */
    protected void removeAllChildren(LinkedList<MultipleItem> data,MultipleItem item){
        try{
            item.expand=false;
            int s=item.children.size();
                for (MultipleItem child:item.children){
                    if (child.hasChild()&&child.isExpand()){
                        child.setExpand(false);
                        removeAllChildren(data,child);
                    }
                }
                // Every direct child is counted, since all of them were visible while the item was
                // expanded.
                size+=s;
                data.removeAll(item.children);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to addAll(LinkedList).
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * type is used as the insertion index into the current list, so it must lie between 0 and the
     * list size.
     */
    public void addAll(List<MultipleItem> files, int type) {
        mDataSet.addAll(type, files);
        notifyItemRangeInserted(type, files.size());
    }

    /**
     * Replaces the list with the caller's own object, so later expand and collapse steps change
     * that same list.
     */
    public void addAll(LinkedList<MultipleItem> files) {
        this.mDataSet = files;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once per inflated row so binding does not repeat findViewById.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView textViewSee;
        TextView num;
        ImageView imageView1, imageView2, imageView3;
        LinearLayout layout;
        RelativeLayout relayout;
        LinearLayout line_lin;

        public TextViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.classic_error_title);
            textViewSee = (TextView) itemView.findViewById(R.id.classic_error_see);
            num = (TextView) itemView.findViewById(R.id.classic_error_num);
            imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
            imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
            imageView3 = (ImageView) itemView.findViewById(R.id.imageView3);
            layout = (LinearLayout) itemView.findViewById(R.id.classic_error_container);
            relayout = (RelativeLayout) itemView.findViewById(R.id.relayout);
            line_lin = (LinearLayout) itemView.findViewById(R.id.line_lin);
        }
    }
    /**
     * scrollTo receives an adapter position: the expanded item's first child after expanding, or
     * the item itself after collapsing.
     */
    public interface OnScrollToListener {
         void scrollTo(int position);
    }
}
