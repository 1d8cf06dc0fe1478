/*
 * Adapts a flat list of CoursewareBean rows into an expandable RecyclerView list for reordering
 * courseware. The list holds group headers, a label row for items without a group, and courseware
 * rows that sit either at top level or inside a group. getItemViewType sorts each row into one of
 * four int codes, and getItemView turns that code into the matching row view. expandParentListItem
 * replaces the base expansion: before it inserts a group's children into mDataList, it marks each
 * child's last flag, group membership, parent index and group id, which the rows read to draw
 * their dividers and to report group membership.
 */
package com.obnerio.course.courseware.sort.adapter;

import com.obnerio.course.common.wrapper.NotHasGroupItem;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import java.util.List;

public class CourseSortAdapter extends BaseExpandableAdapter {

    private SortGroupContentItem.OnCellClickListener onCellClickListener;
    private ExpandCollapseListener mExpandCollapseListener;
    /**
     * Row codes returned by getItemViewType and switched on in getItemView; courseware rows inside
     * and outside a group share one view class and differ only by the bean's inGroup flag.
     */
    private int ITEM_TYPE_COURSEWARE = 1;
    private int ITEM_TYPE_GROUP = 2;
    private int ITEM_NOT_HAS_GROUP = 3;
    private int ITEM_TYPE_COURSEWARE_IN_GROUP = 4;

    public CourseSortAdapter(List dataItemList) {
        super(dataItemList);
    }

    public void setOnCellClickListener(SortGroupContentItem.OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }

