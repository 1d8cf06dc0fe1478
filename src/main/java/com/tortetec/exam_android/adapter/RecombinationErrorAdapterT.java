/*
 * Shows a tree of MultipleItem categories as a flat RecyclerView list, with an optional header
 * view at adapter position 0. Expanding a row splices its children into the LinkedList right after
 * it. Collapsing removes those children and any expanded descendants, recursively. Both cases
 * notify the exact range, shifted by the header offset, and then tell an optional
 * OnScrollToListener where to scroll. Each bound row is indented and given icons from its
 * typeLevel (1, 2 or 3) and from the row after it, and tapping its count opens
 * QuestionWrongActivity for that item.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.QuestionWrongActivity;
import com.tortetec.exam_android.entity.MultipleItem;
import com.tortetec.exam_android.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.LinkedList;

/**
 * 错题重新组合选择专项  adapter
 */
public class RecombinationErrorAdapterT extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Running count of rows removed by one collapse. dispatchClick resets it to 0,
     * removeAllChildren adds the length of each removed child list, and the total becomes the
     * range passed to notifyItemRangeRemoved.
     */
    int size = 0;

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;


    /**
     * When set, it takes adapter position 0 and every data row moves down by one.
     */
    private View mHeaderView;

    /**
     * Flat list of the visible rows; an expanded item is followed directly by its children here.
     */
    private LinkedList<MultipleItem> mDataSet = new LinkedList<>();
    private OnScrollToListener onScrollToListener;

    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }

    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept so bind can load drawables and start the activity.
        context = parent.getContext();
        if (mHeaderView != null && viewType == TYPE_HEADER) return new Holder(mHeaderView);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.classic_error_lv_item_parent, parent, false);
        return new TextViewHolder(v);
    }

    /**
     * Maps a holder's layout position to an index in mDataSet: with a header, layout position 3 is
     * data index 2.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;
        final int pos = getRealPosition(holder);
        final MultipleItem item = mDataSet.get(pos);

        final TextViewHolder hold = (TextViewHolder) holder;
        hold.title.setText(item.name);
        hold.num.setText(item.num);
        // Recycled views keep their old icon, so the default is reset on every bind. Level 2 and 3,
        // and expanded level-1 rows, overwrite it below.
        hold.imageView2.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_classic_add_01));
        // Level-1 rows restore the margin read from the inflated layout, because a recycled holder
        // may still carry the 40 or 80 set for a deeper level.
        if (item.typeLevel == 1) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hold.relayout.getLayoutParams();
            lp.setMargins(hold.baseLeftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            hold.relayout.setLayoutParams(lp);
            hold.imageView1.setVisibility(View.INVISIBLE);
            hold.imageView3.setVisibility(item.isExpand() ? View.VISIBLE : View.INVISIBLE);
            if (item.isExpand()) {
                hold.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
            }
        }


        // The listener is replaced on every bind, so it always acts on the item and holder bound
        // now.
        hold.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // dispatchClick has already changed mDataSet and notified the inserted or removed
                // range. This row itself is not rebound, so its icons are updated here by hand.
                boolean isExpand = dispatchClick(mDataSet, item);
                LogUtil.e(">>>" + isExpand);
                LogUtil.e(">>>" + item.typeLevel);
                if (item.typeLevel == 1) {
                    if (isExpand) {
                        hold.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
                        hold.imageView3.setVisibility(View.VISIBLE);
                    } else {
                        hold.imageView3.setVisibility(View.INVISIBLE);
                        hold.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_01);
                    }
                } else if (item.typeLevel == 2) {
                    if (item.hasChild()) {
                        if (isExpand) {

                            hold.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
                        } else {
                            // After a level-2 row collapses, imageView3 is hidden if the row now
                            // below it is level 1, matching the rule applied in bind.
                            int cur = mDataSet.indexOf(item);
                            if ((cur + 1) < mDataSet.size()) {
                                if (mDataSet.get(cur + 1).typeLevel == 1) {
                                    hold.imageView3.setVisibility(View.INVISIBLE);
                                }
                            }

                            hold.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
                        }

                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //跳转错题重做专项
        hold.num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the count opens QuestionWrongActivity with the item's id under the
                // "typeId" extra.
                Intent intent = new Intent(context, QuestionWrongActivity.class);
                intent.putExtra("typeId", item.id);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (item.typeLevel == 2) {

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hold.relayout.getLayoutParams();

            // Level 2 is indented by 40 and level 3 by 80, values that setMargins takes as pixels.
            lp.setMargins(40, lp.topMargin, lp.rightMargin, lp.bottomMargin);

            hold.relayout.setLayoutParams(lp);
            if (item.hasChild()) {
                hold.imageView1.setVisibility(View.VISIBLE);
                hold.imageView3.setVisibility(View.VISIBLE);
                hold.imageView2.setBackgroundResource(item.isExpand() ? R.mipmap.icon_classic_sub_04 : R.mipmap.icon_classic_add_03);
            } else {
                hold.imageView1.setVisibility(View.VISIBLE);
                hold.imageView3.setVisibility(View.VISIBLE);
                hold.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
            }

            // imageView3 is hidden when the next row is level 1 or when this is the last row. For
            // example, in rows [L1, L2, L2, L1] the L2 at index 2 hides it because index 3 is
            // level 1.
            if ((pos + 1) < mDataSet.size()) {
                if (mDataSet.get(pos + 1).typeLevel == 1) {
                    hold.imageView3.setVisibility(View.INVISIBLE);
                }
            }

            if ((mDataSet.size() - 1) == pos) {
                hold.imageView3.setVisibility(View.INVISIBLE);
            }

        }
        // Level-3 rows have no expand state; they get a fixed icon, show both connector images and
        // hide imageView3 under the same neighbour rules as level 2.
        if (item.typeLevel == 3) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hold.relayout.getLayoutParams();

            lp.setMargins(80, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            hold.relayout.setLayoutParams(lp);
            hold.imageView1.setVisibility(View.VISIBLE);
            hold.imageView3.setVisibility(View.VISIBLE);
            hold.imageView2.setBackgroundResource(R.mipmap.icon_classic_03);

            if ((pos + 1) < mDataSet.size()) {
                if (mDataSet.get(pos + 1).typeLevel == 1) {
                    hold.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if ((mDataSet.size() - 1) == pos) {
                hold.imageView3.setVisibility(View.INVISIBLE);
            }
        }


    }


    /**
     * 展开或收起分类项
     *
     * @param mDataSet 数据源
     * @param item     选项
     * @return 展开后为 true
     */
    public boolean dispatchClick(LinkedList<MultipleItem> mDataSet, MultipleItem item) {
        // Returns true only when the item has children and was just expanded; null arguments or a
        // childless item change nothing.
        if (mDataSet == null || item == null)
            return false;
        if (item.hasChild()) {
            int position = mDataSet.indexOf(item);
            int insert = position + 1;
            // Example: an item at list index 3 with a header gives insert 4 and offset 1.
            // Expanding two children adds them at list index 4, notifies an insert at adapter
            // position 5 with count 2, and scrolls to 5.
            int offset = mHeaderView == null ? 0 : 1;
            if (item.isExpand()) {
                // size must be zeroed before removeAllChildren adds to it; otherwise the removed
                // range would include counts from an earlier collapse.
                size = 0;
                item.setExpand(false);
                removeAllChildren(mDataSet, item);
                notifyItemRangeRemoved(insert + offset, size);
                if (onScrollToListener != null) {
                    // insert - 1 + offset is the item's own adapter position, so the list scrolls
                    // back to the collapsed parent.
                    onScrollToListener.scrollTo(insert - 1 + offset);
                }
                return false;
            } else {
                item.setExpand(true);
                // Only the direct children are inserted, right after the item; a collapse has
                // already set their own expand flags to false.
                mDataSet.addAll(insert, item.children);
                notifyItemRangeInserted(insert + offset, item.children.size());

                if (onScrollToListener != null) {
                    onScrollToListener.scrollTo(insert + offset);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 删除该级分类下的所有子项
     */
    protected void removeAllChildren(LinkedList<MultipleItem> items, MultipleItem item) {
        // Expanded children are collapsed first, so grandchildren are removed and counted before
        // this level. Example: two children, one expanded with three, gives size 3 + 2 = 5. Any
        // exception is printed and swallowed, and the caller still notifies using the size
        // accumulated so far.
        try {
            item.expand = false;
            int length = item.children.size();
            for (MultipleItem singleItem : item.children) {
                if (singleItem.hasChild() && singleItem.isExpand()) {
                    singleItem.setExpand(false);
                    removeAllChildren(items, singleItem);
                }
            }
            size += length;
            // removeAll drops every element of items that equals one of the children.
            items.removeAll(item.children);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        if (mDataSet == null) {
            return 0;
        }
        // Adds one position for the header when one is set.
        return mHeaderView == null ? mDataSet.size() : mDataSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Keeps the caller's list object itself, so later expand and collapse calls modify that same
     * list.
     */
    public void addAll(LinkedList<MultipleItem> datas) {
        mDataSet = datas;
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }


    /**
     * 添加 HeaderView
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Notifies an insertion at position 0, so the existing rows shift down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView num;
        LinearLayout layout;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        RelativeLayout relayout;
        int baseLeftMargin;

        public TextViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.classic_error_title);
            num = (TextView) itemView.findViewById(R.id.classic_error_num);
            imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
            imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
            imageView3 = (ImageView) itemView.findViewById(R.id.imageView3);
            layout = (LinearLayout) itemView.findViewById(R.id.classic_error_container);
            relayout = (RelativeLayout) itemView.findViewById(R.id.relayout);
            // The left margin of the inflated layout is saved once, so level-1 rows can restore it
            // after a deeper indent.
            baseLeftMargin = ((ViewGroup.MarginLayoutParams) relayout.getLayoutParams()).leftMargin;
        }
    }


    //滑动列表
    public interface OnScrollToListener {
        void scrollTo(int position);
    }
}
