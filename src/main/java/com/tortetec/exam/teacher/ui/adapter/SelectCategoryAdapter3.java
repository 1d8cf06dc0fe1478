/*
 * Displays a tree of MultipleChoice nodes as a flat RecyclerView list. Each row's typeLevel (1 to
 * 4) sets its indent and icon, and a node's visible descendants sit directly after it in mDataSet.
 * Tapping an expanded row collapses it by deleting the deeper rows that follow it, while tapping a
 * collapsed row only reports its position through MyItemClick; the caller can then insert children
 * with addAll(list, position). Tapping a checkbox toggles that node, copies the state to its
 * descendant rows and records ids in categoryIds. The checked-id getters and selectAll instead
 * walk the nodes' own children lists, so they reach nodes that are not currently shown.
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SelectCategoryAdapter3 extends RecyclerView.Adapter<SelectCategoryAdapter3.TextViewHolder>{
    private Context context;
    /**
     * Rows in display order. A row's shown descendants follow it contiguously with larger
     * typeLevel values, and removeAllC and checkBoxClick both rely on that order. addAll(List)
     * replaces this with the caller's list object itself.
     */
    private List<MultipleChoice> mDataSet = new LinkedList<>();
    /**
     * Ids toggled by the checkbox handler and by checkBoxClick, each kept at most once by contains
     * checks. clearCategoryIds swaps in a new list, so references taken earlier from
     * getCategoryIds keep the old contents.
     */
    private List<String> categoryIds = new ArrayList<>();
    /**
     * Created on first use and then reused: both checked-id getters clear and refill this same
     * list, so a list returned earlier changes when either getter is called again.
     */
    private List<String> checkedCategoryIds;
    /**
     * Filled by selectAll through getAllCategoryIds; setAllCategoryIds replaces the list object.
     */
    private List<String> allCategoryIds = new ArrayList<>();
    /**
     * Shared by addSafe and removeSafe for whichever id list they are given, so names recorded for
     * allCategoryIds and for categoryIds end up in this one list.
     */
    private List<String> categoryNames = new ArrayList<>();
    private List<String> zid = new ArrayList<>();//已选中的子节点list
    private List<Integer> typeLevel = new ArrayList<>();//当前被选中的节点层级


    private OnItemChildViewClickListener listener;
    private OnScrollToListener onScrollToListener;

    /**
     * Holder of the row tapped most recently. clickItem draws its icons on this holder, so it is
     * null until a row has been tapped.
     */
    private TextViewHolder itemHolder;
    private int sum = 0;
    /**
     * A nonzero value makes bound rows show getNum, and exactly 1 makes searchParentIds also add
     * or remove every ancestor of a node.
     */
    private int type = 0;
    /**
     * Running leaf count written by getChildSize. It only grows during a walk, so it must be zero
     * before one starts.
     */
    private int index = 0;
    /**
     * Number of rows removeAllC deleted. removeItem resets it and uses it as the size of the
     * removal notice.
     */
    private int removeSize = 0;
    /**
     * Set by checkBoxClick to the last row index it looked at; callers reset it to 0 beforehand.
     */
    private int checkSize = 0;
    /**
     * When true, getCheckedAllCategoryIds lists every node instead of only checked ones; only
     * selectAll sets it here.
     */
    private boolean mIsSelectAll = false;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Takes effect on rows bound afterwards; nothing here asks for a redraw.
        this.type = type;
    }

    public void setOnItemChildViewClickListener(OnItemChildViewClickListener listener) {
        this.listener = listener;
    }

    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }

    public List<String> getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(List<String> categoryNames) {
        // Replaces the list object, so addSafe and removeSafe then change the caller's list in
        // place.
        this.categoryNames = categoryNames;
    }

    public List<String> getAllCategoryIds() {
        return allCategoryIds;
    }

    public void setAllCategoryIds(List<String> allCategoryIds) {
        this.allCategoryIds = allCategoryIds;
    }

    public List<String> getCategoryIds() {
        // Returns the live list, which later checkbox taps change in place.
        return categoryIds;
    }

    /**
     * Appends an entry for each listed node that is checked, or for every node when type is true,
     * and recurses into children. With type false it descends only into unchecked nodes that are
     * expanded, so children of a checked node are not listed separately. A null or empty list adds
     * nothing.
     */
    private void getCheckedCategoryIds(List<MultipleChoice> datas, boolean type) {
        if (datas == null || datas.size() <= 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            MultipleChoice choice = datas.get(i);
            // Example with type false: a checked, collapsed node A adds "A##0" and its children
            // are not visited. An unchecked, expanded node B adds nothing itself, but its children
            // are walked, so a checked child C adds "C##0".
            if (choice.isChecked() || type) {

                // The suffix "##1" marks an expanded node and "##0" a collapsed one. isPractice
                // later cuts each entry at the first '#'.
                if(choice.isExpand()){
                    checkedCategoryIds.add(choice.getId()+"##1");
                }else{
                    checkedCategoryIds.add(choice.getId()+"##0");
                }

                // With type true every node is listed, and the walk always descends whatever the
                // checked or expanded state.
                if (type) {
                    getCheckedCategoryIds(choice.getChildren(), type);
                }
            } else {
                if (choice.isExpand()) {
                    getCheckedCategoryIds(choice.getChildren(), type);
                }
            }
        }
    }

    /**
     * Lists every node reachable from the rows once selectAll has run, and only checked ones
     * otherwise, in the same "id##n" format.
     */
    public List<String> getCheckedAllCategoryIds() {
        if (checkedCategoryIds == null) {
            checkedCategoryIds = new ArrayList<>();
        }
        checkedCategoryIds.clear();
        getCheckedCategoryIds(mDataSet, mIsSelectAll);
        return checkedCategoryIds;
    }

    public List<String> getCheckedCategoryIds() {
        if (checkedCategoryIds == null) {
            checkedCategoryIds = new ArrayList<>();
        }
        checkedCategoryIds.clear();
        // Passing false lists only checked nodes and stops below them, whatever mIsSelectAll
        // holds.
        getCheckedCategoryIds(mDataSet, false);
        return checkedCategoryIds;
    }

    /**
     * 判断选择的有没有不可操作的数据
     */
    public boolean isPractice(List<String> ids) {
        // Returns true only when every row matching an id has practice "1". Ids with no matching
        // row are ignored, and an empty id list gives true.
        return isPractice(mDataSet, ids);
    }

    private boolean isPractice(List<MultipleChoice> datas, List<String> ids) {
        List<Boolean> tempList = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            // Each id must contain '#', as the "id##n" strings from the getters do. Otherwise
            // indexOf gives -1 and substring(0, -1) throws. Only the given rows are searched, not
            // their children lists.
            String categoryID = ids.get(i).substring(0, ids.get(i).indexOf("#"));
            for (int j = 0; j < datas.size(); j++) {
                if (categoryID.equals(datas.get(j).getId())) {
                    if ("1".equals(datas.get(j).getPractice())) {
                        tempList.add(true);
                    } else {
                        tempList.add(false);
                    }

                }
            }
        }
        // Example: two ids whose rows have practice "1" and "0" give [true, false], so the result
        // is false.
        if (tempList.contains(false))
            return false;
        return true;
    }


    public void clearCategoryIds() {
        // Only the id list is reset. The checked flags on the MultipleChoice objects remain, so
        // rows still show ticked boxes after the redraw.
        this.categoryIds = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Shows the level-1 icon slot and hides the other three; show2 to show4 do the same for their
     * level, so exactly one slot is visible per row.
     */
    private void show1(TextViewHolder holder) {
        holder.imageView21.setVisibility(View.VISIBLE);
        holder.imageView22.setVisibility(View.GONE);
        holder.imageView23.setVisibility(View.GONE);
        holder.imageView24.setVisibility(View.GONE);
    }

    /**
     * Redraws the expand icons on itemHolder after the node at pos changed state; pos must be its
     * current index in mDataSet. It first runs checkBoxClick, which copies the node's checked
     * state to the deeper rows that directly follow. Right after a collapse those rows are already
     * gone, so that step changes nothing.
     */
    public void clickItem(boolean isExpand, MultipleChoice datas, int pos) {
        checkSize = 0;
        checkBoxClick(datas, pos);
        // Levels 1 to 3 each return early for leaf nodes (isParent "0"), which keep their leaf
        // icon. Level 4 is not handled here.
        if (datas.getTypeLevel() == 1) {
            //叶子结点 不可点击
            if ("0".equals(datas.getIsParent())) {
                return;
            }

            // An expanded level-1 node gets the minus icon with imageView3 shown. A collapsed one
            // gets the plus icon with both side images hidden.
            if (isExpand) {
                itemHolder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                itemHolder.imageView3.setVisibility(View.VISIBLE);
                itemHolder.imageView1.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.imageView1.setVisibility(View.INVISIBLE);
                itemHolder.imageView3.setVisibility(View.INVISIBLE);
                itemHolder.imageView21.setImageResource(R.drawable.icon_classic_add_01);
            }
            show1(itemHolder);

        } else if (datas.getTypeLevel() == 2) {
            //叶子结点 不可点击
            if ("0".equals(datas.getIsParent())) {
                return;
            }

            if (isExpand) {
                itemHolder.imageView3.setVisibility(View.VISIBLE);
                itemHolder.imageView22.setVisibility(View.VISIBLE);
                itemHolder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
            } else {
                //判断是否是最后一个
                if (pos + 1 < mDataSet.size() && mDataSet.get(pos + 1).getTypeLevel() == 2) {
                    itemHolder.imageView3.setVisibility(View.INVISIBLE);
                }
                itemHolder.imageView22.setImageResource(R.drawable.icon_classic_add_01);
                if (mDataSet.size() - 1 == pos) {
                    itemHolder.imageView3.setVisibility(View.INVISIBLE);
                } else {
                    itemHolder.imageView3.setVisibility(View.VISIBLE);
                }
            }

            show2(itemHolder);
        } else if (datas.getTypeLevel() == 3) {
            //叶子结点 不可点击
            if ("0".equals(datas.getIsParent())) {
                return;
            }

            // Level 3 updates the icon and imageView3 but does not call show3, so slot visibility
            // stays as it was drawn at bind time.
            if (isExpand) {
                itemHolder.imageView3.setVisibility(View.VISIBLE);
                itemHolder.imageView23.setVisibility(View.VISIBLE);
                itemHolder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
            } else {
                //判断是否是最后一个
                if (pos + 1 < mDataSet.size() && mDataSet.get(pos + 1).getTypeLevel() == 1) {
                    itemHolder.imageView3.setVisibility(View.INVISIBLE);
                }
                itemHolder.imageView23.setImageResource(R.drawable.icon_classic_add_01);
            }
        }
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
        // Keeps the parent's context so that onBindViewHolder can resolve colour resources.
        context = parent.getContext();
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, parent, false));
    }

    /**
     * Counts leaf descendants of choice at any depth into the field index and returns it; a leaf
     * is a child whose children list is empty. Because index is not reset here, the result adds to
     * whatever index held. Starting from 0, a node with leaf child A and child B whose children C
     * and D are leaves gives 3.
     */
    private int getChildSize(MultipleChoice choice) {
        for (int i = 0; i < choice.getChildren().size(); i++) {
            if (choice.getChildren().get(i).getChildren().size() == 0) {
                index++;
            }
            getChildSize(choice.getChildren().get(i));
        }
        return index;
    }

    //全选
    public void selectAll() {
        mIsSelectAll = true;
        if (mDataSet != null && !mDataSet.isEmpty()) {
            for (MultipleChoice choose : mDataSet) {
                // Child rows that also appear under their parent are walked more than once.
                // addSafe's contains check keeps each id only once in allCategoryIds.
                getAllCategoryIds(choose, true);
            }
        }
    }

    /**
     * Callback for taps on rows that are not expanded. It receives the row's position at tap time.
     */
    public interface MyItemClick {
        void myItemClick(int pos);
    }

    public MyItemClick getMyItemClick() {
        return myItemClick;
    }

    public void setMyItemClick(MyItemClick myItemClick) {
        this.myItemClick = myItemClick;
    }


    private MyItemClick myItemClick;

    @Override
    public void onBindViewHolder(final TextViewHolder holder, int position) {
        // Uses the holder's layout position rather than the position argument, and the checks
        // below for the next row and the last row use this value.
        int pos = holder.getLayoutPosition();
        LinearLayout.LayoutParams params = null;
        // Zeroes the getChildSize counter on every bind.
        index = 0;
       final MultipleChoice multipleChoice = mDataSet.get(pos);
        // Names are parsed as HTML, so markup in a name is rendered rather than shown as text.
        holder.title.setText(Html.fromHtml(multipleChoice.getName()));
        if (type != 0) {
            holder.ownNum.setText(multipleChoice.getNum() + "");
        }

        // Level-1 rows get the black title and the divider line, and all deeper rows get the other
        // colour and no divider.
        if (multipleChoice.getTypeLevel() == 1) {
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
            holder.line_lin.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.line_lin.setVisibility(View.GONE);
        }

        // checkbox 是否被选择
        if (multipleChoice.isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        LogUtil.d("===" + position);
        // Leaves (isParent "0") and every level-4 row get icon_classic_04. Other nodes get
        // icon_classic_sub_02 when expanded and icon_classic_add_01 when collapsed, in the slot
        // for their level.
        if (multipleChoice.isExpand()) {
            if (multipleChoice.getTypeLevel() == 1) {
                if ("0".equals(multipleChoice.getIsParent())) {
                    holder.imageView21.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView21.setImageResource(R.drawable.icon_classic_sub_02);
                }

                show1(holder);
            } else if (multipleChoice.getTypeLevel() == 2) {
                if ("0".equals(multipleChoice.getIsParent())) {
                    holder.imageView22.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView22.setImageResource(R.drawable.icon_classic_sub_02);
                }

                show2(holder);
            } else if (multipleChoice.getTypeLevel() == 3) {
                if ("0".equals(multipleChoice.getIsParent())) {
                    holder.imageView23.setImageResource(R.drawable.icon_classic_04);
                } else {
                    holder.imageView23.setImageResource(R.drawable.icon_classic_sub_02);
                }
                show3(holder);
            } else {
                holder.imageView24.setImageResource(R.drawable.icon_classic_04);
                show4(holder);
            }
        } else {
            if (!multipleChoice.isExpand()) {
                if (multipleChoice.getTypeLevel() == 1) {
                    if ("0".equals(multipleChoice.getIsParent())) {
                        holder.imageView21.setImageResource(R.drawable.icon_classic_04);
                    } else {
                        holder.imageView21.setImageResource(R.drawable.icon_classic_add_01);
                    }
                    show1(holder);
                } else if (multipleChoice.getTypeLevel() == 2) {
                    if ("0".equals(multipleChoice.getIsParent())) {
                        holder.imageView22.setImageResource(R.drawable.icon_classic_04);
                    } else {
                        holder.imageView22.setImageResource(R.drawable.icon_classic_add_01);
                    }
                    show2(holder);
                } else if (multipleChoice.getTypeLevel() == 3) {
                    if ("0".equals(multipleChoice.getIsParent())) {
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
        }

        // Level-1 rows hide both side images and get a 20-pixel left margin; the next block shows
        // imageView3 again when the row is expanded.
        if (multipleChoice.getTypeLevel() == 1) {
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.INVISIBLE);
            params = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            params.setMargins(20, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.relayout.setLayoutParams(params);
        }
        if (multipleChoice.getTypeLevel() == 1 && multipleChoice.isExpand()) {
            LogUtil.e("enter in" + multipleChoice.isExpand());
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            params = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            params.setMargins(20, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.relayout.setLayoutParams(params);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //展开 / 收起
                itemHolder = holder;
                // Reads the position again at tap time, because insertions and removals since
                // binding may have moved this row.
                final int Position = holder.getLayoutPosition();
                final MultipleChoice choice = mDataSet.get(Position);

                // An expanded row collapses here: the deeper rows after it are deleted, and then
                // clickItem redraws its icons. A collapsed row only triggers myItemClick. The
                // adapter inserts nothing on that path, and with no callback set the tap does
                // nothing.
                if (choice.isExpand()) {
                    removeItem(choice, Position);
                    clickItem(false, choice, Position);

                } else {
                    if (myItemClick != null) {
                        myItemClick.myItemClick(Position);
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

                //选中的checkbox
                final int Position = holder.getLayoutPosition();
                MultipleChoice choice = mDataSet.get(Position);
                checkSize = 0;
                // Toggles the model flag and the visible box together, then updates categoryIds
                // without creating duplicates.
                if (choice.isChecked()) {
                    choice.setChecked(false);
                    holder.checkBox.setChecked(false);
                    if (categoryIds.contains(choice.getId())) {
                        categoryIds.remove(choice.getId());
                    }
                } else {
                    choice.setChecked(true);
                    holder.checkBox.setChecked(true);

                    if (!categoryIds.contains(choice.getId())) {
                        categoryIds.add(choice.getId());
                    }
                }
                // checkBoxClick copies the new state to the descendant rows, and the full redraw
                // then updates their checkboxes on screen. Ancestor rows are not changed.
                checkBoxClick(choice, Position);
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Level 2 and 3 rows get a 40-pixel left margin and show both side images. imageView3 is
        // then hidden when the next row is level 1 or when this is the last row.
        if (multipleChoice.getTypeLevel() == 2) {
            params = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            params.setMargins(40, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.relayout.setLayoutParams(params);

            if ("1".equals(multipleChoice.getIsParent())) {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
            } else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);

            }

            //判断是否是最后一个
            if (pos + 1 < mDataSet.size() && mDataSet.get(pos + 1).getTypeLevel() == 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            if (pos == mDataSet.size() - 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            show2(holder);
        }
        if (multipleChoice.getTypeLevel() == 3) {
            params = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            params.setMargins(40, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.relayout.setLayoutParams(params);

            if ("1".equals(multipleChoice.getIsParent())) {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);
            } else {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.VISIBLE);

            }

            //判断是否是最后一个
            if (pos + 1 < mDataSet.size() && mDataSet.get(pos + 1).getTypeLevel() == 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            if (pos == mDataSet.size() - 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }

            show3(holder);
        }

        // Level-4 rows are always drawn as leaves with an 80-pixel margin and follow the same
        // imageView3 rule as levels 2 and 3.
        if (multipleChoice.getTypeLevel() == 4) {
            params = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
            params.setMargins(80, params.topMargin, params.rightMargin, params.bottomMargin);
            holder.relayout.setLayoutParams(params);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            holder.imageView24.setImageResource(R.drawable.icon_classic_04);
            //判断是否是最后一个
            if (pos + 1 < mDataSet.size() && mDataSet.get(pos + 1).getTypeLevel() == 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            if (mDataSet.size() - 1 == pos) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            }
            show4(holder);

        }


    }


    /**
     * Marks a node checked when at least one direct child is checked and unchecked otherwise, then
     * repeats for each ancestor through the parent links. Example: with leaf C checked under B
     * under A, B becomes checked, and because B is now checked, so does A. A node with no children
     * becomes unchecked.
     */
    private void selectParent(MultipleChoice dataSet) {
        if (dataSet == null) {
            return;
        }
        boolean selectParent = false;
        int size = dataSet.getChildren().size();
        for (int i = 0; i < size; i++) {
            if (dataSet.getChildren().get(i).isChecked()) {
                selectParent = true;
                dataSet.setChecked(true);
                break;
            }
        }
        if (!selectParent) {
            dataSet.setChecked(false);
        }
        if (dataSet.parent != null) {
            selectParent(dataSet.parent);
        }
    }

    //获取选中的所有子节点
    private void getChildren(MultipleChoice dataSet, boolean isCheckAll) {

        // Sets the node and, through recursion, every node below it to isCheckAll. searchParentIds
        // keeps categoryIds in step as it goes.
        dataSet.setChecked(isCheckAll);
        searchParentIds(dataSet, isCheckAll, categoryIds);  //把所有子节点的父节点都加到list
        if (dataSet.getChildren().size() != 0) {
            for (MultipleChoice choose : dataSet.getChildren()) {
                // Each child's own flag is tested before setChecked below overwrites it. An
                // unchecked child gets its id and level appended to zid and typeLevel, while a
                // checked child is dropped from zid and typeLevel is cleared entirely. The
                // recursive call then adds or removes the child in categoryIds according to
                // isCheckAll. For example, with false an unchecked child is first added and then
                // removed, while its id stays in zid.
                if (!choose.isChecked()) {
                    zid.add(choose.getId());//把选中的子节点id 加到list

                    typeLevel.add(choose.getTypeLevel());//把选中的子节点的层级 加到list
                    searchParentIds(choose, true, categoryIds);
                } else {
                    zid.remove(choose.getId());

                    typeLevel.clear();

                    searchParentIds(choose, false, categoryIds);//减去所有父节点
                }

                choose.setChecked(isCheckAll);
                getChildren(choose, isCheckAll);
            }
        }
    }

    // 选择checkbox的点击事件
    private void checkBoxClick(MultipleChoice choose, int position) {
        // Copies the clicked row's checked state forward to each following row whose typeLevel
        // is deeper than the row's. It recurses with checkSize as the new position and stops at the
        // first row outside the subtree. This depends on descendants sitting directly after their
        // ancestor in mDataSet. categoryIds gains or loses those ids without duplicates.
        int next = position + 1;
        checkSize = next;
        // Example with rows [A level 1, B level 2, C level 3, D level 2, E level 1] and A just
        // ticked: B, C and D are each deeper than A's level and get ticked, and E stops the walk.
        // Ids are added as the recursion unwinds, so categoryIds gains D, C, B in that order and
        // checkSize ends at 4.
        if (next < mDataSet.size()) {
            //选中
            if (choose.isChecked()) {
                if (mDataSet.get(next).getTypeLevel() > choose.getTypeLevel()) {
                    mDataSet.get(next).setChecked(true);
                    checkBoxClick(choose, checkSize);
                    if (!categoryIds.contains(mDataSet.get(next).getId())) {
                        categoryIds.add(mDataSet.get(next).getId());
                    }
                }
            } else {
                if (mDataSet.get(next).getTypeLevel() > choose.getTypeLevel()) {
                    mDataSet.get(next).setChecked(false);
                    checkBoxClick(choose, checkSize);
                    if (categoryIds.contains(mDataSet.get(next).getId())) {
                        categoryIds.remove(mDataSet.get(next).getId());
                    }
                }
            }
        }

    }


    /**
     * Adds the node to allCategoryIds when isCheckAll is true and removes it otherwise. Each child
     * is then added when unchecked and removed when checked, and the method recurses into it.
     * Because the recursion applies isCheckAll to the child first, with true a checked child is
     * removed and then added back at the end of the list. Its name goes back into categoryNames
     * only because it is checked.
     */
    private void getAllCategoryIds(MultipleChoice dataSet, boolean isCheckAll) {
        searchParentIds(dataSet, isCheckAll, allCategoryIds);
        if (dataSet.getChildren().size() != 0) {
            for (MultipleChoice choose : dataSet.getChildren()) {
                if (!choose.isChecked()) {
                    searchParentIds(choose, true, allCategoryIds);
                } else {
                    searchParentIds(choose, false, allCategoryIds);
                }
                getAllCategoryIds(choose, isCheckAll);
            }
        }
    }

    private void addSafe(MultipleChoice data, List<String> list) {
        // Adds the id only if it is absent. The name goes into categoryNames only when that add
        // happens and the node is checked.
        if (!list.contains(data.getId())) {
            list.add(data.getId());
            if (data.isChecked())
                categoryNames.add(data.getName());
        }
    }

    private void removeSafe(MultipleChoice data, List<String> list) {
        // Removes one occurrence of the id and the first equal name, which may belong to another
        // node with the same name.
        if (list.contains(data.getId())) {
            list.remove(data.getId());
            categoryNames.remove(data.getName());
        }
    }

    /**
     * Clears the expand flag and deletes the descendant rows after position. It then reports that
     * removeSize rows starting at position + 1 were removed. The removed child nodes keep their
     * own flags.
     */
    private void removeItem(MultipleChoice datas, int position) {
        datas.setExpand(false);
        removeSize = 0;
        removeAllC(datas.getId(), position);
        notifyItemRangeRemoved(position + 1, removeSize);
    }

    /**
     * Removes every row right after pos whose typeLevel is deeper than the row at pos,
     * stopping at the first row that does not. It re-checks pos + 1 each time because the list
     * shifts left after a removal. For example, a parent at 3 with four descendant rows removes
     * index 4 four times and leaves removeSize at 4.
     */
    private void removeAllC(String parentIds, int pos) {
        if ((pos + 1 < mDataSet.size() && mDataSet.get(pos + 1).getTypeLevel() > mDataSet.get(pos).getTypeLevel())) {
            mDataSet.remove(pos + 1);
            removeSize++;
            removeAllC(parentIds, pos);
        }
    }

    /**
     * Toggles baseMultiple within the given list and returns true only when it expanded. A
     * collapse also folds nested expanded children and sends one removal notice for the summed
     * count. An expand sets each child's parent link, which searchParentIds and selectParent
     * climb, and inserts the children right after the node. A null argument or a node without
     * children gives false and changes nothing.
     */
    private boolean dispatchClick(final List<MultipleChoice> multipleChoices, final MultipleChoice baseMultiple) {
        if (multipleChoices == null || baseMultiple == null || !baseMultiple.hasChild()) {
            return false;
        }

        int size = 0;
        // indexOf matches by equals. A node missing from the list gives -1, so pos becomes 0.
        final int pos = multipleChoices.indexOf(baseMultiple) + 1;
        if (baseMultiple.isExpand()) {
            // The field size collects counts from the recursive removeAllChildren and must start
            // at 0; the local size declared above shadows it.
            this.size = 0;
            baseMultiple.setExpand(false);
            removeAllChildren(multipleChoices, baseMultiple);
            size = this.size;
            notifyItemRangeRemoved(pos, size);
            return false;
        }
        baseMultiple.setExpand(true);
        for (MultipleChoice children : baseMultiple.getChildren()) {
            children.parent = baseMultiple;
        }

        multipleChoices.addAll(pos, baseMultiple.getChildren());
        notifyItemRangeInserted(pos, baseMultiple.getChildren().size());
        return true;
    }

    // 展开 闭合 删除数据选择的类别
    int size = 0;

    /**
     * Collapses the node and first folds each expanded child that has children, so those rows are
     * removed too. It then adds the direct child count to the field size and removes the children
     * from the list. Example: 3 children, one of them expanded with 2 of its own, adds 2 and then
     * 3, for a total of 5. An exception is printed and swallowed, which can leave size and the
     * list partly updated.
     */
    private void removeAllChildren(final List<MultipleChoice> multipleChoices, final MultipleChoice baseMultiple) {
        try {
            baseMultiple.setExpand(false);
            int size = baseMultiple.getChildren().size();
            for (MultipleChoice multipleChoice : baseMultiple.getChildren()) {
                if (multipleChoice.hasChild() && multipleChoice.isExpand()) {
                    multipleChoice.setExpand(false);
                    removeAllChildren(multipleChoices, multipleChoice);
                }
            }
            this.size += size;
            multipleChoices.removeAll(baseMultiple.getChildren());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds or removes the node's id in the given list. Only when type is 1 does it also climb the
     * parent links and do the same for each ancestor. Example with type 1: checking C under B
     * under A adds C, B and A, each at most once. A null node does nothing.
     */
    private void searchParentIds(MultipleChoice dataSet, boolean check, List<String> categoryIds) {
        if (dataSet == null) {
            return;
        }
        if (check) {
            addSafe(dataSet, categoryIds);
        } else {
            removeSafe(dataSet, categoryIds);
        }
        if (dataSet.parent != null && type == 1) {
            searchParentIds(dataSet.parent, check, categoryIds);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void addAll(List<MultipleChoice> dataSet, int position) {
        // Inserts rows at position and reports that range. Expand flags and parent links of the
        // inserted nodes are not set here.
        mDataSet.addAll(position, dataSet);
        notifyItemRangeInserted(position, dataSet.size());
    }

    public void addAll(List<MultipleChoice> dataSets) {
        // Keeps the caller's list object, so changes the caller makes to it later also change the
        // rows.
        mDataSet = dataSets;
        notifyDataSetChanged();
    }

    public List<MultipleChoice> getmDataSet() {
        // Returns the live row list; changing it without a notify call leaves the RecyclerView out
        // of step.
        return mDataSet;
    }

    public void addAll(LinkedList<MultipleChoice> dataSets, String type) {
        // Replaces the rows without any change notification, so the caller must trigger a redraw.
        mDataSet = dataSets;
    }

    /**
     * Holds the views of one category_list_item row. imageView21 to imageView24 are the icon slots
     * for levels 1 to 4, of which show1 to show4 keep one visible. imageView1 and imageView3 are
     * the side images set by level and row position.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView title, ownNum;
        CheckBox checkBox;
        LinearLayout checkBoxLayout;
        ImageView imageView1, imageView21, imageView22, imageView23, imageView24,imageView3;
        LinearLayout layout;
        RelativeLayout relayout;
        LinearLayout line_lin;

        TextViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.classic_error_title);
            checkBox = (CheckBox) view.findViewById(R.id.classic_error_checkbox);
            checkBoxLayout = (LinearLayout) view.findViewById(R.id.classic_error_checkbox_layout);
            ownNum = (TextView) view.findViewById(R.id.classic_error_ownnum);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView21 = (ImageView) view.findViewById(R.id.imageView21);
            imageView22 = (ImageView) view.findViewById(R.id.imageView22);
            imageView23 = (ImageView) view.findViewById(R.id.imageView23);
            imageView24 = (ImageView) view.findViewById(R.id.imageView24);
            imageView3 = (ImageView) view.findViewById(R.id.imageView3);
            layout = (LinearLayout) view.findViewById(R.id.classic_error_container);
            relayout = (RelativeLayout) view.findViewById(R.id.relayout);
            line_lin = (LinearLayout) view.findViewById(R.id.line_lin);
        }
    }

    public interface OnItemChildViewClickListener {
        void selected(String val);
    }

    public interface OnScrollToListener {
        void scrollTo(int pos);
    }

}
