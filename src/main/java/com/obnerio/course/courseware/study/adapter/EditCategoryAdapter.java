/*
 * Shows a tree of TKSubjectTreeData as a flat RecyclerView list, with connector lines,
 * expand/collapse icons and one selection checkbox per row. Nodes come in through the addData
 * overloads, which all lead to notifyData. notifyData merges them into mAllNodes, sorts that list
 * with JxptTreeHelper.getSortedNodes using defaultExpandLevel, and builds mNodes, the rows
 * actually shown, with filterVisibleNode. Tapping a row flips the node's expand flag and rebuilds
 * mNodes. Tapping the checkbox moves the selection held in selectItem and selectPosition. Every
 * change ends in notifyDataSetChanged, so all positions refer to the current mNodes.
 */
package com.obnerio.course.courseware.study.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetec.exam.teacher.ui.bean.Node;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.JxptTreeHelper;
import com.obnerio.course.common.OnTreeNodeClickListener;
import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识体系目录适配器
 */

public class EditCategoryAdapter extends RecyclerView.Adapter<EditCategoryAdapter.ViewHolder> {
    /**
     * Receives onListClick from row taps; while it is null, taps only expand or collapse.
     */
    private OnTreeNodeClickListener<TKSubjectTreeData> onTreeNodeClickListener;
    /**
     * Expand depth passed to getSortedNodes; each addData overload that takes a level overwrites
     * it, and the others reuse the last value.
     */
    private int defaultExpandLevel=0;
    /**
     * Index in mNodes at the moment the checkbox was tapped, or -1 when nothing is selected; it is
     * not recomputed when expanding or collapsing moves rows, while the checked state follows
     * selectItem's id.
     */
    private int selectPosition=-1;
    /**
     * Rows currently shown; every position in this adapter indexes this list, and it is reassigned
     * on each refresh, so a list obtained from getNodes goes stale.
     */
    protected List<TKSubjectTreeData> mNodes = new ArrayList<TKSubjectTreeData>();
    /**
     * Every node the adapter holds, in getSortedNodes order; mNodes is derived from it.
     */
    protected List<TKSubjectTreeData> mAllNodes = new ArrayList<TKSubjectTreeData>();
    private TKSubjectTreeData selectItem;
    public TKSubjectTreeData getSelectItem(){
        return selectItem;
    }

    /**
     * Does not refresh the list, so the caller must notify the adapter before the checkbox shows
     * as unchecked.
     */
    public void clearSelect(){
        selectPosition=-1;
        selectItem=null;
    }
    public int getSelectPosition(){
        return selectPosition;
    }

    public EditCategoryAdapter(int defaultExpandLevel) {
        this.defaultExpandLevel = 0;
        this.defaultExpandLevel = defaultExpandLevel;
    }

    public List<TKSubjectTreeData> getNodes(){
        return mNodes;
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener<TKSubjectTreeData> onTreeNodeClickListener){
        this.onTreeNodeClickListener=onTreeNodeClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View.inflate with a null parent means the row root's XML layout width and height are not
        // applied against the RecyclerView.
        return new ViewHolder(View.inflate(viewGroup.getContext(), R.layout.edit_category_item,null));
    }

