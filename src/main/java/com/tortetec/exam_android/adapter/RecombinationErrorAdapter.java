/*
 * Shows a tree of MultipleItem nodes as a flat, indented list in a RecyclerView, where each row is
 * one node and nesting depth comes from typeLevel (1 to 5). Expanding a row splices its direct
 * children into mDataSet right after it. Collapsing a row removes its children, and recursively
 * the children of any expanded descendant, with the shared size field counting how many rows were
 * removed. A checkbox click pushes its state down to every descendant and records ids in zid and
 * typeLevel. Each expand or collapse reports a target position through OnScrollToListener.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.MultipleItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holders are bound from mDataSet by position, so whatever the list holds at bind time decides the
 * row's level, icons and connector lines.
 */
public class RecombinationErrorAdapter extends RecyclerView.Adapter<RecombinationErrorAdapter.TextViewHolder> {

    private OnItemChildViewClickListener listener;

    //跳转到某一个位置
    private OnScrollToListener onScrollToListener;
    /**
     * Captured in onCreateViewHolder and read in onBindViewHolder to load a drawable; RecyclerView
     * creates a holder before binding it, so it is set by then.
     */
    private Context context;
    private int sum = 0;
    /**
     * The visible rows in display order, with each expanded parent followed by its inserted
     * children; getItemCount, binding and every neighbour check read this list.
     */
    private LinkedList<MultipleItem> mDataSet = new LinkedList<>();
    /**
     * Counts the rows removed by one collapse. dispatchClick resets it to 0, removeAllChildren
     * adds each collapsed node's child count, and the total becomes the removed range; e.g. a
     * parent with 3 children, one of them expanded with 2 children, gives 2 + 3 = 5.
     */
    int size = 0;
    private List<String> itemId = new ArrayList<>();
    /**
     * Ids of descendants that were unchecked just before a checkbox click turned them; getChildren
     * appends or removes entries here.
     */
    private List<String> zid = new ArrayList<>();
    /**
     * Levels of the descendants appended to zid, added in the same step.
     */
    private List<Integer> typeLevel = new ArrayList<>();
    /**
     * Returns the live list, so edits made through it change the rows without notifying the
     * RecyclerView.
     */
    public LinkedList<MultipleItem> getmDataSet(){
        return mDataSet;
    }

    /**
     * Swaps the backing list without any notify call.
     */
    public void setmDataSet(LinkedList<MultipleItem> mDataSet) {
        this.mDataSet = mDataSet;
    }

    public List<String> getItemId() {
        return itemId;
    }

    public void setOnItemChildViewClickListener(OnItemChildViewClickListener listener) {
        this.listener = listener;

    }

