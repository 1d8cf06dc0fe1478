/*
 * Drives a RecyclerView that shows a category tree as one flat list of MultipleChoice rows, where
 * expanding a row inserts its children right after it and collapsing removes every visible
 * descendant. onBindViewHolder picks each row's icon, indent and side images from its level,
 * expand state and next row, and wires a row click to dispatchClick and a checkbox click to
 * getChildren. Checking walks the subtree (and, when type is 1, each ancestor), adding or removing
 * ids in categoryIds and names in categoryNames, then reports the id count to the listener.
 * mDataSet, the id lists and the counters size and index are mutable state shared by these
 * methods.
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 类目列表适配器
 *
 */
public class SelectCategoryAdapter2 extends RecyclerView.Adapter<SelectCategoryAdapter2.TextViewHolder> {

    private OnItemChildViewClickListener listener;

    /**
     * Captured in onCreateViewHolder and read in onBindViewHolder for text colours, so binding
     * relies on a holder having been created first, which RecyclerView guarantees.
     */
    private Context context;

    /**
     * Last count handed to the listener; it is only updated on a checkbox click when a listener is
     * set.
     */
    private int sum = 0;

    /**
     * When type is not 0, each bound row shows its number in ownNum. When type is 1,
     * searchParentIds also applies every add or remove to the row's ancestors.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type = 0;

    /**
     * Leaf counter for getChildSize, kept as a field so the recursion can accumulate into it;
     * onBindViewHolder resets it to 0.
     */
    private  int index = 0;

    /**
     * 设置选中的listener
     * @param listener
     */
    public void setOnItemChildViewClickListener(OnItemChildViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stored here; the adapter itself never scrolls.
     */
    private OnScrollToListener onScrollToListener;
    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }

    /**
     * 选中类目的id
     */
    private List<String> categoryIds = new ArrayList<>();
    /**
     * Filled by selectAll through getAllCategoryIds; addSafe never records names for this list.
     */
    private List<String> allCategoryIds = new ArrayList<>();


    /**
     * 选中类目的名称
     */
    private List<String> categoryNames = new ArrayList<>();

    /**
     * Returns the live list. addSafe and removeSafe only record a name when the id actually
     * changes, so a name appears once per id added.
     */
    public List<String> getCategoryNames() {
        return categoryNames;
    }

    /**
     * The list given here becomes the one addSafe and removeSafe write names into.
     */
    public void setCategoryNames(List<String> categoryNames) {
        this.categoryNames = categoryNames;
    }
    public List<String> getAllCategoryIds() {
        return allCategoryIds;
    }

    public void setAllCategoryIds(List<String> allCategoryIds) {
        this.allCategoryIds = allCategoryIds;
    }
    /**
     * 获取选中的类目ID
     * @return
     */
    public List<String> getCategoryIds() {
        // Returns the live list, but clearCategoryIds swaps in a new list, so a reference taken
        // earlier stops following later changes.
        return categoryIds;
    }

    /**
     * 清空所有选中的类目id
     */
    public void clearCategoryIds() {
        // New lists are assigned instead of clearing the old ones, so lists already handed out by
        // the getters keep their old contents.
        this.categoryIds = new ArrayList<>();
        this.categoryNames = new ArrayList<>();
        // Only rows currently in mDataSet and their subtrees are reset; getChildren() must return
        // a non-null list for every node.
        if (mDataSet != null) {
            for (MultipleChoice d : mDataSet) {
                uncheckAll(d);
            }
        }
        this.notifyDataSetChanged();

    }

    /**
     * Clears the flag on a node and, depth first, on every descendant, whether or not they are
     * visible.
     */
    private void uncheckAll(MultipleChoice data) {
        data.setChecked(false);
        for (MultipleChoice child : data.getChildren()) {
            uncheckAll(child);
        }
    }
    /**
     * 选中子类的id
     */
    private List<String> childIds = new ArrayList<>();

    /**
     * 选中子类的层级
     */
    private List<Integer> typeLevel = new ArrayList<>();

    /**
     * The rows on screen, in display order; dispatchClick inserts and removes children in place,
     * so positions shift after every expand or collapse.
     */
    private List<MultipleChoice> mDataSet = new LinkedList<>();

