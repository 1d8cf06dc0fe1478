/*
 * Feeds an expandable list of CoursewareBean rows through the BaseExpandableAdapter library; the
 * rows are groups, courseware inside or outside a group, a no-group label and an end-of-list
 * marker. getItemViewType sorts each row into an integer type, and getItemView builds the matching
 * row view, handing the check listener to content rows as it creates them. expandParentListItem
 * replaces the library's expansion: it stamps group membership, last-child and parent data onto
 * each child bean, inserts it into the shared mDataList, then notifies the list and reports the
 * expanded position. The listener setters must run before rows are created, because rows receive
 * the listener only at creation.
 */
package com.obnerio.course.activities.addRelateUnit.adapter;

import com.obnerio.course.common.wrapper.AlreadyReloadAllResourceItem;
import com.obnerio.course.common.wrapper.NotHasGroupItem;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import java.util.List;

public class AddRelateUnitAdapter extends BaseExpandableAdapter {

    /**
     * Row type codes. getItemViewType returns them boxed and getItemView unboxes them again; -1 is
     * returned for anything that is not a CoursewareBean, and it matches none of these codes.
     */
    private int ITEM_TYPE_COURSEWARE          = 1;
    private int ITEM_TYPE_GROUP               = 2;
    private int ITEM_NOT_HAS_GROUP            = 3;
    private int ITEM_TYPE_COURSEWARE_IN_GROUP = 4;
    private int ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE = 5;
    /**
     * Kept here as well as in the superclass so that the overriding expandParentListItem can call
     * it.
     */
    private BaseExpandableAdapter.ExpandCollapseListener mExpandCollapseListener;
    private AddRelateUnitContentItem.OnCheckedChangeListener onCheckedChangeListener;

    public AddRelateUnitAdapter(List dataList){
        super(dataList);
    }

    /**
     * Content rows copy this listener when getItemView creates them, so a listener set later never
     * reaches rows that already exist.
     */
    public void setOnCellClickListener(AddRelateUnitContentItem.OnCheckedChangeListener onCheckedChangeListener){
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    private boolean isEnding = false;
    public void setEnding(boolean ending){
        isEnding = ending;
    }

    @Override
    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        super.setExpandCollapseListener(expandCollapseListener);
        this.mExpandCollapseListener = expandCollapseListener;
    }

    /**
     * A type with no match, such as the -1 given to non-CoursewareBean objects, yields null rather
     * than a view. Courseware rows in and out of a group use the same item class.
     */
    @Override
    public AbstractAdapterItem<Object> getItemView(Object type) {
        int itemType = (int) type;
        if (itemType == ITEM_TYPE_GROUP){
            return new AddRelateUnitGroupItem();
        } else if (itemType == ITEM_NOT_HAS_GROUP){
            return new NotHasGroupItem();
        } else if (itemType == ITEM_TYPE_COURSEWARE_IN_GROUP){
            AddRelateUnitContentItem addRelateUnitContentItem = new AddRelateUnitContentItem();
            addRelateUnitContentItem.setOnCellClickListener(onCheckedChangeListener);
            return addRelateUnitContentItem;
        } else if (itemType == ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE){
            return new AlreadyReloadAllResourceItem();
        } else if (itemType == ITEM_TYPE_COURSEWARE){
            AddRelateUnitContentItem addRelateUnitContentItem = new AddRelateUnitContentItem();
            addRelateUnitContentItem.setOnCellClickListener(onCheckedChangeListener);
            return addRelateUnitContentItem;
        }
        return null;
    }

    @Override
    public Object getItemViewType(Object t) {
        if (t instanceof CoursewareBean){
            CoursewareBean temp = (CoursewareBean) t;

            if (999 == temp.getResourcetype()){
                return ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE;
            } else if (temp.getResourcetype() == -1 && temp.isNotHasGroupLabel()){
                return ITEM_NOT_HAS_GROUP;
            } else if (temp.getResourcetype() == -1){
                return ITEM_TYPE_GROUP;
            } else if (temp.getResourcetype() != -1 && temp.isInGroup()){
                return ITEM_TYPE_COURSEWARE_IN_GROUP;
            } else {
                return ITEM_TYPE_COURSEWARE;
            }
        }
        return -1;
    }