    /**
     * Binds one mNodes row: lines and icon by typeLevel, the click handlers, the checkbox state,
     * then the name as HTML with left padding of typeLevel*20 passed through AppUtils.dip2px, e.g.
     * 60 for level 3.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Expanded rows at levels 1 to 4 get icon_classic_sub_04 and collapsed ones get
        // icon_classic_add_03; a row whose getIsParent is not "1" is then given icon_classic_04,
        // and getIsParent must be non-null.
        final TKSubjectTreeData data = mNodes.get(position);
        // Level 1 rows never show the top line and show the bottom line only while expanded.
        if(data.getTypeLevel() ==1) {
            holder.topView.setVisibility(View.INVISIBLE);
            holder.bottomView.setVisibility(View.INVISIBLE);
            if (data.isExpand()) {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.topView.setVisibility(View.INVISIBLE);
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_sub_04);
            } else {
                holder.bottomView.setVisibility(View.INVISIBLE);
                holder.topView.setVisibility(View.INVISIBLE);
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_add_03);
            }
            if(!data.getIsParent().equals("1"))
            {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_04);
            }
        }
        if(data.getTypeLevel() ==2) {
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);
            if (data.isExpand()) {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_sub_04);
            } else {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_add_03);
            }

            // The bottom line is hidden on the last row and on any row followed by a level 1 row,
            // so the connector stops before a new top-level branch; with levels [1,2,2,1], row 1
            // keeps it and row 2 hides it.
            if(position < mNodes.size()){
                if(position == mNodes.size()-1 )
                {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
                if(position < mNodes.size()-1 && mNodes.get(position+1).getTypeLevel() ==1)
                {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
            }
            if(!data.getIsParent().equals("1"))
            {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_04);
            }
        }
        // Same line and icon rules as level 2.
        if(data.getTypeLevel()==3){
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);

            if (data.isExpand()) {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_sub_04);
            } else {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_add_03);
            }


            if(position < mNodes.size()){
                if(position == mNodes.size()-1 )
                {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
                if(position < mNodes.size()-1 && mNodes.get(position+1).getTypeLevel() ==1)
                {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
            }
            if(!data.getIsParent().equals("1"))
            {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_04);
            }

        }
        // Same line and icon rules as level 2.
        if(data.getTypeLevel()==4){
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);

            if (data.isExpand()) {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_sub_04);
            } else {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_add_03);
            }


            if(position < mNodes.size()){
                if(position == mNodes.size()-1 )
                {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
                if(position < mNodes.size()-1 && mNodes.get(position+1).getTypeLevel() ==1)
                {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
            }

            if(!data.getIsParent().equals("1"))
            {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_04);
            }

        }
        // Level 5 rows follow the same line rules but always show icon_classic_03, with no
        // expanded or parent variants.
        if(data.getTypeLevel()==5){
            holder.bottomView.setVisibility(View.VISIBLE);
            holder.topView.setVisibility(View.VISIBLE);

            if(position < mNodes.size()){
                if(position == mNodes.size()-1 )
                {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
                if(position < mNodes.size()-1 && mNodes.get(position+1).getTypeLevel() ==1)
                {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
            }

            holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_03);
        }
        // position is the value captured at bind time; every change in this adapter calls
        // notifyDataSetChanged, so rows are rebound before it can go stale.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The listener is called only for a row below level 5 that is a collapsed parent
                // with an empty children list, and it is called before the toggle;
                // expandOrCollapse runs on every tap, even with no listener.
                if(onTreeNodeClickListener !=null && mNodes.get(position).getTypeLevel() !=5){
                    if(mNodes.get(position).getIsParent().equals("1") && !mNodes.get(position).isExpand()) {
                        if(mNodes.get(position).getChildren().size()==0) {
                            onTreeNodeClickListener.onListClick(position, mNodes.get(position));
                        }
                    }

                }
                expandOrCollapse(position);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });

        // Single selection by node id: tapping the selected row clears the selection, tapping any
        // other row replaces it, and the full refresh unchecks the row that was checked before.
        holder.cbSelectTree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if(selectItem!=null && TextUtils.equals(selectItem.getId(),mNodes.get(position).getId())){
                    if(selectItem!=null && TextUtils.equals(selectItem.getId(),mNodes.get(position).getId())){
                        selectItem=null;
                        selectPosition=-1;
                    }
                }else {
                    selectItem=mNodes.get(position);
                    selectPosition=position;
                }
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The checked state comes from selectItem's id, not from the position, so it stays with
        // the node when rows shift; TextUtils.equals also counts two null ids as equal.
        if(selectItem!=null && TextUtils.equals(selectItem.getId(),mNodes.get(position).getId())) {
            holder.cbSelectTree.setChecked(true);
        }else {
            holder.cbSelectTree.setChecked(false);
        }
        //设置文字
        holder.idTreenodeLabel.setText(Html.fromHtml(data.getName()));
        //设置内边距（展现层级关系）
        holder.idTreenodeLabel.setPadding(AppUtils.dip2px(holder.itemView.getContext(),data.getTypeLevel()*20)
                , 3, 3, 3);


    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }



    /**
     * Replaces the whole tree: mAllNodes is emptied and the nodes are appended. selectItem is kept
     * and stays checked only if a new node has the same id.
     */
    public void addDataAll(List<TKSubjectTreeData> nodes, int defaultExpandLevel) {
        mAllNodes.clear();
        addData(-1, nodes, defaultExpandLevel);
    }