    /**
     * 只显示第一级的图标
     * @param holder
     */
    private void show1    (final SelectCategoryAdapter2.TextViewHolder holder){
        holder.imageView21.setVisibility(View.VISIBLE);
        holder.imageView22.setVisibility(View.GONE);
        holder.imageView23.setVisibility(View.GONE);
        holder.imageView24.setVisibility(View.GONE);
    }
    /**
     * show2, show3 and show4 follow the show1 pattern: exactly one of the four level icons stays
     * visible.
     */
    private void show2    (final SelectCategoryAdapter2.TextViewHolder holder){
        holder.imageView21.setVisibility(View.GONE);
        holder.imageView22.setVisibility(View.VISIBLE);
        holder.imageView23.setVisibility(View.GONE);
        holder.imageView24.setVisibility(View.GONE);
    }

    private void show3    (final SelectCategoryAdapter2.TextViewHolder holder){
        holder.imageView21.setVisibility(View.GONE);
        holder.imageView22.setVisibility(View.GONE);
        holder.imageView23.setVisibility(View.VISIBLE);
        holder.imageView24.setVisibility(View.GONE);
    }
    private void show4    (final SelectCategoryAdapter2.TextViewHolder holder){
        holder.imageView21.setVisibility(View.GONE);
        holder.imageView22.setVisibility(View.GONE);
        holder.imageView23.setVisibility(View.GONE);
        holder.imageView24.setVisibility(View.VISIBLE);
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layout for every row is category_list_item; there is only one view type.
        context = parent.getContext();
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, parent, false));
    }

    /**
     * Row count gathered by removeAllChildren during one collapse; dispatchClick resets it to 0
     * before each collapse.
     */
    int size = 0;

    /**
     * Adds to the shared index field instead of a local, so the result includes any count left
     * from earlier calls. A node with one leaf child and one child holding two leaves yields 3
     * from index 0: the inner node is not counted itself, only its leaves.
     */
    private int getChildSize(MultipleChoice choice) {
        // 统计所有叶子节点数量
        for (int i = 0 ;i<choice.getChildren().size();i++) {
            if(choice.getChildren().get(i).getChildren().size() == 0) {
                index++;
            }
            getChildSize(choice.getChildren().get(i));
        }
        return index;
    }
    /**
     * Only adds ids to allCategoryIds (and, with type 1, ancestors); it does not check any row or
     * refresh the list.
     */
    public void selectAll() {
        if(mDataSet != null && !mDataSet.isEmpty()) {
            for(MultipleChoice d:mDataSet) {
                getAllCategoryIds(d,true);
            }
        }
    }

    @Override
    public void onBindViewHolder(final SelectCategoryAdapter2.TextViewHolder holder, int position) {
        // Reads the holder's current layout position rather than the position argument; both index
        // the same mDataSet row here.
        final int p = holder.getLayoutPosition();
        index = 0;
        final MultipleChoice item = mDataSet.get(p);
        holder.title.setText(item.getName());
       // With type 0 ownNum is left untouched, so a recycled holder can keep text from an earlier
       // bind.
       if(type != 0){
            holder.ownNum.setText(item.getNum()+"");
        }
        if (item.getTypeLevel() == 1) {
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
            holder.line_lin.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.line_lin.setVisibility(View.GONE);
        }

        // Both states are set explicitly because holders are recycled and would otherwise keep the
        // previous row's checkbox.
        if (item.isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        LogUtil.d("===" + position);
            // Icon choice: a row with no children gets the leaf icon; otherwise an expanded row
            // shows the sub icon and a collapsed row the add icon. Any level other than 1, 2 or 3
            // always gets the leaf icon in imageView24.
            if (item.isExpand()) {
                if(item.getTypeLevel() == 1) {
                    if (item.getChildren().size() == 0) {
                        holder.imageView21.setImageResource(R.drawable.icon_classic_04);
                    } else {
                        holder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                    }
                    show1(holder);
                }else if(item.getTypeLevel() == 2) {
                    if (item.getChildren().size() == 0) {
                        holder.imageView22.setImageResource(R.drawable.icon_classic_04);
                    } else {
                        holder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
                    }
                    show2(holder);
                }else if(item.getTypeLevel() == 3) {
                    if (item.getChildren().size() == 0) {
                        holder.imageView23.setImageResource(R.drawable.icon_classic_04);
                    } else {
                        holder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
                    }
                    show3(holder);
                }else  {
                    holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                    show4(holder);
                }
            } else if(!item.isExpand()) {
                if(item.getTypeLevel() == 1) {
                    if (item.getChildren().size() == 0) {
                        holder.imageView21.setImageResource(R.drawable.icon_classic_04);
                    } else {
                        holder.imageView21.setImageResource(R.drawable.icon_classic_add_01);
                    }
                    show1(holder);
                }else if(item.getTypeLevel() == 2) {
                    if (item.getChildren().size() == 0) {
                        holder.imageView22.setImageResource(R.drawable.icon_classic_04);
                    } else {
                        holder.imageView22.setImageResource(R.drawable.icon_classic_add_01);
                    }
                    show2(holder);
                }else if(item.getTypeLevel() == 3) {
                    if (item.getChildren().size() == 0) {
                        holder.imageView23.setImageResource(R.drawable.icon_classic_04);
                    } else {
                        holder.imageView23.setImageResource(R.drawable.icon_classic_add_01);
                    }

                    show3(holder);
                }else {
                    holder.imageView24.setImageResource(R.drawable.icon_classic_04);

                    show4(holder);
                }
            }

        // Level 1 rows hide both side images and indent by 20 pixels (setMargins takes pixels, not
        // dp).
        if (item.getTypeLevel() == 1) {
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            params.setMargins(20, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.relayout.setLayoutParams(params);
        }
        // An expanded level 1 row shows imageView3 again, overriding the block above.
        if (item.getTypeLevel() == 1 && item.isExpand()) {
            LogUtil.e("enter in" + item.isExpand());
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            params.setMargins(20, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.relayout.setLayoutParams(params);
        }
        // The listener reads the position at click time, since rows above may have been inserted
        // or removed since binding.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int p = holder.getLayoutPosition();
                final MultipleChoice item = mDataSet.get(p);
                // dispatchClick returns true only when the row was just expanded; a row without
                // children returns false and nothing is inserted.
                boolean expand = dispatchClick(mDataSet, item);
                LogUtil.e("expand is==" + expand + " and item typeLevel is==" + item.getTypeLevel());
                // The icons are updated directly on this holder instead of rebinding it; rows
                // below are refreshed by the insert or remove notifications.
                if (item.getTypeLevel() == 1) {
                    if (item.getChildren().size() != 0) {
                        if (expand) {
                            holder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                            holder.imageView3.setVisibility(View.VISIBLE);
                            holder.imageView1.setVisibility(View.INVISIBLE);
                        } else {
                            holder.imageView1.setVisibility(View.INVISIBLE);
                            holder.imageView3.setVisibility(View.INVISIBLE);
                            holder.imageView21.setImageResource(R.drawable.icon_classic_add_01);
                        }
                        show1(holder);
                    }

                } else if (item.getTypeLevel() == 2) {
                    if (item.hasChild()) {
                        if (item.getChildren().size() != 0) {
                            if (expand) {
                                holder.imageView3.setVisibility(View.VISIBLE);
                                holder.imageView22.setVisibility(View.VISIBLE);
                                holder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
                            } else {
                                // p still points at this row after the collapse, because only rows
                                // after it were removed, so p+1 is the row that followed the
                                // removed descendants.
                                if((p+1 < mDataSet.size()) &&
                                        mDataSet.get(p+1).getTypeLevel() == 2) {
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                }
                                holder.imageView22.setImageResource(R.drawable.icon_classic_add_01);
                                // When collapsed, the last row in the list hides imageView3 and
                                // every other row shows it, whatever the check above set.
                                if ((mDataSet.size() - 1) == p) {
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                } else {
                                    holder.imageView3.setVisibility(View.VISIBLE);
                                }
                            }
                            show2(holder);

                        }
                    }

                } else if (item.getTypeLevel() == 3) {
                    if (item.hasChild()) {
                        if (item.getChildren().size() != 0) {
                            if (expand) {
                                holder.imageView3.setVisibility(View.VISIBLE);
                                holder.imageView23.setVisibility(View.VISIBLE);
                                holder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
                            } else {
                                // A collapsed level 3 row hides imageView3 when the next remaining
                                // row starts a new level 1 group.
                                if((p+1 < mDataSet.size()) &&
                                        mDataSet.get(p+1).getTypeLevel() == 1) {
                                    holder.imageView3.setVisibility(View.INVISIBLE);
                                }
                                holder.imageView23.setImageResource(R.drawable.icon_classic_add_01);
                            }
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int p = holder.getLayoutPosition();
                final MultipleChoice item = mDataSet.get(p);
                // The checkbox is toggled by hand because the whole layout, not the box, takes the
                // click.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                if(holder.checkBox.isChecked()) {
                    // Applies the new state to the row and all its descendants and adds or removes
                    // their ids in categoryIds.
                    getChildren(item,true);
                }else{
                    getChildren(item,false);
                }
                // The second pass removes and re-adds each descendant while it already holds the
                // new state, which is when addSafe records a checked descendant's name. Each
                // child's recursive call applies the flag last, so the same set of ids ends up
                // present or absent as after the first pass.
                if (listener != null) {
                    if(holder.checkBox.isChecked()) {
                        getChildren(item,true);
                   }else {
                        getChildren(item,false);
                        typeLevel.clear();
                    }
                    // sum, the number of chosen category ids, is passed as a string.
                    sum = categoryIds.size();
                    listener.selected(String.valueOf(sum));
                }
                // Full refresh so descendant rows that are visible redraw their checkboxes.
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This block runs after the expand-state block, so for levels 2 and 3 the icon chosen here
        // by hasChild() and the expand state takes precedence.
        if (item.getTypeLevel() == 2) {
            // Levels 2 and 3 both indent by 40 pixels and show imageView1 and imageView3 by
            // default.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            params.setMargins(40, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.relayout.setLayoutParams(params);
            if (item.hasChild()) {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView22.setImageResource(item.isExpand() ? R.drawable.icon_classic_sub_02 : R.drawable.icon_classic_add_01);
            } else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView22.setImageResource(R.drawable.icon_classic_04);
            }
            // imageView3 is hidden when the next row starts a new level 1 group or when this is
            // the last row.
            if((p+1 < mDataSet.size()) &&
                    mDataSet.get(p+1).getTypeLevel() == 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            if(p == mDataSet.size()-1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            show2(holder);

        } else if (item.getTypeLevel() == 3) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            params.setMargins(40, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.relayout.setLayoutParams(params);
            if (item.hasChild()) {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView23.setImageResource(item.isExpand() ? R.drawable.icon_classic_sub_02 : R.drawable.icon_classic_add_01);
            } else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
                holder.imageView23.setImageResource(R.drawable.icon_classic_04);
            }
            if((p+1 < mDataSet.size()) &&
                   mDataSet.get(p+1).getTypeLevel() == 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            if(p == mDataSet.size()-1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            show3(holder);
        } else if (item.getTypeLevel() == 4) {
            // Level 4 indents by 80 pixels and is always drawn as a leaf.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            params.setMargins(80, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.relayout.setLayoutParams(params);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            holder.imageView24.setImageResource(R.drawable.icon_classic_04);
            if((p+1 < mDataSet.size()) &&
                    mDataSet.get(p+1).getTypeLevel() == 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            if(mDataSet.size()-1 == p) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            show4(holder);
        }

    }

    /**
     * Marks a node checked if any direct child is checked and unchecked otherwise, then repeats
     * for each ancestor through the parent links that dispatchClick sets.
     */
    private void selectParent(MultipleChoice item) {
        if (item != null) {
            boolean isCheck = false;
            for (int i = 0, j = item.getChildren().size(); i < j; i++) {
                if (item.getChildren().get(i).isChecked()) {
                    item.setChecked(true);
                    isCheck = true;
                    break;
                }
            }
            if (!isCheck) {
                item.setChecked(false);
            }
            if (item.parent != null) {
                selectParent(item.parent);
            }
        }
    }

    /**
     * 设置节点及其所有子节点的选中状态
     * @param data
     * @param flag
     */
    private void getChildren(MultipleChoice data,boolean flag) {
        // The branch for each child depends on its current checked state, not on flag, but the
        // recursive call on that child runs searchParentIds with flag last, so every descendant's
        // id finally follows flag. childIds and typeLevel record the children that were unchecked
        // when reached.
        data.setChecked(flag);
        searchParentIds(data,flag, categoryIds);
        if (data.getChildren().size() != 0) {
            for(MultipleChoice child:data.getChildren()) {
                if (!child.isChecked()) {
                    childIds.add(child.getId());
                    typeLevel.add(child.getTypeLevel());
                    searchParentIds(child, true, categoryIds);
                } else  {
                    childIds.remove(child.getId());
                    typeLevel.clear();
                    searchParentIds(child, false, categoryIds);
                }
                child.setChecked(flag);
                getChildren(child, flag);
            }
        }
    }

    /**
     * For each checked child the id is removed and then re-added by the recursive call, so with
     * flag true every node of the subtree ends up in allCategoryIds.
     */
    private void getAllCategoryIds(MultipleChoice data,boolean flag) {
        searchParentIds(data,flag, allCategoryIds);
        if (data.getChildren().size() != 0) {
            for(MultipleChoice child:data.getChildren()) {
                if (!child.isChecked()) {
                    searchParentIds(child, true, allCategoryIds);
                } else  {
                    searchParentIds(child, false, allCategoryIds);
                }
                getAllCategoryIds(child, flag);
            }
        }
    }
    /**
     * Skips ids already present, so the list holds no duplicates. The name is recorded only for
     * categoryIds and only if the category is checked at the moment of the call, so setChecked
     * must run before this.
     */
    private void addSafe(MultipleChoice category, List<String> childIds) {
        // contains scans the list, so each add costs time linear in the number of ids held.
        if (childIds.contains(category.getId())) {
            return;
        }
        childIds.add(category.getId());
        if(category.isChecked() && childIds == categoryIds) {
            categoryNames.add(category.getName());
        }
    }

    /**
     * Does nothing for an id that is not present. Otherwise it removes one matching id and, for
     * categoryIds, one matching name by equals.
     */
    private void removeSafe(MultipleChoice category, List<String> categoryIds) {
        if (!categoryIds.contains(category.getId())) {
            return;
        }
        // getId returns a String here, so this is List.remove(Object), removing the first equal
        // id, not a removal by index.
        categoryIds.remove(category.getId());
        if (categoryIds == this.categoryIds) {
            categoryNames.remove(category.getName());
        }
    }

    /**
     * Toggles a row's expansion in the list and in the row's expand flag. For example, a row at
     * index 2 with three children, one of them expanded with two children, occupies rows 3 to 7;
     * collapsing it removes 5 rows starting at 3.
     */
    private boolean dispatchClick(List<MultipleChoice> categorys, MultipleChoice item) {
        if (categorys == null || item == null || !item.hasChild()) {
            return false;
        }

        // indexOf matches by equals and finds the first such row; children are inserted right
        // after it.
        int p = categorys.indexOf(item);
        p = p + 1;
        if (item.isExpand()) {
            size = 0;
            item.setExpand(false);
            // The returned count includes rows of nested expanded descendants, which
            // removeAllChildren also collapses.
            int childrenCount = removeAllChildren(categorys, item);
            notifyItemRangeRemoved(p, childrenCount);
            return false;
        } else {
            item.setExpand(true);
            for (MultipleChoice cat : item.getChildren()) {
                // Parent links are set here, so searchParentIds and selectParent can walk up only
                // from rows that were reached by expanding their parent.
                cat.parent = item;
            }
            // Children go in with their own expand flags; a collapse clears those flags, so after
            // one they come back collapsed and only direct children appear.
            categorys.addAll(p, item.getChildren());
            notifyItemRangeInserted(p, item.getChildren().size());
            return true;
        }
    }

    /**
     * Collapses nested expanded children first so their rows leave the list too, then removes the
     * direct children. The count builds up in the size field across the recursion; the inner
     * calls' return values are ignored.
     */
    private int removeAllChildren(List<MultipleChoice> categorys, MultipleChoice parent) {
        try {
            parent.setExpand(false);
            int itemCount = parent.getChildren().size();
            for (MultipleChoice cat : parent.getChildren()) {
                if (cat.hasChild()) {
                    if (cat.isExpand()) {
                        cat.setExpand(false);
                        removeAllChildren(categorys, cat);
                    }
                }
            }
            // In the example above, the nested call adds 2 and this call adds 3, returning 5.
            size = size+itemCount;
            categorys.removeAll(parent.getChildren());
            return size;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
        // 所有被选中类目
        private void searchParentIds(MultipleChoice cate, boolean isCheck, List<String> ids) {
        // A null category is ignored. addSafe and removeSafe skip ids already present or absent,
        // so repeated calls are harmless.
        if (cate != null) {
            if (isCheck) {
                addSafe(cate, ids);
            } else {
                removeSafe(cate, ids);
            }

            // With type 1 the same add or remove runs up every linked ancestor to the root, so
            // checking a child also lists its parents.
            if (cate.parent != null && type == 1) {
                searchParentIds(cate.parent, isCheck, ids);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows.
        return mDataSet == null ? 0 : mDataSet.size();
    }


    /**
     * Inserts into the current list at the given position and notifies only that range, so rows
     * already bound keep their state.
     */
    public void addAll(List<MultipleChoice> mDataSet,int position) {
        this.mDataSet.addAll(position,mDataSet);
        this.notifyItemRangeInserted(position,mDataSet.size());
    }

    /**
     * Keeps the caller's list object itself (Java assigns the reference), so later expands and
     * collapses change that list.
     */
    public void addAll(List<MultipleChoice> mDataSet) {
        this.mDataSet = mDataSet;
        this.notifyDataSetChanged();
    }

    public List<MultipleChoice> getmDataSet() {
        return mDataSet;
    }

    /**
     * Replaces the rows without any notification, so the caller must refresh the view.
     */
    public void addAll(LinkedList<MultipleChoice> mDataSet,String type) {
        this.mDataSet = mDataSet;
    }

    /**
     * 选中监听类
     */
    public interface OnItemChildViewClickListener {

        /**
         * Receives categoryIds.size() in decimal.
         */
        void selected(String sum);
    }

    public interface OnScrollToListener {
        void scrollTo(int position);
    }


     /**
      * Holds one row's views. imageView21 to imageView24 are the per-level icons, of which the
      * showN helpers leave one visible. relayout's left margin gives the indent, and imageView1
      * and imageView3 are toggled by level and by the next row.
      */
     class TextViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        CheckBox checkBox;
        TextView ownNum;

        LinearLayout checkBoxLayout;
        LinearLayout layout;
        LinearLayout line_lin;

        ImageView imageView21;
        ImageView imageView22;
        ImageView imageView23;
        ImageView imageView24;

        RelativeLayout relayout;

        ImageView imageView1;
        ImageView imageView3;

        /**
         * Looks up every view once per holder so binding does no findViewById calls.
         */
        TextViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.classic_error_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.classic_error_checkbox);
            checkBoxLayout = (LinearLayout) itemView.findViewById(R.id.classic_error_checkbox_layout);
            ownNum = (TextView) itemView.findViewById(R.id.classic_error_ownnum);
            imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
            imageView21 = (ImageView) itemView.findViewById(R.id.imageView21);
            imageView22 = (ImageView) itemView.findViewById(R.id.imageView22);
            imageView23 = (ImageView) itemView.findViewById(R.id.imageView23);
            imageView24 = (ImageView) itemView.findViewById(R.id.imageView24);
            imageView3 = (ImageView) itemView.findViewById(R.id.imageView3);
            layout = (LinearLayout) itemView.findViewById(R.id.classic_error_container);
            relayout = (RelativeLayout) itemView.findViewById(R.id.relayout);
            line_lin = (LinearLayout) itemView.findViewById(R.id.line_lin);
        }
    }


}