    /**
     * Receives the positions computed in dispatchClick after each expand or collapse.
     */
    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        // Every row uses the same layout and viewType is ignored, so levels are told apart only
        // during binding.
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.classic_error_lv_item_child,parent,false));
    }


    @Override
    public void onBindViewHolder(final TextViewHolder holder, int bindPosition) {
        // The position read here is used below to look at the next row. The row click listener
        // reads the holder's current position itself.
        final int position = holder.getLayoutPosition();
        // Captured final so the click listeners below act on this row's node.
        final MultipleItem item = mDataSet.get(position);

        // The name is parsed as HTML, so markup in it is rendered rather than shown as text.
        holder.title.setText(Html.fromHtml(item.name));
        // Both branches are set because a recycled holder keeps the checked state of whatever row
        // it showed before.
        if (item.isChecked){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }

        holder.ownNum.setText(String.valueOf(item.num));
        holder.ownNum.setVisibility(View.GONE);
        // The checkbox tag carries num for level-4 rows and ownNum for every other level.
        if (item.typeLevel==4){
            holder.checkBox.setTag(String.valueOf(item.num));
        }else {
            holder.checkBox.setTag(String.valueOf(item.ownNum));
        }

        // Default icon set before the level branches; a row whose level is outside 1–5 keeps it.
        holder.imageView2.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_classic_add_01));
        // Each level shifts the row right by 20 times its level (20, 40, 60, 80, 100). In each
        // level branch, a node without children gets icon_classic_04, replacing the expanded or
        // collapsed icon.
        if (item.typeLevel==1){
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.INVISIBLE);
            // The cast requires relayout's parent to be a LinearLayout. The margin is rewritten on
            // every bind because a recycled holder would otherwise keep the previous row's indent.
            LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            pa.setMargins(20,pa.topMargin,pa.rightMargin,pa.bottomMargin);
            holder.relayout.setLayoutParams(pa);
            if (item.isExpand()){
                holder.imageView1.setVisibility(View.INVISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
            }else {
                holder.imageView1.setVisibility(View.INVISIBLE);
                holder.imageView3.setVisibility(View.INVISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_01);
            }
            if (!item.hasChild()){
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }
        }
        // Level 2: imageView1 is hidden and imageView3 follows the expanded state, but then it is
        // hidden when the next row is level 1 or 2, or when this is the last row.
        if (item.typeLevel==2){
            LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            pa.setMargins(40,pa.topMargin,pa.rightMargin,pa.bottomMargin);
            holder.relayout.setLayoutParams(pa);

            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.INVISIBLE);
            if (item.isExpand()){
                holder.imageView1.setVisibility(View.INVISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
            }else {
                holder.imageView1.setVisibility(View.INVISIBLE);
                holder.imageView3.setVisibility(View.INVISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }
            if (!item.hasChild()){
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }


            // Checks bounds before reading the next row; when the next row is a deeper level, the
            // expanded-state visibility stands.
            if (position+1<mDataSet.size()){
                if (mDataSet.get(position+1).typeLevel==1){
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }if (mDataSet.get(position+1).typeLevel==2){
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if (position==mDataSet.size()-1){
                holder.imageView3.setVisibility(View.INVISIBLE);
            }

        }
        // Levels 3 and 4 show imageView1 and imageView3 whether expanded or not; only the
        // imageView2 icon depends on the state.
        if (item.typeLevel==3){


            LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            pa.setMargins(60,pa.topMargin,pa.rightMargin,pa.bottomMargin);
            holder.relayout.setLayoutParams(pa);


            holder.imageView2.setVisibility(View.VISIBLE);
            if (item.isExpand()){
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
            }else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }
            if (!item.hasChild()){
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }


            // The next row decides the connector: level 1 or 2 hides it, level 3 or 4 shows it.
            // Other levels leave it visible; e.g. a level-3 row followed by a level-2 row hides
            // imageView3.
            if (position+1<mDataSet.size()){
                if (mDataSet.get(position+1).typeLevel==1){
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }if (mDataSet.get(position+1).typeLevel==2){
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }if (mDataSet.get(position+1).typeLevel==3){
                    holder.imageView3.setVisibility(View.VISIBLE);
                }if (mDataSet.get(position+1).typeLevel==4){
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            if (mDataSet.size()-1==position){
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }
        // Same as level 3, except that a following level-5 row also keeps imageView3 visible.
        if (item.typeLevel==4){

            holder.imageView2.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            pa.setMargins(80,pa.topMargin,pa.rightMargin,pa.bottomMargin);
            holder.relayout.setLayoutParams(pa);
            if (item.isExpand()){
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
            }else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }
            if (!item.hasChild()){
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }



            // A level-4 row followed by level 3, 4 or 5 shows imageView3; level 1 or 2 hides it,
            // and the last row always hides it.
            if (position+1<mDataSet.size()){
                if (mDataSet.get(position+1).typeLevel==1){
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }if (mDataSet.get(position+1).typeLevel==2){
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }if (mDataSet.get(position+1).typeLevel==3){
                    holder.imageView3.setVisibility(View.VISIBLE);
                }if (mDataSet.get(position+1).typeLevel==4){
                    holder.imageView3.setVisibility(View.VISIBLE);
                }if (mDataSet.get(position+1).typeLevel==5){
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            if (mDataSet.size()-1==position){
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }
        // Level 5 always gets icon_classic_03 and never checks expanded state or children; its
        // connector is hidden only before a level-1 or level-2 row or on the last row.
        if (item.typeLevel==5){
            holder.imageView2.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            pa.setMargins(100,pa.topMargin,pa.rightMargin,pa.bottomMargin);
            holder.relayout.setLayoutParams(pa);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_03);

            if (position+1<mDataSet.size()){
                if (mDataSet.get(position+1).typeLevel==1){
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }if (mDataSet.get(position+1).typeLevel==2){
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }if (mDataSet.get(position+1).typeLevel==5){
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            if (mDataSet.size()-1==position){
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }




        // Expands or collapses the tapped row, then redraws this holder's icons at once, since
        // dispatchClick notifies only the inserted or removed range and this row is not rebound.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                int position = holder.getLayoutPosition();

                // A row without children does nothing on tap apart from the tracking calls.
                if (item.hasChild()){
                    //当前是展开还是关闭
                    boolean isExp = dispatchClick(mDataSet,item );


                    if (item.typeLevel==1){
                        if (item.hasChild()){
                            if (isExp){
                                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
                                holder.imageView3.setVisibility(View.VISIBLE);
                                holder.imageView1.setVisibility(View.INVISIBLE);
                            }else {
                                holder.imageView1.setVisibility(View.INVISIBLE);
                                holder.imageView3.setVisibility(View.INVISIBLE);
                                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_01);
                            }
                        }
                    }

                    else if (item.typeLevel==2){
                        if (item.hasChild()){
                            holder.imageView2.setVisibility(View.VISIBLE);
                            if (isExp){
                                holder.imageView1.setVisibility(View.INVISIBLE);
                                holder.imageView3.setVisibility(View.VISIBLE);
                                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                            }else {

                                holder.imageView3.setVisibility(View.INVISIBLE);
                                holder.imageView1.setVisibility(View.INVISIBLE);
                                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);

                            }
                            // After an expand, the next row is the first inserted child. After a
                            // collapse, it is whatever followed the removed subtree; e.g.
                            // collapsing a level-2 row whose next sibling is level 2 hides
                            // imageView3.
                            if (position+1<mDataSet.size()){
                                if (mDataSet.get(position+1).typeLevel==1){
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                }if (mDataSet.get(position+1).typeLevel==2){
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                }
                            }
                            if (position==mDataSet.size()-1){
                                holder.imageView3.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    else if (item.typeLevel==3){
                        if (item.hasChild()){
                            if (isExp){
                                holder.imageView3.setVisibility(View.VISIBLE);
                                holder.imageView1.setVisibility(View.VISIBLE);
                                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                            }else {
                                holder.imageView1.setVisibility(View.VISIBLE);
                                holder.imageView3.setVisibility(View.VISIBLE);
                                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                            }
                            if (position+1<mDataSet.size()){
                                if (mDataSet.get(position+1).typeLevel==1){
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                }if (mDataSet.get(position+1).typeLevel==2){
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                }if (mDataSet.get(position+1).typeLevel==3){
                                    holder.imageView3.setVisibility(View.VISIBLE);
                                }if (mDataSet.get(position+1).typeLevel==4){
                                    holder.imageView3.setVisibility(View.VISIBLE);
                                }
                            }
                            if (mDataSet.size()-1==position){
                                holder.imageView3.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    else if (item.typeLevel==4){
                        if (item.hasChild()){
                            if (isExp){
                                holder.imageView3.setVisibility(View.VISIBLE);
                                holder.imageView1.setVisibility(View.VISIBLE);
                                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                            }else {
                                holder.imageView1.setVisibility(View.VISIBLE);
                                holder.imageView3.setVisibility(View.VISIBLE);
                                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                            }
                            if (position+1<mDataSet.size()){
                                if (mDataSet.get(position+1).typeLevel==1){
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                }if (mDataSet.get(position+1).typeLevel==2){
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                }if (mDataSet.get(position+1).typeLevel==4){
                                    holder.imageView3.setVisibility(View.VISIBLE);
                                }if (mDataSet.get(position+1).typeLevel==5){
                                    holder.imageView3.setVisibility(View.VISIBLE);
                                }
                            }
                            if (mDataSet.size()-1==position){
                                holder.imageView3.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    else {
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_03);
                        if (position+1<mDataSet.size()){
                            if (mDataSet.get(position+1).typeLevel==1){
                                holder.imageView3.setVisibility(View.INVISIBLE);
                            }if (mDataSet.get(position+1).typeLevel==2){
                                holder.imageView3.setVisibility(View.INVISIBLE);
                            }if (mDataSet.get(position+1).typeLevel==5){
                                holder.imageView3.setVisibility(View.VISIBLE);
                            }
                        }
                        if (mDataSet.size()-1==position){
                            holder.imageView3.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Pairs with onClickEventEnter above, so it runs after all of the handler's work.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // By the time onClick runs, the CheckBox has already toggled itself, so isChecked() is the
        // new state that is pushed to the whole subtree.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (holder.checkBox.isChecked()){
                    getChildren(item,true);
                }else {
                    getChildren(item,false);
                }
                // Rebinds every row, so any visible descendants redraw with their new checked
                // state.
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    /**
     * Depth-first, sets e and every descendant to def. Before each child is overwritten, its old
     * state decides the bookkeeping: unchecked appends its id and level, checked removes its id
     * from zid and empties typeLevel. E.g. checking a parent with two unchecked leaf children adds
     * both ids.
     */
    private void getChildren(MultipleItem e, boolean def) {
        e.isChecked = def;
        // An empty children list ends the recursion; children must not be null.
        if (e.children.size() != 0) {
            for (MultipleItem bean : e.children) {
                if (!bean.isChecked){
                    zid.add(bean.id);
                    typeLevel.add(bean.typeLevel);
                }else {
                    zid.remove(bean.id);
                    typeLevel.clear();
                }
                bean.isChecked = def;
                getChildren(bean, def);
            }
        }
    }
    /**
     * 处理扩展，合并
     * @param all       所有的item数据
     * @param current   当前点击的item
     */
    private boolean dispatchClick(LinkedList<MultipleItem> all, MultipleItem current) {
        // Returning false tells the caller the row is now collapsed, which is also reported for
        // nodes without children.
        if (all == null||current == null || !current.hasChild()) return false;

        // indexOf uses equals and takes the first match; the children belong right after that
        // index.
        int startIndex = all.indexOf(current)+1;
        if (current.expand) {//展开项，关闭
            //已经展开的
            size = 0;
            current.setExpand(false);
            removeAllChildren(all, current);
            // Every removed row, at any depth, was contiguous after current, so one range from
            // startIndex covers them.
            notifyItemRangeRemoved(startIndex, size);
            if(onScrollToListener!=null)
                onScrollToListener.scrollTo(startIndex-1);
            return false;
        } else {    //收缩项，展开
            current.setExpand(true);
            // Only direct children are inserted; deeper levels appear when those children are
            // tapped in turn.
            all.addAll(startIndex, current.children);
            notifyItemRangeInserted(startIndex, current.children.size());

            if(onScrollToListener!=null)
                onScrollToListener.scrollTo(startIndex);
            return true;
        }
    }
    /**
     * Collapses expanded descendants first, so their children leave the list and are counted in
     * size before current's own children are removed. Any exception is printed and swallowed,
     * leaving size and the list at whatever point was reached.
     */
    private void removeAllChildren(LinkedList<MultipleItem> list,MultipleItem current){
        try {
            current.expand = false;
            // Read before recursing; only direct children count at this level, and deeper levels
            // add their own counts.
            int childCount = current.children.size();
            for (MultipleItem child : current.children) {
                if (child.hasChild() && child.isExpand()) {
                    child.setExpand(false);
                    removeAllChildren(list, child);

                }
            }
            size = size + childCount;
            // removeAll drops every element equal to any child, not only the first match.
            list.removeAll(current.children);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than failing when the list has been set to null.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * insertPos must be between 0 and the current size; the inserted range is announced so only
     * those rows bind.
     */
    public void addAll(List<MultipleItem> list, int insertPos){
        mDataSet.addAll(insertPos, list);
        notifyItemRangeInserted(insertPos, list.size());
    }

    /**
     * Adopts the caller's list, so both sides then share one list, and rebinds everything.
     */
    public void addAll(LinkedList<MultipleItem> list){
        this.mDataSet = list;
        notifyDataSetChanged();
    }

    /**
     * Adopts the list without notifying; the second argument is not read.
     */
    public void addAll(LinkedList<MultipleItem> list, String kong){
        this.mDataSet = list;

    }


    public interface OnItemChildViewClickListener {

        void selected(String id);
    }
    /**
     * The argument is an adapter position from dispatchClick: the parent on collapse, the first
     * child on expand.
     */
    public interface OnScrollToListener{
        void scrollTo(int position);
    }
    /**
     * Looks up each child view once per inflated row so binding does not search the view tree.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        CheckBox checkBox;
        TextView ownNum;
        ImageView imageView1,imageView2,imageView3;
        LinearLayout layout;
        RelativeLayout relayout;
        public TextViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.classic_error_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.classic_error_checkbox);
            ownNum = (TextView) itemView.findViewById(R.id.classic_error_ownnum);
            imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
            imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
            imageView3 = (ImageView) itemView.findViewById(R.id.imageView3);
            // layout takes the row tap; relayout receives the per-level left margin.
            layout = (LinearLayout) itemView.findViewById(R.id.classic_error_container);
            relayout = (RelativeLayout) itemView.findViewById(R.id.relayout);
        }
    }


}