    /**
     * pos is an insertion index into mAllNodes before sorting, from 0 to its size, or -1 to
     * append; any other value makes List.addAll throw IndexOutOfBoundsException.
     */
    public void addData(int pos, List<TKSubjectTreeData> nodes, int defaultExpandLevel) {
        this.defaultExpandLevel = defaultExpandLevel;
        notifyData(pos, nodes);
    }

    /**
     * Like the overload above, but keeps the current defaultExpandLevel.
     */
    public void addData(int pos, List<TKSubjectTreeData> nodes) {

        notifyData(pos, nodes);
    }

    public void addData(List<TKSubjectTreeData> nodes) {
        addData(nodes,defaultExpandLevel);
    }

    public void addData(List<TKSubjectTreeData> nodes, int defaultExpandLevel) {
        this.defaultExpandLevel = defaultExpandLevel;
        notifyData(-1, nodes);
    }
    public void addData(TKSubjectTreeData nodes) {
        addData(nodes,defaultExpandLevel);
    }

    /**
     * Wraps the single node in a list and appends it after setting the level.
     */
    public void addData(TKSubjectTreeData node, int defaultExpandLevel) {
        List<TKSubjectTreeData> nodes = new ArrayList<>();
        nodes.add(node);
        this.defaultExpandLevel = defaultExpandLevel;
        notifyData(-1, nodes);
    }

    /**
     * Incoming nodes lose any children they carry before the merge and sort.
     */
    private void notifyData(int pos, List<TKSubjectTreeData> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            nodes.get(i).getChildren().clear();
        }
        if (pos != -1) {
            mAllNodes.addAll(pos, nodes);
        } else {
            mAllNodes.addAll(nodes);
        }

        //对所有的Node进行排序
        mAllNodes = JxptTreeHelper.getSortedNodes(mAllNodes, defaultExpandLevel);
        //过滤出可见的Node
        mNodes = JxptTreeHelper.filterVisibleNode(mAllNodes);
        //刷新界面
        notifyDataSetChanged();
    }

    /**
     * Never returns null; the list returned is replaced, not updated, by the next notifyData.
     */
    public List<TKSubjectTreeData> getAllNodes() {
        if (mAllNodes == null) {
            mAllNodes = new ArrayList<>();
        }
        return mAllNodes;
    }


    /**
     * Null entries and leaf nodes are ignored; otherwise the expand flag is flipped and mNodes is
     * rebuilt from mAllNodes, so the row count can change.
     */
    public void expandOrCollapse(int position) {
        TKSubjectTreeData node = mNodes.get(position);

        if (node != null) {
            if (!node.isLeaf()) {
                //反向     判断是否可见
                node.setExpand(!node.isExpand());
                //过滤出可见的Node
                mNodes = JxptTreeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();
            }

        }
    }






    /**
     * Sets the node's own checked flag, which onBindViewHolder never reads; the checkbox shows
     * selectItem instead.
     */
    protected void setChecked(TKSubjectTreeData node, boolean checked) {
        node.setChecked(checked);
        notifyDataSetChanged();
    }

    /**
     * 子条目 选择位置
     */
    public int getPosition(Node node){
        // Index of the node among its parent's children, matched by id string; returns 0 if no
        // child matches. The node must have a parent, and ids must be non-null.
        List<Node> childrens = node.getParent().getChildren();
        for (int i = 0; i < childrens.size(); i++) {
            if(node.getId().toString().equals(childrens.get(i).getId().toString())){
                return i ;
            }
        }
        return 0 ;
    }


    /**
     * The fields are filled by EditCategoryAdapter$ViewHolder_ViewBinding when ButterKnife.bind
     * runs in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.top_view)
        View topView ;
        @BindView(R.id.select_image_show)
        ImageView selectImageShow ;
        @BindView(R.id.bottom_view)
        View bottomView  ;
        @BindView(R.id.cb_select_tree)
        CheckBox cbSelectTree;
        @BindView(R.id.id_treenode_label)
        TextView idTreenodeLabel ;
        @BindView(R.id.id_treenode_num)
        TextView idTreenodeNum ;
        ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
