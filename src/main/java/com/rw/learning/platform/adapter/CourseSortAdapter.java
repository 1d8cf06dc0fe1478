/*
 * Runs the expandable list used to reorder course content, in which group header rows expand into
 * CoursewareBean rows kept in one flat mDataList. getItemViewType picks one of four view items for
 * each CoursewareBean, and getItemView builds that item; any other object gets -1 and no item.
 * expandParentListItem follows the same insertion and marking steps as the course manager list,
 * but copies only the group id, not the group name, onto the children. Because it sets the
 * in-group flag before a child is inserted, that child is built as an in-group row, not a plain
 * courseware row.
 */
package com.rw.learning.platform.adapter;

import android.support.annotation.NonNull;

import com.rw.learning.platform.expanditem.NotHasGroupItem;
import com.rw.learning.platform.expanditem.SortContentItem;
import com.rw.learning.platform.expanditem.SortGroupContentItem;
import com.rw.learning.platform.expanditem.SortGroupItem;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.model.ResourceBean;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import java.util.List;

public class CourseSortAdapter extends BaseExpandableAdapter {
    /**
     * Codes shared by getItemViewType and getItemView; their numbering differs from the course
     * manager list, so codes from one adapter do not fit the other.
     */
    private int ITEM_TYPE_COURSEWARE = 1;
    private int ITEM_TYPE_GROUP = 2;
    private int ITEM_NOT_HAS_GROUP = 3;
    private int ITEM_TYPE_COURSEWARE_IN_GROUP = 4;

    /**
     * Kept here so the overridden expansion can report click-triggered expansion.
     */
    private ExpandCollapseListener mExpandCollapseListener;

    public CourseSortAdapter(List mDataList) {
        super(mDataList);
    }

    @Override
    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        super.setExpandCollapseListener(expandCollapseListener);
        this.mExpandCollapseListener = expandCollapseListener;
    }


    @NonNull
    @Override
    public AbstractAdapterItem<Object> getItemView(Object type) {
        // A code not listed here, such as -1, gives null.
        int itemType = (Integer) type;
        return itemType == ITEM_TYPE_COURSEWARE ? new SortContentItem()
                : itemType == ITEM_TYPE_GROUP ? new SortGroupItem()
                : itemType == ITEM_NOT_HAS_GROUP ? new NotHasGroupItem()
                : itemType == ITEM_TYPE_COURSEWARE_IN_GROUP ? new SortGroupContentItem() : null;
    }

    @Override
    public Object getItemViewType(Object t) {
        int viewType = -1;
        if (t instanceof CoursewareBean) {
            CoursewareBean bean = (CoursewareBean) t;

            // The label test must run before the plain -1 test; otherwise every resourcetype -1
            // bean would become a group header.
            if (bean.getResourcetype() == -1 && bean.isNotHasGroupLabel())//没有分组标识的未分组内容
            {
                viewType = ITEM_NOT_HAS_GROUP;
            } else if (bean.getResourcetype() == -1)//分组标识
            {
                viewType = ITEM_TYPE_GROUP;
            } else if (bean.getResourcetype() != -1 && bean.isInGroup()) {
                // Other beans split on the in-group flag that expansion sets, so the same bean can
                // move from a plain row to an in-group row once its group is opened.
                viewType = ITEM_TYPE_COURSEWARE_IN_GROUP;
            } else
                viewType = ITEM_TYPE_COURSEWARE;
        }

        return viewType;
    }

    @Override
    protected void expandParentListItem(ExpandableListItem expandableListItem, int parentIndex,
                                        boolean expansionTriggeredByListItemClick, boolean isExpandAllChildren) {
        // An item that is already expanded returns without calling the listener.
        if (expandableListItem.isExpanded()) return;

        List<?> childItemList = expandableListItem.getChildItemList();
        if (childItemList != null && !childItemList.isEmpty()) {
            expandableListItem.setExpanded(true);

            int childListItemCount = childItemList.size();

            for (int i = 0; i < childListItemCount; i++) {
                //add the last mark
                if (childItemList.get(i) instanceof ResourceBean) {
                    ResourceBean o = (ResourceBean) childItemList.get(i);
                    o.setLast(i == childListItemCount - 1);
                } else if (childItemList.get(i) instanceof CoursewareBean) {
                    // A CoursewareBean child takes the index and group id of the row at
                    // parentIndex, which must therefore be a CoursewareBean. Its resources learn
                    // whether their parent is the group's final entry.
                    CoursewareBean o = (CoursewareBean) childItemList.get(i);
                    o.setLast(i == childListItemCount - 1);
                    o.setInGroup(true);
                    o.setParentIndex(parentIndex);
                    o.setGroupid(((CoursewareBean) mDataList.get(parentIndex)).getGroupid());
                    if (o.getResource() != null && o.getResource().size() > 0) {
                        for (ResourceBean resourceBean : o.getResource()) {
                            resourceBean.setParentInGroup(true);
                            resourceBean.setParentInGroupLast(i == childListItemCount - 1);
                        }
                    }
                }

                // Child i sits at parentIndex + i + 1. In recursive expansion, the children of
                // earlier expandable children push it further down: a group at 0 with A holding 2
                // items and then B puts B at 0 + 1 + 1 + 2 = 4.
                int newIndex = parentIndex + i + 1;

                //If expanding all children recursively, update expanded count
                if (isExpandAllChildren && i > 0) {
                    for (int j = 0; j < i; j++) {
                        Object childBefore = childItemList.get(j);
                        if (childBefore instanceof ExpandableListItem && ((ExpandableListItem) childBefore).getChildItemList() != null) {
                            ExpandableListItem childBeforeParent = (ExpandableListItem) childBefore;
                            newIndex += childBeforeParent.getChildItemList().size();
                        }
                    }
                }

                mDataList.add(newIndex, childItemList.get(i));
                notifyItemInserted(newIndex);
                // If expanding all children recursively, attempt to expand this child
                if (isExpandAllChildren && childItemList.get(i) instanceof ExpandableListItem) {
                    expandParentListItem((ExpandableListItem) childItemList.get(i), newIndex, expansionTriggeredByListItemClick, isExpandAllChildren);
                }
            }

            // Rows from parentIndex plus the child count to the end are rebound so they show their
            // shifted positions.
            int positionStart = parentIndex + childListItemCount;
            if (parentIndex != mDataList.size() - 1) {
                notifyItemRangeChanged(positionStart, mDataList.size() - positionStart);
            }
        }

        // Call listener only if expansion was triggered by call to onClick
        if (expansionTriggeredByListItemClick && mExpandCollapseListener != null) {
            // The reported position leaves out the non-expandable rows above parentIndex.
            int expandedCountBeforePosition = getExpandedItemCount(parentIndex);
            mExpandCollapseListener.onListItemExpanded(parentIndex - expandedCountBeforePosition);
        }
    }


    /**
     * Counts the rows above the position that are not ExpandableListItem. Example: group, child,
     * child, group at position 3 gives 2, so that second group is reported as 1.
     */
    private int getExpandedItemCount(int position) {
        int expandedCount;
        if (position == 0) {
            expandedCount = 0;
        } else {
            expandedCount = 0;
            int i = 0;
            while (i < position) {
                Object listItem = getListItem(i);
                if (!(listItem instanceof ExpandableListItem)) {
                    expandedCount++;
                }
                i++;
            }
        }
        return expandedCount;
    }

}
