/*
 * Shows knowledge-point analysis rows as an expandable tree that is flattened into one LinkedList,
 * where each node's typeLevel (1 to 5) picks its left margin, its expand/collapse icon in
 * imageView2, and whether imageView1 and imageView3 show around it. onBindViewHolder draws a row
 * from the node's expand, hasChild and isLast flags and from the node after it in the list. A
 * click on a row calls dispatchClick. That call either inserts the node's direct children right
 * after it, or recursively strips every expanded descendant. It then notifies the RecyclerView of
 * that exact range and asks the optional OnScrollToListener to scroll. Nodes are shared, mutable
 * state: the adapter writes their expand and isLast flags.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.KnowledgePointAnalyze;
import com.tortetec.exam_android.view.ExpandableTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.LinkedList;
import java.util.List;

public class HomeAnalysisListAdapter extends RecyclerView.Adapter<HomeAnalysisListAdapter.TextViewHolder> {

    @Override
    public HomeAnalysisListAdapter.TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is cached here because onBindViewHolder needs it to load the
        // default imageView2 drawable.
        context = parent.getContext();
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.know_point_analyze_lv_item, parent, false));
    }

    /**
     * Adds a percent sign only when the text parses as a double, so "85.5" becomes "85.5%" while a
     * placeholder such as "--" is returned as is; a null input makes parseDouble throw, and the
     * null comes back unchanged.
     */
    private String adaptiveRate(String str) {
        try {
            Double.parseDouble(str);
            str = str + "%";
        } catch (Exception e) {
            return str;
        }
        return str;
    }

    /**
     * Called by dispatchClick after rows are inserted or removed, with the adapter position to
     * bring into view.
     */
    public interface OnScrollToListener {
        void scrollTo(int position);
    }

    private OnScrollToListener onScrollToListener;

    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }

    private boolean isShow = false;
    /**
     * Set by onCreateViewHolder; used only for getResources in binding.
     */
    private Context context;

    @Override
    public void onBindViewHolder(final TextViewHolder viewHolder, int i) {
        // The click logic below looks up the row's current index instead of this position.
        int position = viewHolder.getLayoutPosition();
        // The flat list is in display order, so the row's layout position indexes straight into
        // mDataSet.
        final KnowledgePointAnalyze item = mDataSet.get(position);
        // Two trailing spaces follow each value, so a num of 10 shows as "总题数:10  " before the
        // next label.
        viewHolder.total_subject_num.setText(String.format("总题数:%s", item.num + "  "));
        viewHolder.answer_right_num.setText(String.format("章节得分:%s", item.rightScore + "  "));
        viewHolder.right_rate.setText(String.format("得分率:%s", adaptiveRate(item.rightRate)));
        // The name is parsed as HTML. The whole adapter shares one mCollapsedStatus array, and the
        // row position is passed along with it.
        viewHolder.expandableTextView.setText(Html.fromHtml(item.name), mCollapsedStatus, viewHolder.getLayoutPosition());
        // Every typeLevel 1 to 5 branch below replaces this icon; only a row with another level
        // keeps it.
        viewHolder.imageView2.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_classic_add_03));

        // Root rows hide both side images, so nothing links a root to the rows above or below it.
        // Its icon is sub_02 when expanded and add_01 when collapsed, and a leaf root gets
        // icon_classic_04 instead.
        if (item.typeLevel == 1) {
            viewHolder.imageView1.setVisibility(View.INVISIBLE);
            viewHolder.imageView3.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.relayout.getLayoutParams();
            // setMargins takes pixels; levels 1 to 4 all use 20, and level 5 rows leave the
            // layout's margin untouched.
            params.setMargins(20, params.topMargin, params.rightMargin, params.bottomMargin);
            viewHolder.relayout.setLayoutParams(params);
            if (item.isExpand()) {
                viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
            } else {
                viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_01);
            }
            if (!item.hasChild()) {
                viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }
        }


        // The listener captures the node rather than the index. Rows above it may be inserted or
        // removed after binding, and that would make a bound index stale.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     NBSActionInstrumentation.onClickEventEnter(v, this);

                                                     // True only when this click just expanded the node;
                                                     // false after a collapse, and for a leaf or null
                                                     // input.
                                                     boolean clicked = dispatchClick(mDataSet, item);
                                                     // dispatchClick changes only rows after the node, so
                                                     // this index is where the node sits at click time.
                                                     int position = mDataSet.indexOf(item);
                                                     isShow = true;
                                                     // These updates repaint only this holder. The
                                                     // inserted or removed rows get their images from
                                                     // their own onBindViewHolder pass.
                                                     if (item.typeLevel == 1 && item.hasChild()) {
                                                         if (clicked) {
                                                             viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
                                                             viewHolder.imageView3.setVisibility(View.VISIBLE);
                                                             viewHolder.imageView1.setVisibility(View.INVISIBLE);
                                                         } else {
                                                             viewHolder.imageView1.setVisibility(View.INVISIBLE);
                                                             viewHolder.imageView3.setVisibility(View.INVISIBLE);
                                                             viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_01);
                                                         }
                                                     } else if (item.typeLevel == 2 && item.hasChild()) {
                                                         if (clicked) {
                                                             viewHolder.imageView3.setVisibility(View.VISIBLE);
                                                             viewHolder.imageView1.setVisibility(View.VISIBLE);
                                                             viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                                                         } else {
                                                             viewHolder.imageView3.setVisibility(View.VISIBLE);
                                                             viewHolder.imageView1.setVisibility(View.VISIBLE);
                                                             viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                                                         }
                                                         if (position == 0) {
                                                             viewHolder.imageView1.setVisibility(View.INVISIBLE);

                                                         }
                                                         // For example, a node at index 4 in a 5-row list
                                                         // fails 4 + 1 < 5, so imageView3 is hidden.
                                                         if ((position + 1) < mDataSet.size()) {
                                                             KnowledgePointAnalyze itemNext = mDataSet.get(position + 1);
                                                             if (itemNext.typeLevel == 1) {
                                                                 viewHolder.imageView3.setVisibility(View.INVISIBLE);
                                                             } else {
                                                                 viewHolder.imageView3.setVisibility(View.VISIBLE);
                                                             }
                                                         } else {
                                                             viewHolder.imageView3.setVisibility(View.INVISIBLE);
                                                         }

                                                     } else if (item.typeLevel == 3 && item.hasChild()) {
                                                         if (clicked) {
                                                             viewHolder.imageView3.setVisibility(View.VISIBLE);
                                                             viewHolder.imageView1.setVisibility(View.VISIBLE);
                                                             viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                                                         } else {
                                                             viewHolder.imageView1.setVisibility(View.VISIBLE);
                                                             viewHolder.imageView3.setVisibility(View.VISIBLE);
                                                             viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                                                         }
                                                         if (position == 0) {
                                                             viewHolder.imageView1.setVisibility(View.INVISIBLE);
                                                         }
                                                         if ((position + 1) < mDataSet.size()) {
                                                             KnowledgePointAnalyze itemNext = mDataSet.get(position + 1);
                                                             if (itemNext.typeLevel == 1) {
                                                                 viewHolder.imageView3.setVisibility(View.INVISIBLE);
                                                             }
                                                             if (itemNext.typeLevel == 3) {
                                                                 viewHolder.imageView3.setVisibility(View.VISIBLE);
                                                             }

                                                         } else {
                                                             viewHolder.imageView3.setVisibility(View.INVISIBLE);
                                                         }
                                                     } else if (item.typeLevel == 4 && item.hasChild()) {
                                                         if (clicked) {
                                                             viewHolder.imageView3.setVisibility(View.VISIBLE);
                                                             viewHolder.imageView1.setVisibility(View.VISIBLE);
                                                             viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                                                         } else {
                                                             viewHolder.imageView1.setVisibility(View.VISIBLE);
                                                             viewHolder.imageView3.setVisibility(View.INVISIBLE);
                                                             viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                                                         }
                                                         if (position == 0) {
                                                             viewHolder.imageView1.setVisibility(View.INVISIBLE);
                                                         }
                                                         if ((position + 1) < mDataSet.size()) {
                                                             KnowledgePointAnalyze itemNext = mDataSet.get(position + 1);
                                                             if (itemNext.typeLevel == 1) {
                                                                 viewHolder.imageView3.setVisibility(View.INVISIBLE);
                                                             }
                                                             if (itemNext.typeLevel == 3) {
                                                                 viewHolder.imageView3.setVisibility(View.VISIBLE);
                                                             }
                                                             if (itemNext.typeLevel == 4) {
                                                                 viewHolder.imageView3.setVisibility(View.VISIBLE);
                                                             }
                                                             if (itemNext.typeLevel == 5) {
                                                                 viewHolder.imageView3.setVisibility(View.VISIBLE);
                                                             }
                                                         } else {
                                                             viewHolder.imageView3.setVisibility(View.INVISIBLE);
                                                         }
                                                     } else {
                                                         viewHolder.imageView3.setVisibility(View.INVISIBLE);
                                                     }
                                                     // No path above returns early, so this exit always
                                                     // pairs with the enter call at the top of onClick.
                                                     NBSActionInstrumentation.onClickEventExit();
                                                     SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                 }
                                             }

        );
        // Level 2 rows show both side images whether expanded or not. The later checks only hide
        // them: imageView3 for a last leaf, for a row followed by a root, and for the final list
        // row; imageView1 for the first row.
        if (item.typeLevel == 2) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.relayout.getLayoutParams();
            params.setMargins(20, params.topMargin, params.rightMargin, params.bottomMargin);
            viewHolder.relayout.setLayoutParams(params);
            viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            if (item.isExpand()) {
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                viewHolder.imageView3.setVisibility(View.VISIBLE);
                viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
            } else {
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                viewHolder.imageView3.setVisibility(View.VISIBLE);
                viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }
            if (!item.hasChild()) {
                viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
                // isLast is set by dispatchClick on the last child each time its parent expands.
                if (item.isLast) {
                    viewHolder.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if (position == 0) {
                viewHolder.imageView1.setVisibility(View.INVISIBLE);
            }
            // The next row decides the lower image: if it is a root, this row closes its branch.
            if ((position + 1) < mDataSet.size()) {
                KnowledgePointAnalyze itemNext = mDataSet.get(position + 1);
                if (itemNext.typeLevel == 1) {
                    viewHolder.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if (position == mDataSet.size() - 1) {
                viewHolder.imageView3.setVisibility(View.INVISIBLE);
            }
        }

        // Same rules as level 2, without the separate add_03 preset before the expand check.
        if (item.typeLevel == 3) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.relayout.getLayoutParams();
            params.setMargins(20, params.topMargin, params.rightMargin, params.bottomMargin);
            viewHolder.relayout.setLayoutParams(params);

            if (item.isExpand()) {
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                viewHolder.imageView3.setVisibility(View.VISIBLE);
                viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
            } else {
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                viewHolder.imageView3.setVisibility(View.VISIBLE);
                viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }
            if (!item.hasChild()) {
                viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
                if (item.isLast) {
                    viewHolder.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if (position == 0) {
                viewHolder.imageView1.setVisibility(View.INVISIBLE);
            }
            if ((position + 1) < mDataSet.size()) {
                KnowledgePointAnalyze itemNext = mDataSet.get(position + 1);
                if (itemNext.typeLevel == 1) {
                    viewHolder.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if (position == mDataSet.size() - 1) {
                viewHolder.imageView3.setVisibility(View.INVISIBLE);
            }
        }

        // Unlike levels 2 and 3, a collapsed level 4 row starts with imageView3 hidden. Because
        // the next-row check runs after the isLast check, a following non-root row shows
        // imageView3 again even on a last child. The final-row check runs last and wins.
        if (item.typeLevel == 4) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.relayout.getLayoutParams();
            params.setMargins(20, params.topMargin, params.rightMargin, params.bottomMargin);
            viewHolder.relayout.setLayoutParams(params);
            if (item.isExpand()) {
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                viewHolder.imageView3.setVisibility(View.VISIBLE);
                viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
            } else {
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                viewHolder.imageView3.setVisibility(View.INVISIBLE);
                viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
            }
            if (!item.hasChild()) {
                viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
                if (item.isLast) {
                    viewHolder.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if (position == 0) {
                viewHolder.imageView1.setVisibility(View.INVISIBLE);
            }
            if ((position + 1) < mDataSet.size()) {
                KnowledgePointAnalyze itemNext = mDataSet.get(position + 1);
                if (itemNext.typeLevel == 1) {
                    viewHolder.imageView3.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            if (position == mDataSet.size() - 1) {
                viewHolder.imageView3.setVisibility(View.INVISIBLE);
            }

        }

        // Level 5 rows always get the leaf icon and both side images, except imageView3 on the
        // final list row. They get no margin change and no first-row or isLast checks.
        if (item.typeLevel == 5) {
            viewHolder.imageView1.setVisibility(View.VISIBLE);
            viewHolder.imageView3.setVisibility(View.VISIBLE);
            viewHolder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            if (position == mDataSet.size() - 1) {
                viewHolder.imageView3.setVisibility(View.INVISIBLE);
            }
        }

    }


    /**
     * 统一处理展开和关闭
     */
    public boolean dispatchClick(LinkedList<KnowledgePointAnalyze> datas, KnowledgePointAnalyze ancestor) {
        // Null input and leaf nodes change nothing and report "not expanded".
        if (datas == null || ancestor == null) {
            return false;
        }
        if (!ancestor.hasChild()) {
            return false;
        }
        // The children occupy the rows directly after the node, so start is both the first removed
        // index and the insertion point.
        int start = datas.indexOf(ancestor) + 1;
        if (ancestor.expand) {
            // size is an accumulator, and removeAllChildren adds to it. It must be zeroed first so
            // that only this collapse's rows are counted.
            size = 0;
            ancestor.setExpand(false);
            removeAllChildren(datas, ancestor);
            // The list is already shortened before this call, as RecyclerView needs for a range
            // removal. For example, collapsing A with children B, C, where B is expanded with D,
            // E, F, removes 5 contiguous rows from start.
            notifyItemRangeRemoved(start, size);
            if (null != onScrollToListener) {
                //如果是关闭 index传到前一位（父节点）
                onScrollToListener.scrollTo(start - 1);
            }
            return false;
        }
        // Only direct children are inserted. Their own expand flags were cleared by the last
        // collapse, so grandchildren stay hidden until clicked.
        ancestor.setExpand(true);
        //标记最后一个子节点，用于隐藏其下方的连接线
        if (ancestor.children.size() > 0) {
            KnowledgePointAnalyze knowledgePointAnalyze = ancestor.children.get(ancestor.children.size() - 1);
            knowledgePointAnalyze.isLast = true;
        }
        // The children list itself is spliced into the flat list, so rows and tree nodes are the
        // same objects.
        datas.addAll(start, ancestor.children);
        notifyItemRangeInserted(start, ancestor.children.size());
        if (null != onScrollToListener) {
            //如果是打开 index定位到第一个子节点
            onScrollToListener.scrollTo(start);
        }
        return true;

    }


    /**
     * Row count removed by the latest collapse; written by removeAllChildren and read by
     * dispatchClick right after.
     */
    int size = 0;

    /**
     * 递归收起并移除所有子节点，移除数量累加到 size
     */
    protected void removeAllChildren(LinkedList<KnowledgePointAnalyze> datas, KnowledgePointAnalyze ancestor) {
        try {
            // The local size shadows the field and holds only this node's direct child count.
            ancestor.expand = false;
            int size = ancestor.children.size();
            // Expanded children are collapsed first, so their descendants leave the flat list
            // before this node's children do. In the A example, B's pass adds 3 and removes D, E,
            // F, then A's pass adds 2 and removes B, C, for a total of 5.
            for (KnowledgePointAnalyze child : ancestor.children) {
                if (child.hasChild() && child.isExpand()) {
                    child.setExpand(false);
                    removeAllChildren(datas, child);
                }
            }
            this.size += size;
            // Only datas is modified, so iterating ancestor.children above is unaffected.
            datas.removeAll(ancestor.children);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Guards against addAll(LinkedList) having installed null.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * Holds the row's views: layout takes the click, relayout takes the margin, and the three
     * images form the icon column.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        TextView total_subject_num;
        TextView answer_right_num;
        TextView right_rate;
        ImageView imageView1, imageView2, imageView3;
        LinearLayout layout;
        LinearLayout relayout;
        ExpandableTextView expandableTextView;

        public TextViewHolder(View itemView) {
            super(itemView);
            total_subject_num = itemView.findViewById(R.id.total_subject_num);
            answer_right_num = itemView.findViewById(R.id.answer_right_num);
            right_rate = itemView.findViewById(R.id.right_rate);
            imageView1 = itemView.findViewById(R.id.imageView1);
            imageView2 = itemView.findViewById(R.id.imageView2);
            imageView3 = itemView.findViewById(R.id.imageView3);
            layout = itemView.findViewById(R.id.classic_error_container);
            relayout = itemView.findViewById(R.id.relayout);
            expandableTextView = itemView.findViewById(R.id.expandable_text_view);
        }
    }


    /**
     * Inserts into the current list and notifies only that range; position must lie within 0 to
     * the list size.
     */
    public void addAll(List<KnowledgePointAnalyze> children, int position) {
        mDataSet.addAll(position, children);
        notifyItemRangeInserted(position, children.size());

    }

    /**
     * The caller's list becomes the adapter's list without a copy, so later expand and collapse
     * clicks modify the caller's LinkedList too.
     */
    public void addAll(LinkedList<KnowledgePointAnalyze> datas) {
        mDataSet = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Flat display list of the visible tree nodes; dispatchClick receives it from the click
     * handler and edits it in place.
     */
    private LinkedList<KnowledgePointAnalyze> mDataSet = new LinkedList<>();

    /**
     * One array for every row; onBindViewHolder passes it to each ExpandableTextView along with
     * that row's position.
     */
    private SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();


}
