/*
 * Drives a two-level RecyclerView list of downloaded videos, where VideoItemBean rows are groups
 * and every other row is a child. The flat mDataList holds each group, followed directly by its
 * children while the group is expanded. getItemViewType picks type 1 or 2, and getItemView builds
 * a GroupItem or ChildrenItem carrying the shared click listener. onBindViewHolder hands each item
 * this adapter as its expand/collapse listener, plus the current edit mode, before updating its
 * views. removedItem keeps the group child lists and the flat list in step, and
 * expandParentListItem inserts children and stamps their group and child positions.
 */
package com.obnerio.videomanage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnerio.database.entities.VideoBean;
import com.obnerio.videomanage.model.VideoItemBean;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.BaseAdapterItem;

import java.util.List;

/**
 * 视频下载 适配器
 */
public class VideoDownloadAdapter extends BaseExpandableAdapter {
    /**
     * These values are returned by getItemViewType and matched in getItemView, so the two must
     * stay distinct.
     */
    private int ITEM_TYPE_GROUP = 1;         //一级菜单item类型
    private int ITEM_TYPE_CHILDREN = 2;      //二级菜单item类型
    /**
     * Kept here as well as in the superclass so the overridden expandParentListItem can report
     * expansions itself.
     */
    private BaseExpandableAdapter.ExpandCollapseListener mExpandCollapseListener;
    /**
     * setEditMode does not refresh rows; the value reaches only rows bound after it changes.
     */
    private boolean isEditMode = false;
    /**
     * Passed to items only when getItemView creates them, so it must be set before views are
     * built; existing holders keep the listener they received.
     */
    private OnItemClickListener onItemClickListener;

    public VideoDownloadAdapter(List dataList) {
        super(dataList);
    }

