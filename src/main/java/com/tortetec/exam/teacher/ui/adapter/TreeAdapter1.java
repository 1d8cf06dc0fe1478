/*
 * A RecyclerView adapter that shows a tree of question types as one flat list of rows, at levels 1
 * to 5, with each row's question count, average score and mastery percentage. A node is expanded
 * or collapsed in place: its children are inserted into or removed from that same list, and the
 * RecyclerView is told which range changed. onBindViewHolder sets the indent, the expand icon and
 * two connector images from the row's level, its expand flag and the next row's level. A row click
 * goes through dispatchClick. When collapsing, dispatchClick resets the shared counter size, and
 * removeAllChildren adds to it recursively; the total gives the removed range.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.WorkAnalyseBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TreeAdapter1 extends RecyclerView.Adapter<TreeAdapter1.MyViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * The rows currently on screen, in display order. Expanding inserts into this list at an index
     * and collapsing calls removeAll on it, so it must be a mutable list.
     */
    private List<WorkAnalyseBean.TypeListBean> datas;
    private Context context;
    /**
     * Asked to scroll to a row after each expand or collapse. It may be null, and then no scroll
     * is requested.
     */
    private SelectCategoryAdapter.OnScrollToListener onScrollToListener;

    public TreeAdapter1(Context context, SelectCategoryAdapter.OnScrollToListener onScrollToListener) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
        this.onScrollToListener = onScrollToListener;
    }


    public List<WorkAnalyseBean.TypeListBean> getDatas() {
        return datas;
    }

    /**
     * Stores the caller's list itself, so later expands and collapses change that list. The
     * RecyclerView is not notified here, so the caller has to refresh the adapter.
     */
    public void setDatas(List<WorkAnalyseBean.TypeListBean> datas) {
        this.datas = datas;
    }

    @Override
    public TreeAdapter1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.tree_item_layout_1, parent, false);
        TreeAdapter1.MyViewHolder viewHolder = new TreeAdapter1.MyViewHolder(view);
        return viewHolder;
    }

    /**
     * Counts the rows removed during one collapse. dispatchClick sets it to 0, and
     * removeAllChildren adds each collapsed node's direct child count. Example: collapsing A with
     * 3 children, one of them an expanded B with 2 children, gives 2 + 3 = 5.
     */
    int size = 0;

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The click handler below keeps this item rather than the bound position, because rows
        // above it can be inserted or removed before the click.
        final WorkAnalyseBean.TypeListBean item = datas.get(position);
        holder.title.setText(Html.fromHtml(item.getName()));
        holder.total_subject_num.setText("共" + item.getNum() + "题");
        holder.answer_right_num.setText("平均分:" + item.getScoreAvg() + "分");
        holder.right_rate.setText("掌握程度:" + item.getMasteryDegree() + "%");
        // Default expand icon for a reused holder. Each level branch below overwrites it, and a
        // row whose level is not 1 to 5 keeps it.
        holder.imageView2.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_classic_add_03));
        // Top-level rows hide both connectors. A childless node gets the leaf icon whatever its
        // expand flag says, because that check comes after the expanded/collapsed choice.
        if (item.getTypeLevel() == 1) {
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.item_lin.getLayoutParams();
            // setMargins works in pixels. Only the left margin is set to 20; the other three
            // margins are kept from the current params. Levels 2 to 4 use the same value.
            params.setMargins(20, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.item_lin.setLayoutParams(params);
            if (item.isExpand()) {
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
            } else {
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_01);
            }
            if (!item.hasChild()) {
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }
        }
        // A new listener is set on each bind and replaces the old one. After dispatchClick changes
        // the list, the icons of this holder are updated directly, because only the inserted or
        // removed range is notified and this row itself is not rebound.
        holder.parentLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                boolean status = dispatchClick(datas, item);
                // The row index is looked up again after dispatchClick has changed the list. On a
                // collapse the item sits before its removed children, so its index stays the same.
                int position = datas.indexOf(item);
                if (item.getTypeLevel() == 1 && item.hasChild()) {
                    if (status) {  //展开
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView1.setVisibility(View.INVISIBLE);
                    } else {
                        holder.imageView1.setVisibility(View.INVISIBLE);
                        holder.imageView3.setVisibility(View.INVISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_01);

                    }
                } else if (item.getTypeLevel() == 2 && item.hasChild()) {
                    if (status) {  //展开
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView1.setVisibility(View.INVISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                    } else {
                        holder.imageView3.setVisibility(View.INVISIBLE);
                        holder.imageView1.setVisibility(View.INVISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                    }
                } else if (item.getTypeLevel() == 3 && item.hasChild()) {
                    if (status) {  //展开
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                    } else {
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView3.setVisibility(View.INVISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                    }
                    // datas already reflects the toggle, so the next row is either the first
                    // inserted child or the row that followed the collapsed subtree. The lower
                    // connector is hidden before a level-1 row and shown before a level-3 row.
                    if (position + 1 < datas.size()) {
                        if (datas.get(position + 1).getTypeLevel() == 1) {
                            holder.imageView3.setVisibility(View.INVISIBLE);
                        }
                        if (datas.get(position + 1).getTypeLevel() == 3) {
                            holder.imageView3.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (item.getTypeLevel() == 4 && item.hasChild()) {
                    if (status) {  //展开
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                    } else {
                        holder.imageView1.setVisibility(View.VISIBLE);
                        holder.imageView3.setVisibility(View.INVISIBLE);
                        holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                    }
                    // Same next-row rule as level 3, except that levels 3, 4 and 5 all show the
                    // lower connector. A next row at level 2 leaves the state chosen by the expand
                    // result.
                    if (position + 1 < datas.size()) {
                        if (datas.get(position + 1).getTypeLevel() == 1) {
                            holder.imageView3.setVisibility(View.INVISIBLE);
                        }
                        if (datas.get(position + 1).getTypeLevel() == 3) {
                            holder.imageView3.setVisibility(View.VISIBLE);
                        }
                        if (datas.get(position + 1).getTypeLevel() == 4) {
                            holder.imageView3.setVisibility(View.VISIBLE);
                        }
                        if (datas.get(position + 1).getTypeLevel() == 5) {
                            holder.imageView3.setVisibility(View.VISIBLE);
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Level-2 rows show the lower connector only while expanded. The last-row check comes
        // last, so it overrides that.
        if (item.getTypeLevel() == 2) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.item_lin.getLayoutParams();
            params.setMargins(20, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.item_lin.setLayoutParams(params);
            holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            if (item.isExpand()) {
                holder.imageView1.setVisibility(View.INVISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);

            } else {
                holder.imageView1.setVisibility(View.INVISIBLE);
                holder.imageView3.setVisibility(View.INVISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }


            if (!item.hasChild()) {
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }
            // The very last row in the list never shows a connector below it.
            if (position == datas.size() - 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }


        // Unlike level 4, a collapsed level-3 row still shows its lower connector, unless the next
        // row is level 1 or this is the last row.
        if (item.getTypeLevel() == 3) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.item_lin.getLayoutParams();
            params.setMargins(20, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.item_lin.setLayoutParams(params);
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
            if (position + 1 < datas.size()) {
                if (datas.get(position + 1).getTypeLevel() == 1) {
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if (position == datas.size() - 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }

        if (item.getTypeLevel() == 4) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.item_lin.getLayoutParams();
            params.setMargins(20, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.item_lin.setLayoutParams(params);
            if (item.isExpand()) {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
            } else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.INVISIBLE);
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }
            if (!item.hasChild()) {
                holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }
            // Example: a collapsed level-4 row followed by a level-5 row first hides the
            // connector, then shows it again here.
            if (position + 1 < datas.size()) {
                if (datas.get(position + 1).getTypeLevel() == 1) {
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
                if (datas.get(position + 1).getTypeLevel() == 3) {
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
                if (datas.get(position + 1).getTypeLevel() == 4) {
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
                if (datas.get(position + 1).getTypeLevel() == 5) {
                    holder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            if (position == datas.size() - 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }

        // Level-5 rows always get the leaf icon and both connectors, whatever their expand flag or
        // children, and their margin is not changed.
        if (item.getTypeLevel() == 5) {
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);

            if (position == datas.size() - 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
        }

    }


    /**
     * 返回true则展开状态，否则收起状态
     */
    private boolean dispatchClick(List<WorkAnalyseBean.TypeListBean> originDatas, WorkAnalyseBean.TypeListBean item) {
        // Returns true when the node is now expanded. It returns false when it was collapsed, has
        // no children, or either argument is null, and in those last cases the list is not
        // changed.
        if (originDatas == null || item == null) {
            return false;
        }

        if (item.hasChild()) {
            // The first child row goes right after the item. Example: an item at row 4 puts its
            // children from row 5.
            int index = originDatas.indexOf(item) + 1;

            if (item.isExpand) {
                size = 0;
                item.isExpand = false;
                // The count must be ready before the notify call, since size is only known once
                // the recursion has removed every expanded descendant.
                removeAllChildren(originDatas, item);
                notifyItemRangeRemoved(index, size);
                if (onScrollToListener != null) {
                    // index - 1 is the row of the item that was just collapsed.
                    onScrollToListener.scrollTo(index - 1);
                }
                return false;
            } else {
                item.isExpand = true;
                // Only the direct children are inserted. A child whose flag is still set would
                // draw as expanded without its own rows; a recursive collapse clears those flags.
                originDatas.addAll(index, item.getChildren());
                notifyItemRangeInserted(index, item.getChildren().size());
                if (onScrollToListener != null) {
                    onScrollToListener.scrollTo(index);
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Depth-first: each expanded child is collapsed first, which removes its subtree and adds to
     * size, then this node's direct children are removed and counted. Any exception, such as a
     * null children list, is caught and printed, which leaves size and the list only partly
     * updated.
     */
    private void removeAllChildren(List<WorkAnalyseBean.TypeListBean> originDatas, WorkAnalyseBean.TypeListBean item) {
        try {
            item.isExpand = false;

            // The direct child count is read before the recursion; the recursion changes only
            // originDatas, not this node's children list.
            int size2 = item.getChildren().size();
            for (WorkAnalyseBean.TypeListBean i : item.getChildren()) {

                if (i.hasChild() && i.isExpand) {
                    i.isExpand = false;
                    removeAllChildren(originDatas, i);
                }
            }

            size += size2;

            originDatas.removeAll(item.getChildren());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The count follows datas, so it grows and shrinks with each expand or collapse.
        return datas.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView1)
        ImageView imageView1;
        @BindView(R.id.imageView2)
        ImageView imageView2;
        @BindView(R.id.imageView3)
        ImageView imageView3;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.item_lin)
        LinearLayout item_lin;
        @BindView(R.id.total_subject_num)
        TextView total_subject_num;
        @BindView(R.id.answer_right_num)
        TextView answer_right_num;
        @BindView(R.id.right_rate)
        TextView right_rate;
        @BindView(R.id.parentLinear)
        LinearLayout parentLinear;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated MyViewHolder binding class.
            ButterKnife.bind(this, itemView);
        }
    }


    public interface OnScrollToListener {
        void scrollTo(int position);
    }


}
