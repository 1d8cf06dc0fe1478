/*
 * Shows a tree of Type nodes as a flat RecyclerView list. dataSource holds only the visible rows,
 * with the children of an expanded node placed directly after it. Tapping a row that has children
 * either inserts its direct children or removes every visible descendant, and the adapter then
 * rebinds the rows that moved. Row positions travel through each item view's tag, set on bind and
 * read on click. Each node's isExpand, parent and hasRightNeighbor fields drive its connector
 * lines and icon.
 */
package com.tortetec.exam_android.module.analysis.examination;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.module.analysis.examination.bean.Type;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeViewHolder> implements View.OnClickListener {

    /**
     * Visible rows in display order. The list changes on every expand or collapse, so an index is
     * valid only until the next click.
     */
    private final List<Type> dataSource = new ArrayList<>();

    /**
     * Only the given top-level nodes are added, and each one first gets initChildrenStatus. A null
     * or empty list clears the view.
     */
    public void updateDataSource(List<Type> typeList) {
        dataSource.clear();
        if (typeList != null && !typeList.isEmpty()) {
            for (Type type : typeList) {
                type.initChildrenStatus();
            }
            dataSource.addAll(typeList);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_examination_analysis_type, viewGroup, false);
        // One listener serves every row; onClick finds the tapped row from the view's tag.
        rootView.setOnClickListener(this);
        return new TypeViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder typeViewHolder, int i) {
        // The tag must be renewed on each bind because rows shift after inserts and removals;
        // onClick casts it to int.
        typeViewHolder.itemView.setTag(i);
        typeViewHolder.bind(dataSource.get(i));
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // 获取下标
        int position = (int) view.getTag();
        // 获取被点击的节点
        Type currentFocus = dataSource.get(position);
        // 检测节点是否有子节点，没有则不对节点进行展开或收起操作
        if (!currentFocus.hasChildren()) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // 根据节点当前状态，决策展开或收起节点
        if (currentFocus.isExpand) {
            // 当前为展开状态，需要进行收起操作
            int collapseCount = collapse(currentFocus);
            View viewLineBottom = view.findViewById(R.id.viewLineBottom);
            if (viewLineBottom != null) {
                viewLineBottom.setVisibility(View.INVISIBLE);
            }
            // Example: a node at position 2 with 3 children, one of them expanded with 2 children,
            // gives collapseCount 5, so rows 3 to 7 are removed.
            notifyItemRangeRemoved(position + 1, collapseCount);
            notifyItemChanged(position);
            // Rebinding from the tapped row to the end renews the tags and connector lines of
            // every row that moved up.
            notifyItemRangeChanged(position, dataSource.size() - position);
        } else {
            // 当前为收起状态，需要进行展开操作
            currentFocus.isExpand = true;
            List<Type> children = currentFocus.getChildren();
            // Only direct children are inserted, right after the parent. collapse clears isExpand
            // on each descendant it removes, so after a collapse each child returns collapsed.
            dataSource.addAll(position + 1, children);
            notifyItemRangeInserted(position+1, children.size());
            notifyItemChanged(position);
            // Example: at position 2 with 3 children, rows 3 to 5 are inserted and rebinding
            // starts at 5, renewing the tags of the rows pushed down by 3.
            notifyItemRangeChanged(position+children.size(),dataSource.size()-position-children.size());
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 对节点进行收起操作
     *
     * @param type 被收起的节点
     * @return 收起的条目数量
     */
    private int collapse(Type type) {
        if (!type.isExpand) {
            // 该节点不是展开状态，无需操作，直接返回
            return 0;
        } else if (!type.hasChildren()) {
            // 该节点无子节点，直接返回
            return 0;
        }

        // 进行收起操作
        dataSource.removeAll(type.getChildren());

        // 标记状态
        type.isExpand = false;
        // 统计收起条目
        int count = type.getChildren().size();
        // 收起子节点中的展开节点
        for (Type child : type.getChildren()) {
            if (!child.isExpand) {
                continue;
            }
            // The recursion removes the rows of expanded grandchildren too and adds them to the
            // count, which onClick uses as the length of the removed range.
            count += collapse(child);
        }
        return count;
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivCircle;
        private final View viewLineTop;
        private final View viewLineBottom;
        private final TextView tvTypeName;
        private final TextView tvQuestionCount;
        private final TextView tvTypeRightCount;
        private final TextView tvTypeRightRate;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCircle = itemView.findViewById(R.id.ivCircle);
            viewLineTop = itemView.findViewById(R.id.viewLineTop);
            viewLineBottom = itemView.findViewById(R.id.viewLineBottom);
            tvTypeName = itemView.findViewById(R.id.tvTypeName);
            tvQuestionCount = itemView.findViewById(R.id.tvQuestionCount);
            tvTypeRightCount = itemView.findViewById(R.id.tvTypeRightCount);
            tvTypeRightRate = itemView.findViewById(R.id.tvTypeRightRate);
        }

        public void bind(Type type) {
            if (type == null) {
                return;
            }
            tvTypeName.setText(Html.fromHtml(type.getName()));
            tvQuestionCount.setText("总题数:" + type.getNum());
            tvTypeRightCount.setText("章节得分:" + ScoreCheck.check(type.getRightScore()));
            tvTypeRightRate.setText("得分率:" + ScoreCheck.checkRatio(type.getRightRate()));

            // Top-level rows never draw the upper connector, and they draw the lower one only when
            // expanded, linking them to their children.
            if (type.parent == null) {
                // 第一层节点
                viewLineTop.setVisibility(View.INVISIBLE);
                if (type.isExpand) {
                    viewLineBottom.setVisibility(View.VISIBLE);
                } else {
                    viewLineBottom.setVisibility(View.INVISIBLE);
                }
            } else {
                // 非第一层节点
                viewLineTop.setVisibility(View.VISIBLE);
                // A nested row keeps its lower connector if it is expanded, or if it or any
                // ancestor has a right neighbour, because the line must continue down to that
                // later sibling.
                if (hasRightNeighbor(type) || type.isExpand) {
                    viewLineBottom.setVisibility(View.VISIBLE);
                } else {
                    viewLineBottom.setVisibility(View.INVISIBLE);
                }
            }

            if (!type.hasChildren()) {
                ivCircle.setImageResource(R.mipmap.icon_classic_04);
            } else {
                ivCircle.setImageResource(type.isExpand ? R.mipmap.icon_classic_sub_02 : R.mipmap.icon_classic_add_01);
            }
        }

        /**
         * 判断是否有右侧兄弟节点
         *
         * @param type 被检测的节点
         * @return 有右侧兄弟节点，返回true，否则返回false
         */
        private Boolean hasRightNeighbor(Type type) {
            // Walks up the parent chain and returns true at the first node whose hasRightNeighbor
            // flag is set; reaching a top-level node without the flag returns false.
            if (type == null) {
                return false;
            }
            if (type.hasRightNeighbor) {
                return true;
            } else {
                if (type.parent == null) {
                    return false;
                } else {
                    return hasRightNeighbor(type.parent);
                }
            }
        }
    }
}
