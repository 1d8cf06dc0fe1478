/*
 * Runs an expandable RecyclerView of course content kept in one flat mDataList. A CoursewareBean
 * row can expand to show its ResourceBean rows, and a group row can expand to show CoursewareBean
 * rows. getItemViewType turns each bean into an integer code, and getItemView builds the matching
 * view item from that code, passing in the teacher and manager flags and, for resource rows, the
 * three id strings held here. onBindViewHolder makes this adapter the expand/collapse listener of
 * each expandable row and hands the edit-mode flag to wrapper items. The removal, expansion and
 * child-adding methods edit mDataList in place, keep the last-in-group and in-group markers on
 * neighbouring beans in step, and send the matching RecyclerView notifications.
 */
package com.rw.learning.platform.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.rw.learning.platform.expanditem.ActiveItem;
import com.rw.learning.platform.expanditem.AlreadyReloadAllResourceItem;
import com.rw.learning.platform.expanditem.CourseVideoItem;
import com.rw.learning.platform.expanditem.CourseWareItem;
import com.rw.learning.platform.expanditem.ExamItem;
import com.rw.learning.platform.expanditem.GroupItem;
import com.rw.learning.platform.expanditem.NotHasGroupItem;
import com.rw.learning.platform.expanditem.ResourceItem;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.model.ResourceBean;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.BaseAdapterItem;

import java.util.List;

public class CourseManagerAdapter extends BaseExpandableAdapter {
    /**
     * View-type codes returned by getItemViewType and turned back into view items by getItemView;
     * each must stay distinct, and -1 is left for rows that match no code.
     */
    private int ITEM_TYPE_COURSEWARE = 1;
    private int ITEM_TYPE_RESOURCE = 2;
    private int ITEM_TYPE_EXAM = 3;
    private int ITEM_TYPE_ACTIVE = 4;
    private int ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE = 5;//已全部加载资源
    private int ITEM_TYPE_GROUP = 6;
    private int ITEM_NOT_HAS_GROUP = 7;
    private int ITEM_TYPE_VIDEO = 8;

    /**
     * Kept here as well as in the base class because the overridden expandParentListItem reports
     * click-triggered expansion through it.
     */
    private ExpandCollapseListener mExpandCollapseListener;
    /**
     * Both flags are fixed in the constructor and copied into most view items when those items are
     * created.
     */
    private boolean isTeacherMode = true;
    private boolean isHaveManager = true;
    /**
     * These ids reach only ResourceItem and are read when that item is built, so set them before
     * resource rows are first created; items built earlier keep the values they got.
     */
    private String courseItemId;
    private String coursePrivId;
    private String courseId;
    /**
     * Read at bind time, so a change reaches visible rows only when they are bound again;
     * setEditMode itself sends no notification.
     */
    private boolean isEditMode = false;

    public CourseManagerAdapter(List mDataList, boolean isTeacherMode, boolean isHaveManager) {
        super(mDataList);
        this.isTeacherMode = isTeacherMode;
        this.isHaveManager = isHaveManager;
    }

