/*
 * Shows a tree of Node items as a flat RecyclerView list, with expanding, collapsing and check
 * boxes. mAllNodes holds every node in the order TreeHelper.getSortedNodes returns. mNodes is the
 * subset TreeHelper.filterVisibleNode reports as visible, and adapter positions index mNodes. Data
 * changes, check changes and toggles all refresh every row, and data changes and toggles first
 * rebuild mNodes from mAllNodes. Each row's connector views and icon depend on the node's
 * typeLevel, isExpand and isParent. Tapping a collapsed parent reports it to an
 * OnTreeNodeClickListener before it expands, and checking a node carries the state to all its
 * descendants.
 */
package com.tortetec.exam.teacher.ui.adapter;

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

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.ui.bean.Node;
import com.tortetec.exam.teacher.ui.bean.OnTreeNodeClickListener;
import com.tortetec.exam.teacher.ui.bean.TreeHelper;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ManuaExamListNewAdapter extends RecyclerView.Adapter<ManuaExamListNewAdapter.ViewHolder> {

    protected Context mContext;
    /**
     * The visible rows. They are rebuilt from mAllNodes after each data change or toggle and are
     * never edited directly.
     */
    protected List<Node> mNodes = new ArrayList<Node>();
    /**
     * Every node, sorted into tree order, including nodes hidden under collapsed parents.
     */
    protected List<Node> mAllNodes = new ArrayList<Node>();
    protected LayoutInflater mInflater;
    private OnTreeNodeClickListener onTreeNodeClickListener;
    /**
     * Expand depth passed to getSortedNodes on each rebuild. addData overloads that take a level
     * overwrite it, and the new value also applies to later calls.
     */
    private int defaultExpandLevel = 0;

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * @param defaultExpandLevel 默认展开几级树
     */
    public ManuaExamListNewAdapter(Context context, List<Node> datas, int defaultExpandLevel) {
        this.defaultExpandLevel = 0;
        this.defaultExpandLevel = defaultExpandLevel;
        this.mContext = context;
        // Sorts the given nodes with the expand level, then keeps only the visible ones as rows.
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Leaves both node lists empty until setAllNodesData or an addData call supplies nodes.
     */
    public ManuaExamListNewAdapter(Context context, int defaultExpandLevel) {
        this.mContext = context;
        this.defaultExpandLevel = 0;
        this.defaultExpandLevel = defaultExpandLevel;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the whole tree using the stored expand level. It does not notify the RecyclerView,
     * so the caller must refresh afterwards.
     */
    public void setAllNodesData(List<Node> datas) {
        mNodes = new ArrayList<Node>();
        mAllNodes = new ArrayList<Node>();
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout attributes are not turned into
        // RecyclerView layout params.
        View convertView = View.inflate(mContext, R.layout.manuaexam_newadapter, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Node node = mNodes.get(position);

        // typeLevel picks the row style. Levels 1 and 2 hide the top view and show the bottom view
        // only while expanded. Levels 3 to 5 show both views. Level 5 always uses one fixed icon.
        // For levels 1 to 4, a node whose isParent is not "1" gets icon_classic_04 whatever its
        // expand state, and getIsParent must be non-null.
        if (node.getTypeLevel() == 1) {
            holder.topView.setVisibility(View.INVISIBLE);
            holder.bottomView.setVisibility(View.INVISIBLE);
            if (node.isExpand()) {

                holder.bottomView.setVisibility(View.VISIBLE);

                holder.imageView.setBackgroundResource(R.drawable.icon_classic_sub_02);
            } else {

                holder.imageView.setBackgroundResource(R.drawable.icon_classic_add_01);
            }
            //如果是没有子菜单了就显示
            if (!node.getIsParent().equals("1")) {
                holder.imageView.setBackgroundResource(R.drawable.icon_classic_04);

            }
        }
        if (node.getTypeLevel() == 2) {
            holder.topView.setVisibility(View.INVISIBLE);
            holder.bottomView.setVisibility(View.INVISIBLE);
            if (node.isExpand()) {

                holder.bottomView.setVisibility(View.VISIBLE);
                holder.imageView.setBackgroundResource(R.drawable.icon_classic_sub_04);
            } else {
                holder.bottomView.setVisibility(View.INVISIBLE);
                holder.imageView.setBackgroundResource(R.drawable.icon_classic_add_03);
            }
            //如果是没有子菜单了就显示
            if (!node.getIsParent().equals("1")) {
                holder.imageView.setBackgroundResource(R.drawable.icon_classic_04);

            }
        }
        if (node.getTypeLevel() == 3) {
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);
            if (node.isExpand()) {
                holder.imageView.setBackgroundResource(R.drawable.icon_classic_sub_04);
            } else {
                holder.imageView.setBackgroundResource(R.drawable.icon_classic_add_03);
            }
            // The bottom view is hidden on the last visible row and on any row followed by a
            // level-2 row. For example, with visible levels 2, 3, 3, 2, the row at position 2
            // loses its bottom view while position 1 keeps it.
            if (position < mNodes.size()) {
                if (position == mNodes.size() - 1) {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
                if (position < mNodes.size() - 1) {
                    if (mNodes.get(position + 1).getTypeLevel() == 2) {
                        holder.bottomView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            if (!node.getIsParent().equals("1")) {
                holder.imageView.setBackgroundResource(R.drawable.icon_classic_04);

            }
        }
        if (node.getTypeLevel() == 4) {
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);

            if (node.isExpand()) {
                holder.imageView.setBackgroundResource(R.drawable.icon_classic_sub_04);
            } else {
                holder.imageView.setBackgroundResource(R.drawable.icon_classic_add_03);
            }

            if (position < mNodes.size()) {
                if (position == mNodes.size() - 1) {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
                if (position < mNodes.size() - 1) {
                    if (mNodes.get(position + 1).getTypeLevel() == 2) {
                        holder.bottomView.setVisibility(View.INVISIBLE);
                    }
                }
            }


            //如果是没有子菜单了就显示
            if (!node.getIsParent().equals("1")) {
                holder.imageView.setBackgroundResource(R.drawable.icon_classic_04);

            }
        }
        // Level-5 rows use the same top and bottom rules as levels 3 and 4, but their icon ignores
        // both isExpand and isParent.
        if (node.getTypeLevel() == 5) {
            holder.bottomView.setVisibility(View.VISIBLE);
            holder.topView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.VISIBLE);

            if (position < mNodes.size()) {
                if (position == mNodes.size() - 1) {
                    holder.bottomView.setVisibility(View.INVISIBLE);
                }
                if (position < mNodes.size() - 1) {
                    if (mNodes.get(position + 1).getTypeLevel() == 2) {
                        holder.bottomView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            holder.imageView.setBackgroundResource(R.drawable.icon_classic_03);

        }



        // Only collapsed parent nodes below level 5 are reported to the listener, on the tap that
        // is about to expand them. The toggle itself runs whether or not a listener is set, and it
        // runs after the report.
        holder.itemContentRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onTreeNodeClickListener != null) {
                    if (mNodes.get(position).getTypeLevel() != 5) {
                        if(mNodes.get(position).getIsParent().equals("1")){
                            if (!mNodes.get(position).isExpand()) {
                            onTreeNodeClickListener.ParentClick(mNodes.get(position), position);
                        }
                        }

                    }
                }
                expandOrCollapse(position);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The new state is taken from the node's stored flag, not the checkbox, and setChecked
        // then applies it to the node and its whole subtree.
        holder.cb_select_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (node.isChecked()) {
                    holder.cb.setChecked(false);
                } else {
                    holder.cb.setChecked(true);
                }
                setChecked(node, holder.cb.isChecked());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Holders are reused, so the checkbox is reset from the node on every bind.
        if (node.isChecked()) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
        holder.label.setText(Html.fromHtml(node.getName()));
        // Left padding is node level times 20, passed through AppUtils.dip2px. For example, level
        // 2 passes 40 and level 0 passes 0.
        holder.label.setPadding(AppUtils.dip2px(mContext, node.getLevel() * 20), 3, 3, 3);
    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    /**
     * Clears mAllNodes and then appends nodes, so the given list becomes the whole tree.
     */
    public void addDataAll(List<Node> nodes, int defaultExpandLevel) {
        mAllNodes.clear();
        addData(-1, nodes, defaultExpandLevel);
    }

    /**
     * postion indexes mAllNodes, not the visible rows; -1 appends at the end.
     */
    public void addData(int postion, List<Node> nodes, int defaultExpandLevel) {
        this.defaultExpandLevel = defaultExpandLevel;
        notifyData(postion, nodes);
    }

    public void addData(int position, List<Node> nodes) {

        notifyData(position, nodes);
    }

    public void addData(List<Node> nodes) {
        addData(nodes, defaultExpandLevel);
    }

    public void addData(List<Node> nodes, int defaultExpandLevel) {
        this.defaultExpandLevel = defaultExpandLevel;
        notifyData(-1, nodes);
    }

    public void addData(Node node) {
        addData(node, defaultExpandLevel);
    }

    public void addData(Node node, int defaultExpandLevel) {
        List<Node> nodes = new ArrayList<>();
        nodes.add(node);
        this.defaultExpandLevel = defaultExpandLevel;
        notifyData(-1, nodes);
    }

    /**
     * Empties the children lists of the incoming nodes and of every existing node, and clears
     * isNewAdd on the existing ones. It then inserts, re-sorts with defaultExpandLevel, re-filters
     * and refreshes. Emptying first keeps children from an earlier build out of the re-sort.
     */
    private void notifyData(int position, List<Node> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            nodes.get(i).getChildren().clear();
        }
        for (int i = 0; i < mAllNodes.size(); i++) {
            Node node = mAllNodes.get(i);
            node.getChildren().clear();
            node.isNewAdd = false;
        }

        if (position != -1) {
            // An index outside 0 to mAllNodes.size() makes addAll throw IndexOutOfBoundsException.
            mAllNodes.addAll(position, nodes);
        } else {
            mAllNodes.addAll(nodes);
        }
        mAllNodes = TreeHelper.getSortedNodes(mAllNodes, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        notifyDataSetChanged();

    }

    /**
     * Never returns null. A null list is replaced with an empty one, and later calls share it.
     */
    public List<Node> getAllNodes() {
        if (mAllNodes == null)
            mAllNodes = new ArrayList<>();
        return mAllNodes;
    }

    /**
     * 相应点击事件 展开或关闭某节点
     */
    public void expandOrCollapse(int position) {
        // position indexes mNodes, so it must be below getItemCount. Leaves are ignored. Otherwise
        // the expand flag flips and the visible rows are re-filtered from mAllNodes without
        // re-sorting.
        Node n = mNodes.get(position);
        if (n != null) {// 排除传入参数错误异常
            if (n.isLeaf()) {
                return;
            }
            n.setExpand(!n.isExpand());
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    /**
     * Applies the state to node and all its descendants, then redraws every row.
     */
    protected void setChecked(Node node, boolean isCheck) {
        node.setChecked(isCheck);
        //点击当前节点 选中所有子节点
        setChildChecked(node, isCheck);
        node.getParent();
        notifyDataSetChanged();
    }


    /**
     * * 设置子节点是否选中
     *
     * @param node    节点
     * @param checked 是否选中
     * @param <T>     泛型
     */
    public <T> void setChildChecked(Node<T> node, boolean checked) {
        // Both branches set the node's own state. The non-leaf branch then recurses into each
        // child, so the recursion goes as deep as the subtree.
        if (!node.isLeaf()) {
            //不是消息类型
            node.setChecked(checked);
            for (Node<T> children : node.getChildren()) {
                setChildChecked(children, checked);
            }
        } else {
            //是消息叶子类型
            node.setChecked(checked);
        }
    }

    /**
     * * 如果选中递归向父盛开
     * 如果没有选中，查看兄弟节点是否有选中的是否有选中的，如果没有选中
     *
     * @param node    节点
     * @param checked 是否选中
     */
    private void setNodeParentChecked(Node node, boolean checked) {
        // Checking marks the node and each ancestor up to the root. Unchecking clears a node only
        // if none of its direct children is checked, and the walk moves to the parent either way.
        // For example, unchecking a leaf whose sibling is checked clears the leaf but leaves the
        // parent checked.
        if (checked) {
            //如果节点选中父节点就是选中
            node.setChecked(checked);
            //是否存在父节点
            if (node.getParent() != null) {
                //存在父节点递归调用
                setNodeParentChecked(node.getParent(), checked);
            }
        } else {
            //父节点取消选中
            List<Node> chids = node.getChildren();
            //判断该节点下是否存在同级子节点是否有选中的
            boolean ischeck = false;
            for (Node n : chids) {
                if (n.isChecked()) {
                    ischeck = true;
                }
            }
            //不存在子节点选中把该节点改为非选中
            if (!ischeck) {
                node.setChecked(checked);
            }
            //是否存在父节点
            if (node.getParent() != null) {
                //存在父节点递归调用
                setNodeParentChecked(node.getParent(), checked);
            }
        }


    }


    /**
     * Looks up the row views once per holder. onBindViewHolder shows or hides topView and
     * bottomView for each tree level.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemContentRelative;
        private LinearLayout cb_select_linear;
        public CheckBox cb;
        private ImageView imageView;

        private View topView;
        private View bottomView;

        public TextView label;

        public ViewHolder(View view) {
            super(view);
            cb_select_linear = (LinearLayout) view.findViewById(R.id.cb_select_linear);
            itemContentRelative = (RelativeLayout) view.findViewById(R.id.item_content_relative);
            cb = (CheckBox) view.findViewById(R.id.cb_select_tree);
            label = (TextView) view.findViewById(R.id.id_treenode_label);
            imageView = (ImageView) view.findViewById(R.id.select_image_show);
            topView = (View) view.findViewById(R.id.top_view);
            bottomView = (View) view.findViewById(R.id.bottom_view);


        }
    }

    /**
     * Returns the index of nodes among its parent's children, matching ids compared as strings. It
     * returns 0 when no id matches. The node must have a parent, and every id involved must be
     * non-null.
     */
    public int getPosition(Node nodes) {
        List<Node> chlidNodes = nodes.getParent().getChildren();
        for (int i = 0; i < chlidNodes.size(); i++) {
            if ((nodes.getId().toString()).equals(chlidNodes.get(i).getId().toString())) {
                return i;
            }
        }
        return 0;
    }


}
