/*
 * Shows a flattened category tree in a RecyclerView, one MultipleChoice per row at type levels 1
 * to 4, and tracks which categories are checked. onBindViewHolder draws each row's indent, expand
 * icon, connector lines and checkbox from the row's own flags and from the row after it in
 * mDataSet. A row click collapses an expanded row in place by dropping the following rows whose
 * parentIds list its id; expanding is left to the MyItemClick callback. A checkbox click marks the
 * ancestors named in parentIds, then checkBoxClick walks forward through the following descendant
 * rows to copy the new state and keep categoryIds in step. The recursive helpers share counters
 * held in fields, not locals, and a second group of private helpers works through children lists
 * and parent links instead of parentIds strings.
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
import com.tortetec.exam.teacher.entity.MultipleChoice;
import com.tortetec.exam.teacher.utis.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SelectCategoryAdapter4 extends RecyclerView.Adapter<SelectCategoryAdapter4.TextViewHolder> {
    /**
     * Rows the user checked directly through a checkbox; propagation in checkBoxClick removes rows
     * from here on uncheck but never adds them.
     */
    private List<MultipleChoice> mDataSetList = new ArrayList<>();
    /**
     * The rows currently on screen, in display order, with each expanded row's descendants right
     * after it; every position-based step in this class indexes into this list.
     */
    private List<MultipleChoice> mDataSet;
    private OnItemChildViewClickListener listener;
    private OnScrollToListener onScrollToListener;
    private int sum = 0;
    /**
     * When non-zero, onBindViewHolder writes each row's count into ownNum; when 1, searchParentIds
     * also climbs the parent chain.
     */
    private int type = 0;
    /**
     * Ids of checked rows, filled by checkbox clicks, checkBoxClick propagation and addSafe;
     * membership is tested before each add, so an id appears at most once through these paths.
     */
    private List<String> categoryIds;
    private List<String> categoryNames;
    private List<String> zid;
    private List<Integer> typeLevel;
    /**
     * Taken from the parent in onCreateViewHolder and later used to resolve text colours while
     * binding.
     */
    private Context context;
    /**
     * Holder of the row last clicked on its layout; clickItem draws on this holder, not on a
     * holder looked up by position.
     */
    private TextViewHolder itemHolder;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemChildViewClickListener(OnItemChildViewClickListener listener) {
        this.listener = listener;
    }

    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }

    public SelectCategoryAdapter4() {
        mDataSet = new LinkedList<>();
        categoryIds = new ArrayList<>();
        categoryNames = new ArrayList<>();
        zid = new ArrayList<>();
        typeLevel = new ArrayList<>();
    }

    public List<String> getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(List<String> categoryNames) {
        this.categoryNames = categoryNames;
    }

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    /**
     * show1 to show4 each make exactly one of the four level indicator images visible and hide the
     * other three, so a recycled view never keeps an indicator left over from an earlier row.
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


    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because onBindViewHolder has no other route to resources for the title
        // colours.
        context = parent.getContext();
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, parent, false));
    }

    public MyItemClick getMyItemClick() {
        return myItemClick;
    }

    public void setMyItemClick(MyItemClick myItemClick) {
        this.myItemClick = myItemClick;
    }

    @Override
    public void onBindViewHolder(final TextViewHolder holder, int pos) {
        // The holder's current layout position is used instead of the pos argument; pos is only
        // logged.
        final int position = holder.getLayoutPosition();
        // Resets the leaf counter that getChildSize accumulates into.
        index = 0;
        MultipleChoice entity = mDataSet.get(position);

        // Names are parsed as HTML, so markup in a name shows as styled text.
        holder.title.setText(Html.fromHtml(entity.getName()));
        // With type 0 ownNum is not written here, so a recycled view keeps whatever text it had
        // before.
        if (type != 0) {
            holder.ownNum.setText(entity.getNum() + "");
        }

        // Level 1 rows get the black title and their divider line; every deeper row gets the
        // lighter colour and no divider.
        if (entity.getTypeLevel() == 1) {
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
            holder.line_lin.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.line_lin.setVisibility(View.GONE);
        }
        if (entity.isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        LogUtil.d("===" + pos);

        // Leaf rows (isParent "0") always show icon_classic_04; parent rows show
        // icon_classic_sub_02 when expanded and icon_classic_add_01 when collapsed. Any level
        // other than 1 to 3 falls through to the fourth indicator.
        if (entity.isExpand()) {
            if (entity.getTypeLevel() == 1) {
                if ("0".equals(entity.getIsParent())) {
                    holder.imageView21.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                }
                show1(holder);
            } else if (entity.getTypeLevel() == 2) {
                if ("0".equals(entity.getIsParent())) {
                    holder.imageView22.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
                }
                show2(holder);
            } else if (entity.getTypeLevel() == 3) {
                if ("0".equals(entity.getIsParent())) {
                    holder.imageView23.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
                }
                show3(holder);
            } else {
                holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                show4(holder);
            }
        } else if (!entity.isExpand()) {
            if (entity.getTypeLevel() == 1) {
                if ("0".equals(entity.getIsParent())) {
                    holder.imageView21.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView21.setImageResource(R.drawable.icon_classic_add_01);
                }
                show1(holder);
            } else if (entity.getTypeLevel() == 2) {
                if ("0".equals(entity.getIsParent())) {
                    holder.imageView22.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView22.setImageResource(R.drawable.icon_classic_add_01);
                }
                show2(holder);
            } else if (entity.getTypeLevel() == 3) {
                if ("0".equals(entity.getIsParent())) {
                    holder.imageView23.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView23.setImageResource(R.drawable.icon_classic_add_01);
                }
                show3(holder);
            } else {
                holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                show4(holder);
            }

        }
        // Level 1 rows have no incoming or outgoing connector and sit 20 pixels from the left.
        if (entity.getTypeLevel() == 1) {
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            layoutParams.setMargins(20, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            holder.relayout.setLayoutParams(layoutParams);
        }
        // An expanded level 1 row shows its lower connector so the line runs down into its
        // children.
        if (entity.getTypeLevel() == 1 && entity.isExpand()) {
            LogUtil.e("enter in" + entity.isExpand());
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            layoutParams.setMargins(20, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            holder.relayout.setLayoutParams(layoutParams);
        }

        // The listener reads the position again at click time, because rows above may have been
        // inserted or removed since this row was bound.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemHolder = holder;
                int pos = holder.getLayoutPosition();
                MultipleChoice item = mDataSet.get(pos);

                // Only collapsing is done here; for a collapsed row the position goes to
                // MyItemClick, and nothing happens if none is set.
                if (item.isExpand()) {

                    removeItem(item, pos);
                    clickItem(false, item, pos);
                } else {
                    if (myItemClick != null) {
                        myItemClick.myItemClick(pos);
                    }
                }
            }
        });
        // The whole data set is redrawn after each toggle, because ancestor rows anywhere in the
        // list may change along with the clicked row.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ItemPosition = holder.getLayoutPosition();
                MultipleChoice item = mDataSet.get(ItemPosition);
                checkSize = 0;
                if (item.isChecked()) {
                    item.setChecked(false);
                    // Unchecking clears only this row and its following descendants; the ancestors
                    // it may have checked stay checked.
                    if (categoryIds.contains(item.getId())) {
                        categoryIds.remove(item.getId());
                        mDataSetList.remove(item);
                    }
                } else {
                    item.setChecked(true);
                    //如果是点击选中，将所有的父节点选中
                    String[] split = item.getParentIds().split(",");
                    for (int j = 0; j < split.length; j++) {
                        if (!split[j].equals("0")) {
                            for (int k = 0; k < mDataSet.size(); k++) {
                                if (mDataSet.get(k).getId().equals(split[j])) {
                                    mDataSet.get(k).setChecked(true);
                                }
                            }
                        }
                    }
                    if (!categoryIds.contains(item.getId())) {
                        categoryIds.add(item.getId());
                        mDataSetList.add(item);
                    }
                }
                // Copies the new state to the descendant rows that follow this row.
                checkBoxClick(item, ItemPosition);
                notifyDataSetChanged();
            }
        });

        // Level 2 rows sit 40 pixels in and show both connectors whatever their isParent value.
        if (entity.getTypeLevel() == 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            layoutParams.setMargins(40, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            holder.relayout.setLayoutParams(layoutParams);
            if ("1".equals(entity.getIsParent())) {

                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);

            } else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
            }
            // The lower connector is hidden when the next row starts a new level 1 branch or when
            // this is the last row, so the line ends at this row.
            if (position + 1 < mDataSet.size()) {
                if (mDataSet.get(position + 1).getTypeLevel() == 1) {
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if (position == mDataSet.size() - 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            show2(holder);
        }
        // Level 3 uses the same 40-pixel indent and connector rules as level 2 and differs only in
        // the indicator shown.
        if (entity.getTypeLevel() == 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            layoutParams.setMargins(40, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            holder.relayout.setLayoutParams(layoutParams);
            if ("1".equals(entity.getIsParent())) {

                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);

            } else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
            }
            if (position + 1 < mDataSet.size()) {
                if (mDataSet.get(position + 1).getTypeLevel() == 1) {
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if (position == mDataSet.size() - 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            show3(holder);
        }
        // Level 4 rows are always leaves, so they always get icon_classic_04 and an 80-pixel
        // indent.
        if (entity.getTypeLevel() == 4) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            layoutParams.setMargins(80, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            holder.relayout.setLayoutParams(layoutParams);

            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            holder.imageView24.setImageResource(R.drawable.icon_classic_04);
            if (position + 1 < mDataSet.size()) {
                if (mDataSet.get(position + 1).getTypeLevel() == 1) {
                    holder.imageView3.setVisibility(View.INVISIBLE);
                }
            }
            if (mDataSet.size() - 1 == position) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            show4(holder);

        }
    }

    /**
     * Collapses a row by dropping every following row that lists its id in parentIds. For example,
     * row 2 with id "7", followed by rows with parentIds "0,7" and "0,7,9" and then "0,3", loses
     * two rows, and the adapter is told of a removal of 2 starting at index 3.
     */
    private void removeItem(MultipleChoice entity, int position) {
        entity.setExpand(false);
        removeSize = 0;
        removeAllC(entity.getId(), position);
        notifyItemRangeRemoved(position + 1, removeSize);
    }

    /**
     * Counts rows removed by one collapse; removeItem resets it before each walk.
     */
    private int removeSize = 0;

    private void removeAllC(String id, int position) {
        // A row is treated as a descendant when its parentIds string lists id as one of its entries.
        // The index stays at position + 1 because each removal shifts the next row into that slot.
        // Recursion stops at the first row that does not match, or at the end of the list.
        if (position + 1 < mDataSet.size() && hasParentId(mDataSet.get(position + 1), id)) {
            mDataSet.remove(position + 1);
            removeSize += 1;
            removeAllC(id, position);
        }
    }

    /**
     * Compares whole comma-separated entries, so with id "7", parentIds "0,17" does not match
     * while "0,7" does.
     */
    private boolean hasParentId(MultipleChoice row, String id) {
        return Arrays.asList(row.getParentIds().split(",")).contains(id);
    }


    /**
     * Holds the next index that checkBoxClick examines; it is a field, not a local, but each call
     * sets it before use.
     */
    private int checkSize = 0;

    /**
     * Recursively walks forward from position while the next row lists item's id in parentIds,
     * copying item's checked state to each such row. Recursion happens before the id update, so
     * ids change from the deepest row back. For example, for item id "5" at index 2 with rows 3
     * and 4 listing "5" and row 5 not, rows 3 and 4 are set and the walk stops at 5.
     */
    private void checkBoxClick(final MultipleChoice item, final int position) {
        checkSize = position + 1;
        if (checkSize < mDataSet.size()) {

            if (item.isChecked()) {
                if (hasParentId(mDataSet.get(position + 1), item.getId())) {
                    mDataSet.get(position + 1).setChecked(true);
                    checkBoxClick(item, checkSize);
                    // On the checking path the id goes into categoryIds only; mDataSetList is left
                    // as it was.
                    if (!categoryIds.contains(mDataSet.get(position + 1).getId())) {
                        categoryIds.add(mDataSet.get(position + 1).getId());
                    }
                }
            } else {
                if (hasParentId(mDataSet.get(position + 1), item.getId())) {
                    mDataSet.get(position + 1).setChecked(false);
                    checkBoxClick(item, checkSize);
                    if (categoryIds.contains(mDataSet.get(position + 1).getId())) {
                        categoryIds.remove(mDataSet.get(position + 1).getId());
                        mDataSetList.remove(mDataSet.get(position + 1));
                    }
                }
            }

        }

    }

    /**
     * Syncs descendants' check state, then redraws the clicked row's icon and connectors through
     * itemHolder. itemHolder is assigned only by the row click listener, so a row must have been
     * clicked before this is called.
     */
    public void clickItem(boolean isOpen, MultipleChoice entity, int position) {
        checkSize = 0;
        checkBoxClick(entity, position);
        if (entity.getTypeLevel() == 1) {
            // Leaf rows keep their icon, so nothing is redrawn for them.
            if ("0".equals(entity.getIsParent())) {
                return;
            }
            if (isOpen) {
                itemHolder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                itemHolder.imageView3.setVisibility(View.VISIBLE);
                itemHolder.imageView1.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.imageView1.setVisibility(View.INVISIBLE);
                itemHolder.imageView3.setVisibility(View.INVISIBLE);
                itemHolder.imageView21.setImageResource(R.drawable.icon_classic_add_01);
            }
            show1(itemHolder);
        } else if (entity.getTypeLevel() == 2) {
            if ("0".equals(entity.getIsParent())) {
                return;
            }
            if (isOpen) {
                itemHolder.imageView3.setVisibility(View.VISIBLE);
                itemHolder.imageView22.setVisibility(View.VISIBLE);
                itemHolder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
            } else {
                // When collapsing, the lower connector is set from whether this row is now the
                // last one.
                if (position + 1 < mDataSet.size()) {
                    if (mDataSet.get(position + 1).getTypeLevel() == 2) {
                        itemHolder.imageView3.setVisibility(View.INVISIBLE);
                    }
                }
                itemHolder.imageView22.setImageResource(R.drawable.icon_classic_add_01);
                // For example, with 6 rows and position 5, position equals the last index, so
                // the connector is hidden.
                if (mDataSet.size() - 1 == position) {
                    itemHolder.imageView3.setVisibility(View.INVISIBLE);
                } else {
                    itemHolder.imageView3.setVisibility(View.VISIBLE);
                }
            }
            show2(itemHolder);
        } else if (entity.getTypeLevel() == 3) {
            if ("0".equals(entity.getIsParent())) {
                return;
            }
            if (isOpen) {
                itemHolder.imageView3.setVisibility(View.VISIBLE);
                itemHolder.imageView23.setVisibility(View.VISIBLE);
                itemHolder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
            } else {
                if (position + 1 < mDataSet.size()) {
                    if (mDataSet.get(position + 1).getTypeLevel() == 1) {
                        itemHolder.imageView3.setVisibility(View.INVISIBLE);
                    }
                }
                itemHolder.imageView23.setImageResource(R.drawable.icon_classic_add_01);
            }
        }


    }

    /**
     * 选中项目时选中所有父项目
     *
     * @param item 正在操作的项目
     */
    private void selectParent(MultipleChoice item) {
        // Walks up through parent links: a node ends checked if at least one direct child is
        // checked and unchecked otherwise, then the same rule is applied to its parent.
        if (item != null) {
            boolean haSelected = false;
            for (int i = 0, size = item.getChildren().size(); i < size; i++) {
                if (item.getChildren().get(i).isChecked()) {
                    haSelected = true;
                    item.setChecked(true);
                    break;
                }
            }
            if (!haSelected) {
                item.setChecked(false);
            }

            if (item.parent != null) {
                selectParent(item.parent);
            }
        }
    }

    /**
     * 获取选中项目的子节点
     *
     * @param item
     * @param isChecked
     */
    private void getChildren(MultipleChoice item, boolean isChecked) {
        // Sets item and, recursively, all its descendants to isChecked while updating categoryIds
        // through searchParentIds. Children not yet checked have their ids added to zid and their
        // levels to typeLevel; already checked children are removed from zid and typeLevel is
        // cleared.
        item.setChecked(isChecked);
        searchParentIds(item, isChecked);
        for (MultipleChoice multipleChoice : item.getChildren()) {
            if (item.getChildren().size() != 0) {
                if (!multipleChoice.isChecked()) {
                    zid.add(multipleChoice.getId());
                    typeLevel.add(multipleChoice.getTypeLevel());
                    searchParentIds(multipleChoice, true);
                } else {
                    zid.remove(multipleChoice.getId());
                    typeLevel.clear();
                    searchParentIds(multipleChoice, false);
                }
                multipleChoice.setChecked(isChecked);
                getChildren(multipleChoice, isChecked);
            }
        }
    }

    /**
     * 添加id时去重
     *
     * @param item
     */
    private void addSafe(MultipleChoice item) {
        // The name is recorded only for checked items, and only when the id is new, so names
        // follow the first add of each id.
        if (!categoryIds.contains(item.getId())) {
            categoryIds.add(item.getId());
            if (item.isChecked()) {
                categoryNames.add(item.getName());
            }
        }
    }

    /**
     * Removes the id and one entry equal to the item's name, but only if the id was present.
     */
    private void removeSafe(MultipleChoice item) {
        if (categoryIds.contains(item.getId())) {
            categoryIds.remove(item.getId());
            categoryNames.remove(item.getName());
        }
    }

    /**
     * 展开或收起节点，展开时返回true
     *
     * @param data
     * @param multipleChoice
     */
    private boolean dispatchClick(List<MultipleChoice> data, MultipleChoice multipleChoice) {
        // Works on a children-based tree: collapsing removes the node's descendants from data,
        // expanding inserts its direct children right after it. Nodes without children are left
        // alone and return false.
        if (data == null || multipleChoice == null) {
            return false;
        }
        if (!multipleChoice.hasChild()) {
            return false;
        }
        // If the node is not in data, indexOf gives -1 and the insert or removal starts at index
        // 0.
        int position = data.indexOf(multipleChoice) + 1;
        boolean isOpened = false;
        if (multipleChoice.isExpand()) {
            // Resets the counter that removeAllChildren adds to, so the removal notice covers only
            // this collapse.
            size = 0;
            multipleChoice.setExpand(false);
            removeAllChildren(data, multipleChoice);
            notifyItemRangeRemoved(position, size);
        } else {
            multipleChoice.setExpand(true);
            // Sets each child's parent link so selectParent and searchParentIds can later climb
            // from it.
            for (MultipleChoice entity : multipleChoice.getChildren()) {
                entity.parent = multipleChoice;
            }
            data.addAll(position, multipleChoice.getChildren());
            notifyItemRangeInserted(position, multipleChoice.getChildren().size());
            isOpened = true;
        }
        return isOpened;
    }

    /**
     * 递归收缩条目
     *
     * @param data
     * @param multipleChoice
     */
    private void removeAllChildren(List<MultipleChoice> data, MultipleChoice multipleChoice) {
        // Collapses expanded descendants first, depth-first, then removes the node's own children
        // from data. Any exception is printed and swallowed, so a failure leaves the list partly
        // collapsed.
        try {


            multipleChoice.setExpand(false);
            // This local shadows the size field, hence the this.size update below.
            int size = multipleChoice.getChildren().size();
            for (MultipleChoice entity : multipleChoice.getChildren()) {
                if (entity.hasChild() && entity.isExpand()) {
                    entity.setExpand(false);
                    removeAllChildren(data, entity);
                }
            }
            this.size += size;
            // removeAll matches by equals, so every entry in data equal to a child is removed,
            // wherever it sits.
            data.removeAll(multipleChoice.getChildren());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Total rows removed by one dispatchClick collapse, summed over all recursion levels.
     */
    int size = 0;

    /**
     * 统计上级的id
     *
     * @param item
     * @param isChecked
     */
    private void searchParentIds(MultipleChoice item, boolean isChecked) {
        // Adds or removes the item's id and name; with type 1 the same change is applied to every
        // ancestor along the parent links, and with any other type only the item itself changes.
        if (item != null) {
            if (isChecked) {
                addSafe(item);
            } else {
                removeSafe(item);
            }
            if (item.parent != null && type == 1) {
                searchParentIds(item.parent, isChecked);
            }
        }
    }

    /**
     * Leaf counter shared across getChildSize recursion; it is zeroed in onBindViewHolder.
     */
    private int index = 0;

    /**
     * Counts descendants with no children by adding to index. For example, a node with a leaf
     * child A and a child B holding two leaves returns 3. Because index is a field, it must be
     * zeroed before the call or earlier counts carry over.
     */
    private int getChildSize(MultipleChoice item) {
        for (int i = 0; i < item.getChildren().size(); i++) {
            if (item.getChildren().get(i).getChildren().size() == 0) {
                index += 1;
            }
            getChildSize((item.getChildren().get(i)));
        }
        return index;
    }


    /**
     * Caches the views of one category_list_item row so binding does not search the layout again.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        CheckBox checkBox;
        TextView ownNum;
        ImageView imageView1;
        ImageView imageView21, imageView22, imageView23, imageView24, imageView3;
        LinearLayout layout;
        RelativeLayout relayout;
        LinearLayout line_lin;
        LinearLayout checkBoxLayout;

        TextViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.classic_error_title);
            checkBox = (CheckBox) v.findViewById(R.id.classic_error_checkbox);
            ownNum = (TextView) v.findViewById(R.id.classic_error_ownnum);
            imageView1 = (ImageView) v.findViewById(R.id.imageView1);
            imageView21 = (ImageView) v.findViewById(R.id.imageView21);
            imageView22 = (ImageView) v.findViewById(R.id.imageView22);
            imageView23 = (ImageView) v.findViewById(R.id.imageView23);
            imageView24 = (ImageView) v.findViewById(R.id.imageView24);
            imageView3 = (ImageView) v.findViewById(R.id.imageView3);
            layout = (LinearLayout) v.findViewById(R.id.classic_error_container);
            relayout = (RelativeLayout) v.findViewById(R.id.relayout);
            line_lin = (LinearLayout) v.findViewById(R.id.line_lin);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * Inserts rows at position and notifies only that range, so rows already on screen keep their
     * views.
     */
    public void addAll(List<MultipleChoice> data, int position) {
        mDataSet.addAll(position, data);
        notifyItemRangeInserted(position, data.size());
    }

    /**
     * Takes the caller's list as the live data set, so later changes through either reference are
     * the same list; the whole view is redrawn.
     */
    public void addAll(List<MultipleChoice> data) {
        this.mDataSet = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made by callers alter what the adapter shows.
     */
    public List<MultipleChoice> getmDataSet() {
        return mDataSet;
    }

    public List<MultipleChoice> getmDataSetList() {
        return mDataSetList;
    }

    public interface OnItemChildViewClickListener {
        public void selected(String id);
    }

    public interface OnScrollToListener {
        public void scrollTo(int position);
    }

    /**
     * Receives the position of a collapsed row that was clicked; expanding it is up to the
     * implementer.
     */
    public interface MyItemClick {
        public void myItemClick(int position);
    }

    private MyItemClick myItemClick;


    /**
     * Replaces the data set without notifying the RecyclerView, so the caller must trigger a
     * refresh for the change to show.
     */
    public void addAll(LinkedList<MultipleChoice> data1, String bcid) {
        this.mDataSet = data1;
    }


}
