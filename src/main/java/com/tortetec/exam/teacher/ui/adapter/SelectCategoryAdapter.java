/*
 * Shows a tree of MultipleChoice categories as a flat RecyclerView list. Expanding a row splices
 * its direct children into the list right after it, and collapsing removes them along with any
 * expanded descendants. Each row's indent, icon slot and the visibility of imageView1 and
 * imageView3 come from its type level (1 to 4), its expand flag and the level of the next row.
 * Ticking a checkbox sets the checked flag on that item and all its descendants, adds or removes
 * ids in categoryIds and names in categoryNames, and recomputes the ancestors' flags. It then
 * reports the selected-id count to the listener. The list must be supplied through an addAll
 * overload before binding, and click handlers look rows up by their current layout position.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.MultipleChoice;
import com.tortetec.exam.teacher.utis.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SelectCategoryAdapter extends RecyclerView.Adapter<SelectCategoryAdapter.TextViewHolder> {

    /**
     * Size of categoryIds after the last checkbox tap, passed to the listener as a decimal string.
     */
    private int sum = 0;

    /**
     * When nonzero, rows show the item's num; when exactly 1, searchParentIds also walks up to
     * ancestors, so recording a child records every ancestor id as well.
     */
    private int type = 0;

    /**
     * Running total for getChildSize, which adds into this field instead of a local, so it is
     * reset to 0 at the start of every bind.
     */
    private int index = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemChildViewClickListener(OnItemChildViewClickListener listener) {
        this.listener = listener;
    }

    private OnItemChildViewClickListener listener;
    private OnScrollToListener onScrollToListener;

    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }

    /**
     * Returns the adapter's own list, so the caller sees later additions and removals made by
     * addSafe and removeSafe.
     */
    public List<String> getCategoryNames() {
        return categoryNames;
    }

    /**
     * Replaces the list that addSafe and removeSafe write names into from now on.
     */
    public void setCategoryNames(List<String> categoryNames) {
        this.categoryNames = categoryNames;
    }

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    /**
     * Rows currently displayed, in order; an expanded item's children sit directly after it.
     * addAll(List) replaces this reference with the caller's list, so expand and collapse then
     * change that caller-owned list in place.
     */
    private List<MultipleChoice> mDataSet = new LinkedList<>();
    /**
     * Ids of selected items; addSafe keeps each id at most once, and its size is the count
     * reported to the listener.
     */
    private List<String> categoryIds = new ArrayList<>();
    /**
     * Names are added only when the id is new and the item is already checked at that moment;
     * removal deletes the first equal name.
     */
    private List<String> categoryNames = new ArrayList<>();
    /**
     * Ids of children that were unchecked when getChildren visited them; a visit to a checked
     * child removes its id again.
     */
    private List<String> zid = new ArrayList<>();
    /**
     * Type levels collected alongside zid; cleared whenever a checked child is visited or a
     * checkbox is unticked.
     */
    private List<Integer> typeLevel = new ArrayList<>();
    /**
     * Number of rows removed by the last collapse; dispatchClick resets it, removeAllChildren adds
     * each removed sibling group, and the total feeds notifyItemRangeRemoved.
     */
    int size = 0;

    /**
     * Receives the number of selected category ids as a string after each checkbox tap, only while
     * a listener is registered.
     */
    public interface OnItemChildViewClickListener {
        void selected(String sum);
    }


    /**
     * Caches the views of category_list_item. imageView21 to imageView24 are per-level icon slots,
     * exactly one of which show1 to show4 leaves visible; relayout's left margin sets the row's
     * indent.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        CheckBox checkBox;
        LinearLayout checkBoxLayout;
        TextView ownNum;
        ImageView imageView1;
        ImageView imageView21;
        ImageView imageView22;
        ImageView imageView23;
        ImageView imageView24;
        ImageView imageView3;
        LinearLayout layout;
        RelativeLayout relayout;
        LinearLayout line_lin;

        TextViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.classic_error_title);
            checkBox = itemView.findViewById(R.id.classic_error_checkbox);
            checkBoxLayout = itemView.findViewById(R.id.classic_error_checkbox_layout);
            ownNum = itemView.findViewById(R.id.classic_error_ownnum);
            imageView1 = itemView.findViewById(R.id.imageView1);
            imageView21 = itemView.findViewById(R.id.imageView21);
            imageView22 = itemView.findViewById(R.id.imageView22);
            imageView23 = itemView.findViewById(R.id.imageView23);
            imageView24 = itemView.findViewById(R.id.imageView24);
            imageView3 = itemView.findViewById(R.id.imageView3);
            layout = itemView.findViewById(R.id.classic_error_container);
            relayout = itemView.findViewById(R.id.relayout);
            line_lin = itemView.findViewById(R.id.line_lin);
        }
    }

    /**
     * Makes the level-1 slot the only visible icon; show2, show3 and show4 do the same for levels
     * 2, 3 and 4, so a recycled holder never keeps another level's icon.
     */
    private void show1(TextViewHolder holder) {
        holder.imageView21.setVisibility(View.VISIBLE);
        holder.imageView22.setVisibility(View.GONE);
        holder.imageView23.setVisibility(View.GONE);
        holder.imageView24.setVisibility(View.GONE);
    }

    private void show2(TextViewHolder holder) {
        holder.imageView21.setVisibility(View.GONE);
        holder.imageView22.setVisibility(View.VISIBLE);
        holder.imageView23.setVisibility(View.GONE);
        holder.imageView24.setVisibility(View.GONE);
    }

    private void show3(TextViewHolder holder) {
        holder.imageView21.setVisibility(View.GONE);
        holder.imageView22.setVisibility(View.GONE);
        holder.imageView23.setVisibility(View.VISIBLE);
        holder.imageView24.setVisibility(View.GONE);
    }

    private void show4(TextViewHolder holder) {
        holder.imageView21.setVisibility(View.GONE);
        holder.imageView22.setVisibility(View.GONE);
        holder.imageView23.setVisibility(View.GONE);
        holder.imageView24.setVisibility(View.VISIBLE);
    }

    /**
     * Captured when a holder is created; onBindViewHolder reads colors through it, which works
     * because RecyclerView always creates a holder before binding one.
     */
    private Context context;

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        return new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_list_item, viewGroup, false));
    }

    /**
     * Counts leaf descendants (children with no children of their own) recursively. Inner nodes
     * are not counted, and nested return values are ignored because every call adds into the
     * shared field. Example: children A (leaf) and B (children C, D, both leaves) gives 1 for A,
     * then 2 from B's recursion, returning 3.
     */
    private int getChildSize(MultipleChoice item) {
        List<MultipleChoice> records = item.getChildren();
        for (int i = 0; i < records.size(); i++) {
            MultipleChoice exceptionTypeEntry = records.get(i);
            if (exceptionTypeEntry.getChildren().size() == 0)
                index++;
            getChildSize(exceptionTypeEntry);
        }
        return index;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, final int position) {
        // Uses the holder's layout position rather than the position argument; the click handlers
        // below re-read it at click time because rows shift whenever another row expands or
        // collapses.
        final int pos = holder.getLayoutPosition();
        index = 0;
        final MultipleChoice item = mDataSet.get(pos);
        holder.title.setText(item.getName());
        // When type is 0, ownNum is left as the recycled view had it.
        if (type != 0) {
            holder.ownNum.setText(item.getNum() + "");
        }
        // Level-1 rows get black text and a visible line_lin; every deeper level uses text_color
        // and hides it.
        if (item.getTypeLevel() == 1) {
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
            holder.line_lin.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.line_lin.setVisibility(View.GONE);
        }
        // Set on every bind because holders are recycled and would otherwise keep another item's
        // check state.
        if (item.isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        LogUtil.d("===" + position);

        // Sets the background of the level's icon slot: a leaf gets icon_classic_04, an expanded
        // parent icon_classic_sub_02, and a collapsed parent icon_classic_add_01. Any level other
        // than 1 to 3 always gets icon_classic_04. The level blocks further down set the image
        // resource on the same slots.
        if (item.isExpand()) {// expanded
            if (item.getTypeLevel() == 1) {
                if (item.getChildren().size() == 0) {
                    holder.imageView21.setBackgroundResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView21.setBackgroundResource(R.drawable.icon_classic_sub_02);
                }
                show1(holder);
            } else if (item.getTypeLevel() == 2) {
                if (item.getChildren().size() == 0) {
                    holder.imageView22.setBackgroundResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView22.setBackgroundResource(R.drawable.icon_classic_sub_02);
                }
                show2(holder);
            } else if (item.getTypeLevel() == 3) {
                if (item.getChildren().size() == 0) {
                    holder.imageView23.setBackgroundResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView23.setBackgroundResource(R.drawable.icon_classic_sub_02);
                }
                show3(holder);
            } else {
                holder.imageView24.setBackgroundResource(R.drawable.icon_classic_04);
                show4(holder);
            }
        } else if (!item.isExpand()) {// unExpand
            if (item.getTypeLevel() == 1) {
                if (item.getChildren().size() == 0) {
                    holder.imageView21.setBackgroundResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView21.setBackgroundResource(R.drawable.icon_classic_add_01);
                }
                show1(holder);
            } else if (item.getTypeLevel() == 2) {
                if (item.getChildren().size() == 0) {
                    holder.imageView22.setBackgroundResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView22.setBackgroundResource(R.drawable.icon_classic_add_01);
                }
                show2(holder);
            } else if (item.getTypeLevel() == 3) {
                if (item.getChildren().size() == 0) {
                    holder.imageView23.setBackgroundResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView23.setBackgroundResource(R.drawable.icon_classic_add_01);
                }
                show3(holder);
            } else {
                holder.imageView24.setBackgroundResource(R.drawable.icon_classic_04);
                show4(holder);
            }
        }

        // For level 1, clears the foreground image so only the background chosen above shows,
        // hides imageView1 and imageView3, and indents by 20.
        if (item.getTypeLevel() == 1) {
            holder.imageView21.setImageDrawable(null);
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams relayoutParams = (LinearLayout.LayoutParams)
                    holder.relayout.getLayoutParams();
            relayoutParams.setMargins(20, relayoutParams.topMargin, relayoutParams.rightMargin, relayoutParams.bottomMargin);
            holder.relayout.setLayoutParams(relayoutParams);
        }

        // An expanded level-1 row additionally shows imageView3; the margin is reassigned to the
        // same 20.
        if (item.getTypeLevel() == 1 && item.isExpand()) {
            LogUtil.e("enter in" + item.isExpand());
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams relayoutParams = (LinearLayout.LayoutParams)
                    holder.relayout.getLayoutParams();
            relayoutParams.setMargins(20, relayoutParams.topMargin, relayoutParams.rightMargin, relayoutParams.bottomMargin);
            holder.relayout.setLayoutParams(relayoutParams);
        }

        // click to show or hide sub categories
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row may have moved since binding, so the item is fetched by the holder's
                // position now, not by the captured pos.
                int pos = holder.getLayoutPosition();
                MultipleChoice item = mDataSet.get(pos);
                // True only when this click has just expanded the item; false after a collapse or
                // when the item has no children, in which case the list is unchanged.
                boolean expand = dispatchClick(mDataSet, item);
                LogUtil.e("expand is==" + expand + " and item typeLevel is==" + item.getTypeLevel());
                //根据level判断类型
                if (item.getTypeLevel() == 1) {
                    // A level-1 leaf returns before any icon is touched.
                    if (item.getChildren().size() == 0) {
                        return;
                    } else if (expand) {
                        holder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                        holder.imageView3.setVisibility(View.VISIBLE);
                        holder.imageView1.setVisibility(View.INVISIBLE);
                    } else {
                        holder.imageView1.setVisibility(View.INVISIBLE);
                        holder.imageView3.setVisibility(View.INVISIBLE);
                        holder.imageView21.setImageResource(R.drawable.icon_classic_add_01);
                    }
                    show1(holder);
                } else if (item.getTypeLevel() == 2) {
                    // Level-2 and level-3 rows update their icon only when they have children;
                    // level-4 rows get no change on click.
                    if (item.hasChild()) {
                        if (item.getChildren().size() == 0) {
                            return;
                        } else if (expand) {
                            holder.imageView3.setVisibility(View.VISIBLE);
                            holder.imageView22.setVisibility(View.VISIBLE);
                            holder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
                        } else {
                            // Collapsing a level-2 row: imageView3 is first hidden when the next
                            // row is also level 2, then the last-row check sets it again. Example:
                            // pos 3 in a 5-row list gives hidden, then 4 != 3 makes it visible;
                            // only the last row stays hidden.
                            int nextPostion = pos + 1;
                            if (nextPostion < mDataSet.size()) {
                                MultipleChoice next = mDataSet.get(nextPostion);
                                if (next.getTypeLevel() == 2) {
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                }
                            }
                            holder.imageView22.setImageResource(R.drawable.icon_classic_add_01);
                            if (mDataSet.size() - 1 == pos) {
                                holder.imageView3.setVisibility(View.INVISIBLE);
                            } else {
                                holder.imageView3.setVisibility(View.VISIBLE);
                            }
                        }
                        show2(holder);
                    }
                } else if (item.getTypeLevel() == 3) {
                    if (item.hasChild()) {
                        if (item.getChildren().size() == 0) {
                            return;
                        } else if (expand) {
                            holder.imageView3.setVisibility(View.VISIBLE);
                            holder.imageView23.setVisibility(View.VISIBLE);
                            holder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
                        } else {
                            // Collapsing a level-3 row hides imageView3 only when the next row
                            // returns to level 1; no last-row check follows here.
                            int nextPostion = pos + 1;
                            if (nextPostion < mDataSet.size()) {
                                MultipleChoice next = mDataSet.get(nextPostion);
                                if (next.getTypeLevel() == 1) {
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                }
                            }
                            holder.imageView23.setImageResource(R.drawable.icon_classic_add_01);
                        }
                    }
                }
            }
        });
        // Checkbox tap: flips the view first, then its new state drives the model. getChildren
        // runs once more with the same state when a listener is set, and typeLevel is cleared on
        // an untick before the count is sent.
        holder.checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getLayoutPosition();
                MultipleChoice item = mDataSet.get(pos);
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                if (holder.checkBox.isChecked()) {
                    getChildren(item, true);
                } else {
                    getChildren(item, false);
                }

                if (listener != null) {
                    if (holder.checkBox.isChecked()) {
                        getChildren(item, true);
                    } else {
                        getChildren(item, false);
                        typeLevel.clear();
                    }
                    // Counted after propagation, so it includes the ids of every descendant and,
                    // when type is 1, every ancestor that was recorded.
                    sum = categoryIds.size();
                    listener.selected(String.valueOf(sum));
                }
                // parent is assigned in dispatchClick when the parent row is expanded; for a row
                // whose parent is null, selectParent does nothing.
                MultipleChoice parent = item.parent;
                selectParent(parent);
                // Rebinds every row so descendant and ancestor checkboxes show the flags just
                // changed in the model.
                notifyDataSetChanged();

            }
        });

        // Level 2 indents by 40, shows imageView1 and imageView3, and picks the icon from hasChild
        // and expand. imageView3 is then hidden when the next row is level 1 or this row is the
        // last one.
        if (item.getTypeLevel() == 2) {
            LinearLayout.LayoutParams relayoutParams = (LinearLayout.LayoutParams)
                    holder.relayout.getLayoutParams();
            relayoutParams.setMargins(40, relayoutParams.topMargin, relayoutParams.rightMargin, relayoutParams.bottomMargin);
            holder.relayout.setLayoutParams(relayoutParams);
            if (item.hasChild()) {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView22.setImageResource(item.isExpand() ? R.drawable.icon_classic_sub_02 : R.drawable.icon_classic_add_01);
            } else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView22.setImageResource(R.drawable.icon_classic_04);
            }
            int nextPostion = pos + 1;
            if (nextPostion < mDataSet.size()) {
                MultipleChoice next = mDataSet.get(nextPostion);
                if (next.getTypeLevel() == 1) {
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if (pos == (mDataSet.size() - 1)) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            show2(holder);
        }

        // Level 3 follows the same rules as level 2, with the same indent of 40, using the level-3
        // icon slot.
        if (item.getTypeLevel() == 3) {
            LinearLayout.LayoutParams relayoutParams = (LinearLayout.LayoutParams)
                    holder.relayout.getLayoutParams();
            relayoutParams.setMargins(40, relayoutParams.topMargin, relayoutParams.rightMargin, relayoutParams.bottomMargin);
            holder.relayout.setLayoutParams(relayoutParams);
            if (item.hasChild()) {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView23.setImageResource(item.isExpand() ? R.drawable.icon_classic_sub_02 : R.drawable.icon_classic_add_01);
            } else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView23.setImageResource(R.drawable.icon_classic_04);
            }
            int nextPostion = pos + 1;
            if (nextPostion < mDataSet.size()) {
                MultipleChoice next = mDataSet.get(nextPostion);
                if (next.getTypeLevel() == 1) {
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if (pos == (mDataSet.size() - 1)) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            show3(holder);
        }
        // Level 4 indents by 80 and always uses the leaf icon, since these rows are never given an
        // expand state.
        if (item.getTypeLevel() == 4) {
            LinearLayout.LayoutParams relayoutParams = (LinearLayout.LayoutParams)
                    holder.relayout.getLayoutParams();
            relayoutParams.setMargins(80, relayoutParams.topMargin, relayoutParams.rightMargin, relayoutParams.bottomMargin);
            holder.relayout.setLayoutParams(relayoutParams);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            holder.imageView24.setImageResource(R.drawable.icon_classic_04);
            int nextPostion = pos + 1;
            if (nextPostion < mDataSet.size()) {
                MultipleChoice next = mDataSet.get(nextPostion);
                if (next.getTypeLevel() == 1) {
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if (mDataSet.size() - 1 == pos) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            show4(holder);
        }
    }

    /**
     * Recomputes checked flags up the ancestor chain. A parent becomes checked as soon as any one
     * child is checked (the loop stops at the first), and unchecked only when no child is.
     * Example: children [unchecked, checked] gives a checked parent. Only the flag changes here;
     * categoryIds is untouched.
     */
    private void selectParent(final MultipleChoice item) {
        if (item != null) {
            int size = item.getChildren().size();
            boolean isAllChildrenSelected = false;
            for (int i = 0; i < size; i++) {
                MultipleChoice child = item.getChildren().get(i);
                if (child.isChecked()) {
                    isAllChildrenSelected = true;
                    item.setChecked(true);
                    break;
                }
            }
            if (!isAllChildrenSelected) {
                item.setChecked(false);
            }
            if (item.parent != null) {
                selectParent(item.parent);
            }

        }
    }

    /**
     * The boolean parameter shadows the type field inside this method, while searchParentIds still
     * reads the field. Each child's id is first toggled by its old state, then the recursive call
     * records or removes it by the new state. Because that recursive call runs last, every
     * descendant id ends up present exactly when ticking.
     */
    private void getChildren(MultipleChoice item, boolean type) {
        item.setChecked(type);
        searchParentIds(item, type);
        if (item.getChildren().size() != 0) {
            for (MultipleChoice choice : item.getChildren()) {
                if (!choice.isChecked()) {
                    zid.add(choice.getId());
                    typeLevel.add(choice.getTypeLevel());
                    searchParentIds(choice, true);
                } else {
                    zid.remove(choice.getId());
                    typeLevel.clear();
                    searchParentIds(choice, false);
                }
                choice.setChecked(type);
                getChildren(choice, type);
            }
        }
    }

    /**
     * 如果集合中不包含当前id,那么将id添加进集合
     *
     * @param item 目录item
     */
    private void addSafe(MultipleChoice item) {
        if (!categoryIds.contains(item.getId())) {
            categoryIds.add(item.getId());
            if (item.isChecked()) {
                categoryNames.add(item.getName());
            }
        }
    }

    /**
     * 如果集合中当前id存在,那么将该id移除集合
     *
     * @param choice 目录item
     */
    private void removeSafe(MultipleChoice choice) {
        // Both lists use the Object overload of remove, which deletes the first equal element. A
        // name that was never added simply leaves categoryNames unchanged.
        if (categoryIds.contains(choice.getId())) {
            categoryIds.remove(choice.getId());
            categoryNames.remove(choice.getName());
        }

    }

    /**
     * 在其子目录下面添加和删除item
     *
     * @param data        总数据集合，用于增加删除数据
     * @param parent      点击的item
     * @return 是否展开的状态
     */
    private boolean dispatchClick(List<MultipleChoice> data, MultipleChoice parent) {
        // Leaf items and null arguments return false without touching the list.
        if (data == null || parent == null || !parent.hasChild()) {
            return false;
        }

        // indexOf finds the first row equal to the clicked item; its children are inserted or
        // removed starting right after it.
        int parentIndex = data.indexOf(parent);
        int sub = parentIndex + 1;
        // Collapse: size is reset so removeAllChildren can total every removed row. Example: a
        // parent with 3 children, one of them expanded with 2 children, gives size 5 and notifies
        // rows sub to sub+4.
        if (parent.isExpand()) {
            size = 0;
            parent.setExpand(false);
            removeAllChildren(data, parent);
            notifyItemRangeRemoved(sub, size);
            return false;
        } else {
            // Expand: each child gets its parent back-reference, which selectParent and
            // searchParentIds rely on, then only the direct children are inserted. Descendants
            // were collapsed when they were removed, so they reappear collapsed.
            parent.setExpand(true);
            for (MultipleChoice choice : parent.getChildren()) {
                choice.parent = parent;
            }
            data.addAll(sub, parent.getChildren());
            notifyItemRangeInserted(sub, parent.getChildren().size());
            return true;
        }
    }

    /**
     * 删除所有的子集目录
     *
     * @param data        总数据集合，用于增加删除数据
     * @param parent      点击的item
     */
    private void removeAllChildren(List<MultipleChoice> data, MultipleChoice parent) {
        // Depth first: expanded descendants are collapsed and removed before this level. removeAll
        // deletes every row equal to any child. An exception is printed and swallowed, leaving
        // size and the list as far as they got.
        try {
            parent.setExpand(false);
            int number = parent.getChildren().size();
            // 只删除已经展开的子集目录
            for (MultipleChoice child : parent.getChildren()) {
                if (child.hasChild() && child.isExpand()) {
                    child.setExpand(false);
                    removeAllChildren(data, child);
                }
            }
            size += number;
            data.removeAll(parent.getChildren());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜素父级id
     *
     * @param item 目录数据
     * @param flag 增加或删除的状态 true:添加，false:删除
     */
    private void searchParentIds(MultipleChoice item, boolean flag) {
        // A true flag records the id, a false flag removes it. Ancestors are visited only when the
        // type field is 1; otherwise only the item itself changes.
        if (item != null) {
            if (flag) {
                addSafe(item);
            } else {
                removeSafe(item);
            }
            if (item.parent != null && type == 1) {
                searchParentIds(item.parent, flag);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 when the list reference is null.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * Inserts into the current list without replacing it; positionStart must lie between 0 and the
     * current size, or the insert throws.
     */
    public void addAll(List<MultipleChoice> data, int positionStart) {
        mDataSet.addAll(positionStart, data);
        notifyItemRangeInserted(positionStart, data.size());
    }

    /**
     * Keeps the caller's list object itself and rebinds every row.
     */
    public void addAll(List<MultipleChoice> data) {
        mDataSet = data;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without sending any change notification, so the new rows appear only after
     * a later notify or rebind.
     */
    public void addAll(LinkedList<MultipleChoice> data, String isSecond) {
        mDataSet = data;
    }

    /**
     * Returns the live list, including rows inserted by expansion.
     */
    public List<MultipleChoice> getmDataSet() {
        return mDataSet;
    }

    public interface OnScrollToListener {
        void scrollTo(int position);
    }

}
