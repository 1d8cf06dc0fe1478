/*
 * Shows a flat, indented tree of subject categories in a RecyclerView, with an expand or collapse
 * icon, connector lines and a checkbox on each row. Data enters through the addData overloads, and
 * all of them funnel into notifyData. It merges the nodes into mAllNodes, sorts them with
 * JxptTreeHelper using the current default expand level, and filters the visible rows into mNodes.
 * A row click toggles expansion and filters mAllNodes again without sorting; a checkbox click
 * changes the node's checked flag. Both clicks are reported to an optional
 * OnTreeNodeClickListener, the row click only for parents whose children are not loaded.
 */
package com.obnerio.course.courseware.study.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

public class SelectCategoryAdapter extends RecyclerView.Adapter<SelectCategoryAdapter.ViewHolder> {
    /**
     * Positions given to the binder and the listener index into this list. It is reassigned on
     * each refresh rather than edited in place.
     */
    protected List<TKSubjectTreeData> mNodes; // 经过排序处理且过滤后的可见节点

    /**
     * Every node the adapter holds, in sorted order, including descendants of collapsed rows;
     * mNodes is recomputed from it.
     */
    protected List<TKSubjectTreeData> mAllNodes;

    /**
     * Passed to JxptTreeHelper.getSortedNodes on every merge. The addData overloads that take a
     * level overwrite it, so that level also applies to later calls that pass none.
     */
    private int defaultExpandLevel = 0; // 默认展开层级

    public List<TKSubjectTreeData> getNodes() {
        return mNodes;
    }

    public SelectCategoryAdapter(int defaultExpandLevel) {
        mNodes = new ArrayList<>();
        mAllNodes = new ArrayList<>();
        this.defaultExpandLevel = 0;

        this.defaultExpandLevel = defaultExpandLevel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        //加载xml配置的布局文件
        View view = View.inflate(parent.getContext(), R.layout.adapter_select_category_item, null);
        return new ViewHolder(view);
    }