    @Override
    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        super.setExpandCollapseListener(expandCollapseListener);
        this.mExpandCollapseListener = expandCollapseListener;
    }

    public void setCourseItemId(String courseItemId) {
        this.courseItemId = courseItemId;
    }

    public void setCoursePrivId(String coursePrivId) {
        this.coursePrivId = coursePrivId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;

    }

    @NonNull
    @Override
    public AbstractAdapterItem<Object> getItemView(Object type) {
        // The type is the Integer code from getItemViewType; a code not listed here, such as -1,
        // gives null. Group rows always get a GroupItem built with true.
        int itemType = (Integer) type;
        return itemType == ITEM_TYPE_COURSEWARE ? new CourseWareItem(isTeacherMode, isHaveManager)
                : itemType == ITEM_TYPE_EXAM ? new ExamItem(isTeacherMode, isHaveManager)
                : itemType == ITEM_TYPE_RESOURCE ? new ResourceItem(isTeacherMode, courseItemId, coursePrivId, courseId, isHaveManager)
                : itemType == ITEM_TYPE_ACTIVE ? new ActiveItem(isTeacherMode, isHaveManager)
                : itemType == ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE ? new AlreadyReloadAllResourceItem()
                : itemType == ITEM_TYPE_GROUP ? new GroupItem(true)
                : itemType == ITEM_NOT_HAS_GROUP ? new NotHasGroupItem()
                : itemType == ITEM_TYPE_VIDEO ? new CourseVideoItem(isTeacherMode, isHaveManager) : null;
    }

    @Override
    public Object getItemViewType(Object t) {
        // Stays -1 for a CoursewareBean whose resourcetype matches no branch, and for any object
        // that is neither bean type.
        Object viewType = -1;
        if (t instanceof CoursewareBean) {
            CoursewareBean bean = (CoursewareBean) t;
            //0 courseware
            //1 exam
            //2 active
            //5 已全部加载资源
            //-1  分组
            if (bean.getResourcetype() == 0) {
                viewType = ITEM_TYPE_COURSEWARE;
            } else if (bean.getResourcetype() == 1) {
                viewType = ITEM_TYPE_EXAM;
            } else if (2 == bean.getResourcetype()) {
                viewType = ITEM_TYPE_ACTIVE;
            } else if (3 == bean.getResourcetype() || 4 == bean.getResourcetype())//文档和视频
            {
                // Types 3 and 4 share one code, so a bean of either type is drawn by
                // CourseVideoItem.
                viewType = ITEM_TYPE_VIDEO;
            } else if (5 == bean.getResourcetype()) {
                viewType = ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE;
            } else if (bean.getResourcetype() == -1 && bean.isNotHasGroupLabel())//没有分组标识的未分组内容
            {
                // The label test has to come before the plain -1 test below; otherwise every
                // resourcetype -1 bean, labelled or not, would become a group header.
                viewType = ITEM_NOT_HAS_GROUP;
            } else if (bean.getResourcetype() == -1)//分组标识
            {
                viewType = ITEM_TYPE_GROUP;
            }
        } else if (t instanceof ResourceBean) {
            // Every ResourceBean becomes a resource row, whatever its fields hold.
            viewType = ITEM_TYPE_RESOURCE;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts assume every holder is a BaseAdapterItem and every expandable row's item is an
        // AbstractExpandableAdapterItem. Wrapper items also take the edit-mode flag, other
        // expandable items only the listener, and plain rows neither.
        BaseAdapterItem rcvHolder = (BaseAdapterItem) holder;
        Object object = mDataList.get(position);
        if (object instanceof ExpandableListItem) {
            if (rcvHolder.getItem() instanceof AbstractExpandableAdapterItemWrapper) {
                AbstractExpandableAdapterItemWrapper abstractExpandableAdapterItemWrapper = (AbstractExpandableAdapterItemWrapper) rcvHolder.getItem();
                abstractExpandableAdapterItemWrapper.setParentListItemExpandCollapseListener(this);
                abstractExpandableAdapterItemWrapper.setEditMode(isEditMode);
            } else {
                AbstractExpandableAdapterItem abstractParentAdapterItem = (AbstractExpandableAdapterItem) rcvHolder.getItem();
                abstractParentAdapterItem.setParentListItemExpandCollapseListener(this);
            }
        }
        // Every row, expandable or not, is then filled from the bean at its current flat position.
        rcvHolder.getItem().onUpdateViews(mDataList.get(position), position);
    }

     /*
     分组后的排序不一定是按照原始分组顺序，这里对有相同resourceid的做判断，
     及如果删除的是分组内最后一个，需要将其分组成员的上一个的是否是最后项 置为true.
      */
    @Override
    public void removedItem(int position) {
        // A null or empty list or an out-of-range position is ignored, with no notification sent.
        if (mDataList != null && !mDataList.isEmpty() && position < mDataList.size() && position >= 0) {
            // removeLength only counts child rows dropped along with an expanded parent;
            // parentIndex stays -1 unless a removed resource was found under a parent.
            int parentIndex = -1;// if remove group in child ,parentIndex=the group index,else -1
            boolean isExpand = false;
            int removeLength = -1;
            Object o = mDataList.get(position);
            if (o instanceof ResourceBean) {
                ResourceBean bean = (ResourceBean) o;
                // Walks upward from the removed row and checks each CoursewareBean's child list
                // for a child with the same resourceid, stopping at the first match.
                for (int i = position - 1; i >= 0; i--) {
                    Object o1 = mDataList.get(i);
                    if (o1 instanceof CoursewareBean) {
                        CoursewareBean coursewareBean = (CoursewareBean) o1;
                        List<?> childItemList = coursewareBean.getChildItemList();
                        int size = childItemList.size();
                        boolean exit = false;
                        for (int j = 0; j < size; j++) {
                            ResourceBean resourceBean = (ResourceBean) childItemList.get(j);
                            if (resourceBean.getResourceid().equals(bean.getResourceid())) {
                                // When the removed child is the final entry of a resource list
                                // holding more than one, the entry at j - 1 becomes last. Example:
                                // a parent at 2 with children at rows 3, 4 and 5 loses row 5, so
                                // the child at row 4 is marked last and row 4 is redrawn.
                                if (coursewareBean.getResource().indexOf(resourceBean) == coursewareBean.getResource().size() - 1 && coursewareBean.getResource().size() > 1)//需要将分组内的倒数第二个isLast标识设置true
                                {
                                    ((ResourceBean) coursewareBean.getResource().get(j - 1)).setLast(true);
                                    notifyItemChanged(position - 1);
                                }
                                // Only the parent's own list loses the child here; the flat row is
                                // removed after the branches, the same way as in the other cases.
                                coursewareBean.getChildItemList().remove(j);
                                exit = true;
                                parentIndex = i;
                                break;
                            }

                        }
                        if (exit) {
                            break;
                        }
                    }
                }
            } else if (o instanceof CoursewareBean) {
                CoursewareBean bean = (CoursewareBean) o;
                if (bean.isExpanded() && bean.getResource() != null && bean.getResource().size() > 0) {
                    // An expanded parent takes its visible resource rows with it. Those rows sit
                    // after the parent, so removing them first leaves the parent still at position
                    // for the remove below.
                    mDataList.removeAll(bean.getResource());
                    isExpand = true;
                    removeLength = bean.getResource().size();
                }
            }
            mDataList.remove(position);
            if (isExpand) {
                // One range covers the parent plus its children. Example: a parent at 4 with 3
                // visible resources removes rows 4 to 7.
                notifyItemRangeRemoved(position, removeLength + 1);
            } else {
                notifyItemRemoved(position);
            }
            if (parentIndex != -1) {
                // The parent sits above the removed row, so its index is still valid after the
                // removal and its row is redrawn.
                notifyItemChanged(parentIndex);
            }
            // Rows after the removed ones have shifted up, so they are rebound to pick up their
            // new positions; nothing is sent when the removed row was at the end.
            if (position != mDataList.size()) {
                notifyItemRangeChanged(position, mDataList.size() - position);
            }
        }
    }

    /*
    分组后的排序不一定是按照原始分组顺序，
    展开时涉及child的排序，child的样式.
     */

    @Override
    protected void expandParentListItem(ExpandableListItem expandableListItem, int parentIndex, boolean expansionTriggeredByListItemClick, boolean isExpandAllChildren) {
        // An item that is already expanded returns at once, without calling the listener.
        if (expandableListItem.isExpanded()) return;

        List<?> childItemList = expandableListItem.getChildItemList();
        if (childItemList != null && !childItemList.isEmpty()) {
            // An item with a null or empty child list is never marked expanded, though the
            // listener call at the end can still run for it.
            expandableListItem.setExpanded(true);

            int childListItemCount = childItemList.size();

            for (int i = 0; i < childListItemCount; i++) {
                //add the last mark
                if (childItemList.get(i) instanceof ResourceBean) {
                    ResourceBean o = (ResourceBean) childItemList.get(i);
                    o.setLast(i == childListItemCount - 1);
                } else if (childItemList.get(i) instanceof CoursewareBean) {
                    // A CoursewareBean child is being shown inside a group. It takes the group's
                    // index, id and name, read from the row at parentIndex, so that row must be a
                    // CoursewareBean; its resources learn whether their parent is the group's
                    // final entry.
                    CoursewareBean o = (CoursewareBean) childItemList.get(i);
                    o.setLast(i == childListItemCount - 1);
                    o.setInGroup(true);
                    o.setParentIndex(parentIndex);
                    o.setGroupid(((CoursewareBean) mDataList.get(parentIndex)).getGroupid());
                    o.setGroupname(((CoursewareBean) mDataList.get(parentIndex)).getGroupname());
                    if (o.getResource() != null && o.getResource().size() > 0) {
                        for (ResourceBean resourceBean : o.getResource()) {
                            resourceBean.setParentInGroup(true);
                            resourceBean.setParentInGroupLast(i == childListItemCount - 1);
                        }
                    }
                }

                // Child i normally sits just below the parent, at parentIndex + i + 1.
                int newIndex = parentIndex + i + 1;

                //If expanding all children recursively, update expanded count
                if (isExpandAllChildren && i > 0) {
                    // In recursive expansion, the children of each earlier expandable child are
                    // already inserted and push this child down. Example: a parent at 2 with child
                    // A holding 3 items and then child B puts A at 3, A's items at 4 to 6, and B
                    // at 2 + 1 + 1 + 3 = 7.
                    for (int j = 0; j < i; j++) {
                        Object childBefore = childItemList.get(j);
                        if (childBefore instanceof ExpandableListItem && ((ExpandableListItem) childBefore).getChildItemList() != null) {
                            ExpandableListItem childBeforeParent = (ExpandableListItem) childBefore;
                            newIndex += childBeforeParent.getChildItemList().size();
                        }
                    }
                }

                mDataList.add(newIndex, childItemList.get(i));
                // Inserting and notifying one row at a time means the recursive call below sees
                // the list with this child already in place.
                notifyItemInserted(newIndex);
                // If expanding all children recursively, attempt to expand this child
                if (isExpandAllChildren && childItemList.get(i) instanceof ExpandableListItem) {
                    expandParentListItem((ExpandableListItem) childItemList.get(i), newIndex, expansionTriggeredByListItemClick, isExpandAllChildren);
                }
            }

            // Rows from parentIndex plus the child count to the end are rebound for their shifted
            // positions; the test is made against the list after insertion.
            int positionStart = parentIndex + childListItemCount;
            if (parentIndex != mDataList.size() - 1) {
                notifyItemRangeChanged(positionStart, mDataList.size() - positionStart);
            }
        }

        // Call listener only if expansion was triggered by call to onClick
        if (expansionTriggeredByListItemClick && mExpandCollapseListener != null) {
            // The listener gets a position that leaves out the non-expandable rows above
            // parentIndex.
            int expandedCountBeforePosition = getExpandedItemCount(parentIndex);
            mExpandCollapseListener.onListItemExpanded(parentIndex - expandedCountBeforePosition);
        }
    }


    /**
     * Counts the rows above the position that are not ExpandableListItem. Example: rows parent,
     * child, child, parent at position 3 give 2, so that second parent is reported as 1; position
     * 0 gives 0 with no loop.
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

    /**
     * Appends one resource to the CoursewareBean at parentIndex; the casts assume that row is a
     * CoursewareBean and its existing children are ResourceBeans.
     */
    public void addChildItem(int parentIndex, ResourceBean resourceBean) {
        if (mDataList != null && !mDataList.isEmpty() && parentIndex < mDataList.size() && parentIndex >= 0) {
            CoursewareBean coursewareBean = (CoursewareBean) mDataList.get(parentIndex);
            if (coursewareBean.isExpanded()) {
                // When the parent is expanded, its children fill the rows right after it, so the
                // last child sits at parentIndex plus the child count. Example: a parent at 4 with
                // 2 children has its last child at 6.
                int lastItemPostion = parentIndex + coursewareBean.getChildItemList().size();
                if (coursewareBean.getChildItemList().size() > 0) {
                    ((ResourceBean) coursewareBean.getChildItemList().get(coursewareBean.getChildItemList().size() - 1)).setLast(false);
                    notifyItemChanged(lastItemPostion);
                }
                // The new bean becomes the group's last entry and copies the parent's in-group and
                // last flags, so it is styled like its siblings.
                resourceBean.setLast(true);
                resourceBean.setParentInGroup(coursewareBean.isInGroup());
                resourceBean.setParentInGroupLast(coursewareBean.isLast());
                coursewareBean.getResource().add(resourceBean);
                // In that example the resource list now holds 3 items, so the new row goes in at
                // 7, just below the former last child.
                addItem(coursewareBean.getResource().size() + parentIndex, resourceBean);
            } else {
                // A collapsed parent only gets the model entry; the row appears the next time the
                // parent is expanded.
                coursewareBean.getResource().add(resourceBean);
            }
            // The parent row is redrawn in both cases.
            notifyItemChanged(parentIndex);
        }
    }

    /**
     * Bulk form of addChildItem: a null or empty list, or an index out of range, is ignored.
     */
    public void addRangeChildItem(int parentIndex, List<ResourceBean> list) {
        if (list != null && list.size() != 0 && mDataList != null && !mDataList.isEmpty() && parentIndex < mDataList.size() && parentIndex >= 0) {
            CoursewareBean coursewareBean = (CoursewareBean) mDataList.get(parentIndex);
            if (coursewareBean.isExpanded()) {
                // The last visible child sits at parentIndex plus the resource count. Example: a
                // parent at 4 with 2 resources gives 6.
                int lastItemPostion = parentIndex + coursewareBean.getResource().size();
                if (coursewareBean.getChildItemList().size() > 0) {
                    ((ResourceBean) coursewareBean.getChildItemList().get(coursewareBean.getChildItemList().size() - 1)).setLast(false);
                    notifyItemChanged(lastItemPostion);
                }
                // Every new bean inherits the parent's in-group flags, and only the final one in
                // the list is marked last.
                for (int i = 0; i < list.size(); i++) {
                    ResourceBean resourceBean = list.get(i);
                    resourceBean.setParentInGroup(coursewareBean.isInGroup());
                    resourceBean.setParentInGroupLast(coursewareBean.isLast());
                    if (i == list.size() - 1) {
                        resourceBean.setLast(true);
                    } else {
                        resourceBean.setLast(false);
                    }
                }
                coursewareBean.getResource().addAll(list);
                // The new rows start just below the old last child; in that example 3 new beans
                // fill rows 7 to 9 in one range insertion.
                lastItemPostion = lastItemPostion + 1;
                mDataList.addAll(lastItemPostion, list);
                notifyItemRangeInserted(lastItemPostion, list.size());
            } else {
                if (list != null && list.size() > 0)
                    coursewareBean.getResource().addAll(list);
            }
            notifyItemChanged(parentIndex);
        }
    }
}