    @Override
    public void setExpandCollapseListener(BaseExpandableAdapter.ExpandCollapseListener listener) {
        super.setExpandCollapseListener(listener);
        mExpandCollapseListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * 根据类型创建不同的ViewHolder
     * @param viewType 类型
     * @return 用于展示的ViewHolder
     */
    @Override
    public AbstractAdapterItem<Object> getItemView(Object viewType) {
        AbstractAdapterItem abstractAdapterItem = null;
        // viewType is the Integer from getItemViewType; any value other than 1 or 2 leaves the
        // result null.
        int type = (int) viewType;
        if (type == ITEM_TYPE_GROUP) {
            abstractAdapterItem = new GroupItem();
            ((GroupItem)abstractAdapterItem).setOnItemClickListener(onItemClickListener);
        } else if (type == ITEM_TYPE_CHILDREN) {
            abstractAdapterItem = new ChildrenItem();
            ((ChildrenItem)abstractAdapterItem).setOnItemClickListener(onItemClickListener);
        }
        return abstractAdapterItem;
    }

    /**
     * 获取Item的类型
     * @return 返回对应的Item的类型，和 getItemView（）中接受的类型保持一致
     */
    @Override
    public Object getItemViewType(Object o) {
        // VideoItemBean extends VideoBean, so this check must come first; every other object,
        // including null, is treated as a child.
        if (o instanceof VideoItemBean) {
            return ITEM_TYPE_GROUP;
        }
        return ITEM_TYPE_CHILDREN;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseAdapterItem baseAdapterItem = (BaseAdapterItem) holder;
        mDataList.get(position);
        // Wrapper rows also receive the edit mode; any other row must be an
        // AbstractExpandableAdapterItem, or the cast throws.
        if (baseAdapterItem.getItem() instanceof AbstractExpandableAdapterItemWrapper) {
            ((AbstractExpandableAdapterItemWrapper) baseAdapterItem.getItem()).setParentListItemExpandCollapseListener(this);
            ((AbstractExpandableAdapterItemWrapper) baseAdapterItem.getItem()).setEditMode(isEditMode);
        } else {
            ((AbstractExpandableAdapterItem) baseAdapterItem.getItem()).setParentListItemExpandCollapseListener(this);
        }
        baseAdapterItem.getItem().onUpdateViews(mDataList.get(position), position);
    }

    @Override
    public void removedItem(int position) {
        // An empty list or an out-of-range position is ignored without any notification.
        if (mDataList == null || mDataList.isEmpty() || position >= mDataList.size() || position < 0) {
            return;
        }
        Object mBean = mDataList.get(position);
        boolean isChildRemove = false;
        int removeSize = -1;
        int groupPosition = -1;
        // VideoItemBean extends VideoBean, so groups have to be excluded from the child branch
        if (mBean instanceof VideoBean && !(mBean instanceof VideoItemBean)) {
            VideoBean childBean = (VideoBean) mBean;
            // Walks upward over the groups above the row and searches each one's child list for an
            // entry with the same serviceBookId and path; the first group with a match loses that
            // entry and its index is kept. For example, a child at 3 under a group at 1 scans 2,
            // then 1, giving groupPosition = 1.
            for (int i = position - 1; i >= 0; i--) {
                Object tempBean = mDataList.get(i);
                if (tempBean instanceof VideoItemBean) {
                    VideoItemBean mTempGroup = (VideoItemBean) tempBean;
                    List<?> childList = mTempGroup.getChildItemList();
                    int size = childList.size();
                    boolean remove = false;
                    for (int j = 0; j < size; j++) {
                        VideoBean childBeanTemp = (VideoBean) childList.get(j);
                        if (childBeanTemp != null && childBean != null &&
                                childBeanTemp.serviceBookId.equals(childBean.serviceBookId) &&
                                childBeanTemp.path.equals(childBean.path)) {
                            mTempGroup.getChildItemList().remove(j);
                            remove = true;
                            groupPosition = i;
                            break;
                        }
                    }
                    if (remove) {
                        break;
                    }
                }
            }
        } else if (mBean instanceof VideoItemBean) {
            VideoItemBean mGroupBean = (VideoItemBean) mBean;
            // Only an expanded group has its children in the flat list, so only then are they
            // removed with it. An expanded group at 2 with 3 children removes the range (2, 4).
            if (mGroupBean.isExpanded()
                    && ((VideoItemBean) mBean).getChildItemList() != null && ((VideoItemBean) mBean).getChildItemList().size() > 0) {
                mDataList.removeAll(((VideoItemBean) mBean).getChildItemList());
                // removeAll does not touch the group's own list, so its size still equals the
                // number of rows removed.
                removeSize = ((VideoItemBean) mBean).getChildItemList().size();
                isChildRemove = true;
            }
        }
        // The group precedes its children, so its index is unchanged after removeAll.
        mDataList.remove(position);
        if (isChildRemove) {
            notifyItemRangeRemoved(position, removeSize + 1);
        } else {
            notifyItemRemoved(position);
        }
        if (groupPosition != -1) {
            // Rebinds the parent group so its row reflects the shortened child list.
            notifyItemChanged(groupPosition);
        }
        // Rebinds every row after the removed one so holders get current positions; this is
        // skipped when the last row was removed.
        if (position != mDataList.size()) {
            notifyItemRangeChanged(position, mDataList.size() - position);
        }
    }

    @Override
    protected void expandParentListItem(ExpandableListItem parentListItem, int parentIndex, boolean notifyListener, boolean expandAll) {
        // An already expanded group is left as is and the listener is not called.
        if (!parentListItem.isExpanded()) {
            List<?> childItemList = parentListItem.getChildItemList();
            if (childItemList != null && !childItemList.isEmpty()) {
                parentListItem.setExpanded(true);
                int count = childItemList.size();
                //循环插入孩子数据 单层展开, 二层展开再增加一个循环
                for (int i = 0; i < count; i++) {
                    // Children record the parent's flat-list index and their index within the
                    // group.
                    if (childItemList.get(i) instanceof VideoBean) {
                        ((VideoBean) childItemList.get(i)).groupPosition = parentIndex;
                        ((VideoBean) childItemList.get(i)).childPosition = i;
                    }
                    // Children go directly after the parent: a parent at 4 with 2 children puts
                    // them at 5 and 6.
                    int position = parentIndex + i + 1;
                    // With expandAll, earlier siblings' own children are already inserted, so
                    // their sizes shift the slot. If the first child has 2 children, the second
                    // child lands at parentIndex + 4.
                    if (expandAll && i > 0) {
                        for (int j = 0; j < i; j++) {
                            Object o = childItemList.get(j);
                            if (o instanceof ExpandableListItem && ((ExpandableListItem) o).getChildItemList() != null) {
                                position += ((ExpandableListItem) o).getChildItemList().size();
                            }
                        }
                    }
                    mDataList.add(position, childItemList.get(i));
                    notifyItemInserted(position);
                    // The recursion expands a nested expandable child in place, right below its
                    // own position.
                    if (expandAll && childItemList.get(i) instanceof ExpandableListItem) {
                        expandParentListItem((ExpandableListItem) childItemList.get(i), position, notifyListener, expandAll);
                    }
                }

                // Rows from parentIndex + count to the end are rebound; a parent at 4 with 2
                // children rebinds from 6 onward.
                int changeCount = count + parentIndex;
                if (parentIndex != mDataList.size() - 1) {
                    notifyItemRangeChanged(changeCount, mDataList.size() - changeCount);
                }
            }
            if (notifyListener && mExpandCollapseListener != null) {
                //计算持续非expandable类型的数据 position 的位置 为了使 parentIndex 的位置在重新刷新后保持不变
                int withInExpandedPositionCount = getExpandedItemCount(parentIndex);

                mExpandCollapseListener.onListItemExpanded(parentIndex
                        - withInExpandedPositionCount);
            }

        }
    }

    private int getExpandedItemCount(int position) {
        int totalExpanded = 0;
        if (position == 0) {
            return 0;
        }
        // getListItem comes from the base class; every row before position that is not an
        // ExpandableListItem is counted.
        for (int i = 0; i < position; i++) {
            if (!(getListItem(i) instanceof ExpandableListItem)) {
                totalExpanded++;
            }
        }
        return totalExpanded;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, Object data);
    }

}