    /**
     * May stay null; every call site checks for null before using it.
     */
    private OnTreeNodeClickListener<TKSubjectTreeData> onTreeNodeClickListener;

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener<TKSubjectTreeData> onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final SelectCategoryAdapter.ViewHolder holder, final int position) {
        final TKSubjectTreeData node = mNodes.get(position);
        // A top-level row never shows the upper connector. The lower one appears only while the
        // row is expanded, leading down into its children.
        if (node.getTypeLevel() == 1) {
            //表示顶级
            holder.topView.setVisibility(View.INVISIBLE);
            holder.bottomView.setVisibility(View.INVISIBLE);
            if (node.isExpand()) {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.topView.setVisibility(View.INVISIBLE);
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_sub_04);
            } else {
                holder.bottomView.setVisibility(View.INVISIBLE);
                holder.topView.setVisibility(View.INVISIBLE);
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_add_03);
            }

            // isParent is a string flag, and any value other than "1" marks a leaf. It is checked
            // last, so the leaf icon replaces the expand icon set above.
            if(!node.getIsParent().equals("1")){
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_04);
            }
        }
        if (node.getTypeLevel() == 2) {
            //表示二级
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);
            if (node.isExpand()) {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_sub_04);
            } else {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_add_03);

            }
            // Hides the lower connector when this row ends a top-level group: either it is the
            // last visible row, or the next row is level 1. For rows [L1, L2, L2, L1], the row at
            // index 2 is followed by a level-1 row, so its line stops there.
            if (position < mNodes.size()) {
                if (position == mNodes.size() - 1) {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }

                if (position < mNodes.size() - 1) {
                    if (mNodes.get(position + 1).getTypeLevel() == 1) {
                        holder.bottomView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            if(!node.getIsParent().equals("1")){
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_04);
            }
        }
        if (node.getTypeLevel() == 3) {
            //表示三级
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);
            if (node.isExpand()) {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_sub_04);
            } else {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_add_03);

            }
            if (position < mNodes.size()) {
                if (position == mNodes.size() - 1) {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
                if (position < mNodes.size() - 1) {
                    if (mNodes.get(position + 1).getTypeLevel() == 1) {
                        holder.bottomView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            if(!node.getIsParent().equals("1")){
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_04);
            }

        }
        if (node.getTypeLevel() == 4) {
            //表示四级
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);
            if (node.isExpand()) {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_sub_04);
            } else {
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_add_03);

            }
            if (position < mNodes.size()) {
                if (position == mNodes.size() - 1) {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
                if (position < mNodes.size() - 1) {
                    if (mNodes.get(position + 1).getTypeLevel() == 1) {
                        holder.bottomView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            if(!node.getIsParent().equals("1")){
                holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_04);
            }
        }
        // The deepest level shows no expand state and always uses the same icon, but keeps the
        // connector rule of levels 2 to 4.
        if (node.getTypeLevel() == 5) {
            //表示五级
            holder.bottomView.setVisibility(View.VISIBLE);
            holder.topView.setVisibility(View.VISIBLE);
            if (position < mNodes.size()) {
                if (position == mNodes.size() - 1) {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
                if (position < mNodes.size() - 1) {
                    if (mNodes.get(position + 1).getTypeLevel() == 1) {
                        holder.bottomView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            holder.selectImageShow.setBackgroundResource(R.drawable.icon_classic_03);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Asks the listener to load children only for a collapsed parent row above level 5
                // that has no children yet. For example, a collapsed level-2 row with isParent "1"
                // and an empty child list triggers onListClick, and it is still toggled to
                // expanded below.
                if (onTreeNodeClickListener != null && mNodes.get(position).getTypeLevel() != 5 && mNodes.get(position).getIsParent().equals("1") && !mNodes.get(position).isExpand() && mNodes.get(position).getChildren().size() == 0) {
                    onTreeNodeClickListener.onListClick(position, mNodes.get(position));
                }
                // Runs on every row click; leaf rows are ignored inside expandOrCollapse.
                expandOrCollapse(position);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.cbSelectTree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The node is updated before the listener is called, so onSelect reads the new
                // state back through isChecked.
                setChecked(node, holder.cbSelectTree.isChecked());
                //操作节点
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onSelect(position, mNodes.get(position), mNodes.get(position).isChecked());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //判断node状态
        if (node.isChecked()) {
            holder.cbSelectTree.setChecked(true);
        } else {
            holder.cbSelectTree.setChecked(false);
        }

        // The name is parsed as HTML, so markup in it is rendered as styled text.
        holder.idTreenodeLabel.setText(Html.fromHtml(node.getName()));
        // The indent grows by 20 dp per level, converted with AppUtils.dip2px. Level 3 gets 60 dp
        // on the left, and the other three sides stay at 3 px.
        holder.idTreenodeLabel.setPadding(AppUtils.dip2px(holder.itemView.getContext(), node.getTypeLevel() * 20), 3, 3, 3);
    }


    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    /**
     * 添加节点集合
     *
     * @param nodes        节点集合
     * @param defaultLevel 展开层级
     */
    public void addDataAll(List<TKSubjectTreeData> nodes, int defaultLevel) {
        //step1.清空集合
        mAllNodes.clear();
        // -1 tells notifyData to append, and mAllNodes was just cleared, so the given list becomes
        // the whole tree.
        addData(-1, nodes, defaultLevel);
    }

    /**
     * 在指定位置添加节点集合
     *
     * @param position     位置
     * @param nodes        一个集合
     * @param defaultLevel 默认的展开层级
     */
    public void addData(int position, List<TKSubjectTreeData> nodes, int defaultLevel) {
        // The stored level is kept for later addData calls that pass no level.
        defaultExpandLevel = defaultLevel;
        notifyData(position, nodes);
    }

    /**
     * 在指定位置添加集合
     *
     * @param position 位置
     * @param nodes    待添加的节点集合
     */
    public void addData(int position, List<TKSubjectTreeData> nodes) {
        notifyData(position, nodes);
    }

    /**
     * 在末尾添加节点集合
     *
     * @param nodes
     */
    public void addData(List<TKSubjectTreeData> nodes) {
        addData(nodes, defaultExpandLevel);
    }

    /**
     * 在末尾添加节点集合并设置展开层级
     *
     * @param nodes
     * @param defaultLevel
     */
    public void addData(List<TKSubjectTreeData> nodes, int defaultLevel) {
        defaultExpandLevel = defaultLevel;
        notifyData(-1, nodes);
    }

    /**
     * 添加单个节点
     *
     * @param node
     */
    public void addData(TKSubjectTreeData node) {
        addData(node, defaultExpandLevel);
    }

    /**
     * 添加单个节点
     *
     * @param node
     * @param defaultLevel
     */
    public void addData(TKSubjectTreeData node, int defaultLevel) {
        List<TKSubjectTreeData> nodes = new ArrayList<>();
        nodes.add(node);
        defaultExpandLevel = defaultLevel;
        notifyData(-1, nodes);
    }

    /**
     * 通知更新数据
     *
     * @param position
     * @param nodes
     */
    private void notifyData(int position, List<TKSubjectTreeData> nodes) {
        // The child list of each incoming node is emptied before the merge, so children they
        // carried in are dropped. Sorting then runs over all of mAllNodes, not just the new nodes.
        for (int i = 0; i < nodes.size(); i++) {
            nodes.get(i).getChildren().clear();
        }
        if (position != -1) {
            // position indexes into mAllNodes, not the visible mNodes. An index past its size
            // throws IndexOutOfBoundsException.
            mAllNodes.addAll(position, nodes);
        } else {
            mAllNodes.addAll(nodes);
        }
        //开始排序操作
        mAllNodes = JxptTreeHelper.getSortedNodes(mAllNodes, defaultExpandLevel);
        // Sorting, filtering and a full refresh run after every merge, so adding one node costs a
        // pass over the whole tree.
        mNodes = JxptTreeHelper.filterVisibleNode(mAllNodes);
        notifyDataSetChanged();
    }

    public List<TKSubjectTreeData> getAllNodes() {
        // Creates the list on first use, so callers get a list instead of null.
        if (mAllNodes == null) {
            mAllNodes = new ArrayList<>();
        }

        return mAllNodes;
    }

    /**
     * 展开或收起指定位置的节点
     *
     * @param position
     */
    public void expandOrCollapse(int position) {
        // position is an index into the visible rows; a position outside mNodes throws before the
        // null check.
        TKSubjectTreeData n = mNodes.get(position);
        if (n != null) {
            // 只有父亲节点才能收缩
            if (!n.isLeaf()) {
                //切换该节点的展开状态
                n.setExpand(!n.isExpand());
                mNodes = JxptTreeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置status状态
     *
     * @param node
     * @param b
     */
    protected void setChecked(TKSubjectTreeData node, boolean b) {
        // Only this node's flag changes; its parent and children keep their own states. The full
        // refresh redraws every row so the checkbox matches the node.
        node.setChecked(b);
        //进行数据更新
        notifyDataSetChanged();
    }

    /**
     * 获取节点在父节点子集合中的位置
     *
     * @param node
     */
    public int getPosition(Node node) {

        // Works on Node rather than TKSubjectTreeData and compares ids by their string form. When
        // no sibling matches, it returns 0, the same value as for the first child.
        List<Node> nodeList = node.getParent().getChildren();
        for (int i = 0; i < nodeList.size(); i++) {
            if (node.getId().toString().equals(nodeList.get(i).getId().toString())) {
                return i;
            }
        }

        return 0;
    }

    /**
     * ButterKnife.bind in the constructor fills these fields from the ids in
     * adapter_select_category_item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.select_image_show)
        ImageView selectImageShow;
        @BindView(R.id.top_view)
        View topView;
       @BindView(R.id.bottom_view)
        View bottomView;
        @BindView(R.id.id_treenode_label)
        TextView idTreenodeLabel;
        @BindView(R.id.id_treenode_num)
        TextView idTreenodeNum;
        @BindView(R.id.cb_select_tree)
        CheckBox cbSelectTree;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