    /**
     * A reference is kept here because the overridden expandParentListItem fires the expand
     * callback itself.
     */
    @Override
    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        super.setExpandCollapseListener(expandCollapseListener);
        mExpandCollapseListener = expandCollapseListener;
    }

    @Override
    public AbstractAdapterItem<Object> getItemView(Object type) {
        // The Object type is unboxed from the Integer that getItemViewType returned; any other
        // code, such as the -1 given to rows that are not CoursewareBean, matches no branch and
        // yields null.
        int itemType = (int) type;
        if (itemType == ITEM_TYPE_GROUP) {
            return new SortGroupItem();
        }else if (itemType == ITEM_NOT_HAS_GROUP){
            return new NotHasGroupItem();
        }else if (itemType == ITEM_TYPE_COURSEWARE_IN_GROUP || itemType == ITEM_TYPE_COURSEWARE) {
            // The cell listener is copied when the row is created, so setOnCellClickListener must
            // run before rows are built for it to reach them.
            SortGroupContentItem sortGroupContentItem = new SortGroupContentItem();
            sortGroupContentItem.setOnCellClickListener(onCellClickListener);
            return sortGroupContentItem;
        }
        return null;
    }

    @Override
    public Object getItemViewType(Object t) {
        // A resourcetype of -1 marks group-like rows, and the label check must come first because
        // a no-group label also has -1. For example, -1 with the label flag gives 3, -1 without it
        // gives 2, 0 with inGroup gives 4, and 0 without it gives 1.
        if (t instanceof CoursewareBean) {
            CoursewareBean coursewareBean = (CoursewareBean) t;
            if (coursewareBean.getResourcetype() == -1 && coursewareBean.isNotHasGroupLabel()){
                return ITEM_NOT_HAS_GROUP;
            }else if (coursewareBean.getResourcetype() == -1) {
                return ITEM_TYPE_GROUP;
            }else if (coursewareBean.getResourcetype() != -1 && coursewareBean.isInGroup()) {
                return ITEM_TYPE_COURSEWARE_IN_GROUP;
            }
            return ITEM_TYPE_COURSEWARE;
        }
        return -1;
    }

    @Override
    protected void expandParentListItem(ExpandableListItem item, int parentIndex, boolean triggerListener, boolean expandedBelow) {
        // The method acts only on a collapsed item, so a second expand call does nothing and fires
        // no listener.
        if (!item.isExpanded()) {
            List<Object> childItemList = item.getChildItemList();
            if (childItemList != null && !childItemList.isEmpty()) {
                int childListItemCount = childItemList.size();
                item.setExpanded(true);
                for (int i = 0; i < childListItemCount; i++) {
                    // Only the final child gets last=true, so with 3 children only index 2 does.
                    // CoursewareBean children also get inGroup, the parent index and the group id
                    // of the row at parentIndex, which must therefore be a CoursewareBean, or the
                    // cast throws.
                    if (childItemList.get(i) instanceof ResourceBean) {
                        ((ResourceBean) childItemList.get(i)).setLast(i == childListItemCount - 1);
                    } else if (childItemList.get(i) instanceof CoursewareBean) {
                        ((CoursewareBean) childItemList.get(i)).setLast(i == childListItemCount - 1);
                        ((CoursewareBean) childItemList.get(i)).setInGroup(true);
                        // 记录父级的位置
                        ((CoursewareBean) childItemList.get(i)).setParentIndex(parentIndex);
                        ((CoursewareBean) childItemList.get(i)).setGroupid(((CoursewareBean) mDataList.get(parentIndex)).getGroupid());
                        // 如果有资源，设置资源的父级信息
                        if (((CoursewareBean) childItemList.get(i)).getResource() != null && ((CoursewareBean) childItemList.get(i)).getResource().size() > 0) {
                            // Each resource of a grouped courseware is marked as in a group and
                            // inherits whether its courseware is the group's last child.
                            for (ResourceBean resourceBean : ((CoursewareBean) childItemList.get(i)).getResource()) {
                                resourceBean.setParentInGroup(true);
                                resourceBean.setParentInGroupLast(i == childListItemCount - 1);
                            }
                        }
                    }
                    // Children go directly after the parent in order: parent at 4 puts child 0 at
                    // 5 and child 1 at 6.
                    int insertIndex = parentIndex + i + 1;
                    // With expandedBelow, earlier children were already expanded recursively, so
                    // their own children sit in between. For example, parent at 4 and child 0
                    // holding 2 children gives child 1 the index 4+1+1+2 = 8.
                    if (expandedBelow && i > 0) {
                        for (int j = 0; j < i; j++) {
                            Object itemInChildList = childItemList.get(j);
                            insertIndex = insertIndex + (itemInChildList instanceof ExpandableListItem && ((ExpandableListItem) itemInChildList).getChildItemList() != null ? ((ExpandableListItem) itemInChildList).getChildItemList().size() : 0);
                        }
                    }

                    // Inserting and notifying one row at a time keeps the adapter's count in step
                    // with mDataList for each insert animation.
                    mDataList.add(insertIndex, childItemList.get(i));
                    notifyItemInserted(insertIndex);
                    // The child's own insert index becomes its parent index for the nested
                    // expansion.
                    if (expandedBelow && childItemList.get(i) instanceof ExpandableListItem) {
                        expandParentListItem((ExpandableListItem) childItemList.get(i), insertIndex, triggerListener, expandedBelow);
                    }
                }

                // Parent at 4 with 3 children gives 7, and rows from 7 to the end are rebound so
                // their dividers and positions refresh.
                int nextItemIndex = parentIndex + childListItemCount;
                //如果所选目录是最后一个元素则没有"下一个"元素需要更新
                if (parentIndex != mDataList.size() - 1) {
                    notifyItemRangeChanged(nextItemIndex, mDataList.size() - nextItemIndex);
                }
            }


            // 触发监听器
            if (triggerListener && mExpandCollapseListener != null) {
                // The listener receives the parent index less the count of plain rows before it.
                // For example, a parent at 5 with 2 non-expandable rows above it is reported as 3.
                int expandedItemCount = getExpandedItemCount(parentIndex);
                int itemIndex = parentIndex - expandedItemCount;
                mExpandCollapseListener.onListItemExpanded(itemIndex);
            }
        }
    }

    /**
     * Counts rows before the given index that are not ExpandableListItem instances, returning 0 at
     * once for index 0.
     */
    private int getExpandedItemCount(int parentListItemIndex) {
        if (parentListItemIndex == 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < parentListItemIndex; i++) {
            if (!(getListItem(i) instanceof ExpandableListItem)) {
                count++;
            }
        }
        return count;
    }
}