    @Override
    protected void expandParentListItem(ExpandableListItem parentListItem, int parentPosition, boolean expansionTriggeredByListItemClick, boolean expandRecursively) {
        if (parentListItem.isExpanded()) {
            return;
        }

        List childItemList = parentListItem.getChildItemList();
        if(childItemList != null && !childItemList.isEmpty()){
            parentListItem.setExpanded(true);

            int size = childItemList.size();
            for(int i = 0; i < size; ++i) {
                if (childItemList.get(i) instanceof ResourceBean){
                    ResourceBean temp = (ResourceBean) childItemList.get(i);
                    // Only the final child gets the last flag, since i == size - 1; with 3
                    // children only index 2 is last.
                    temp.setLast(i == size - 1);
                } else if (childItemList.get(i) instanceof CoursewareBean){
                    CoursewareBean temp = (CoursewareBean) childItemList.get(i);

                    temp.setLast(i == size - 1);
                    temp.setInGroup(true);
                    temp.setParentIndex(parentPosition);
                    // Copies the group id from the row at parentPosition, which must therefore be
                    // a CoursewareBean. The position is the parent's place in mDataList, not its
                    // place among groups.
                    temp.setGroupid(((CoursewareBean)mDataList.get(parentPosition)).getGroupid());
                    if (temp.getResource() != null && temp.getResource().size() > 0){
                        List<ResourceBean> resource = temp.getResource();
                        for (ResourceBean item: resource) {
                            // Each resource under this courseware learns that its parent sits in a
                            // group and whether that parent is the group's last child.
                            item.setParentInGroup(true);
                            item.setParentInGroupLast(i == size - 1);
                        }
                    }
                }

                // Example: parent at 3, child i = 2 gives index 6. When expanding recursively,
                // earlier siblings' children already sit in between. If siblings 0 and 1 have 2
                // and 1 children, the index becomes 9.
                int insertIndex = parentPosition + i + 1;
                if (expandRecursively) {
                    if(i > 0){
                        for(int j = 0; j < i; ++j) {
                            Object temp = childItemList.get(j);
                            if(temp instanceof ExpandableListItem && ((ExpandableListItem)temp).getChildItemList() != null){
                                insertIndex += ((ExpandableListItem)temp).getChildItemList().size();
                            }
                        }
                    }
                }

                // Children are inserted and notified one at a time, so each later insertIndex is
                // reckoned against a list that already holds the earlier children.
                this.mDataList.add(insertIndex, childItemList.get(i));
                this.notifyItemInserted(insertIndex);

                // The recursive call gets the child's new list position as its parentPosition, so
                // the child's own children land right after it.
                if (expandRecursively && childItemList.get(i) instanceof ExpandableListItem) {
                    ExpandableListItem childItem = (ExpandableListItem)childItemList.get(i);
                    this.expandParentListItem(childItem, insertIndex, expansionTriggeredByListItemClick, expandRecursively);
                }
            }

            // Rows from parentPosition + size to the end are told to rebind. Example: a parent at
            // 3 with 2 children in a list grown to 10 rows refreshes rows 5 to 9.
            int listItemPosition = parentPosition + size;
            if (parentPosition != this.mDataList.size() - 1) {
                this.notifyItemRangeChanged(listItemPosition, this.mDataList.size() - listItemPosition);
            }
        }

        // Example: a parent at position 5 with two non-ExpandableListItem rows before it reports 3
        // to the listener.
        if (expansionTriggeredByListItemClick && this.mExpandCollapseListener != null) {
            // 计算真实展开的position
            int realCount = getExpandedItemCount(parentPosition);
            /** 减去之前非ExpandableListItem的数量 */
            this.mExpandCollapseListener.onListItemExpanded(parentPosition - realCount);
        }
    }

    /**
     * 获取position之前非ExpandableListItem的数量
     */
    private int getExpandedItemCount(int position) {
        // Position 0 has nothing before it; the loop would also give 0, so this only skips the
        // loop.
        if (position == 0) {
            return 0;
        }

        int realExpandedItemCount = 0;
        // Each call walks every row before position through getListItem, one full pass per call.
        for (int i = 0; i < position; i++) {
            if (!(getListItem(i) instanceof ExpandableListItem)) {
                realExpandedItemCount += 1;
            }
        }
        return realExpandedItemCount;
    }
}
