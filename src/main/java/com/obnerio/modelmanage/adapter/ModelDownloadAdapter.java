/*
 * Shows downloadable models as an expandable list in which group rows are ModelItemBean objects
 * and child rows are the CatalogModelInfo entries under them. Row types are picked per object, and
 * a row view is created for each type with the shared click listener. On every bind the row gets
 * this adapter as its expand or collapse listener and, for wrapper rows, the current edit mode.
 * removedItem keeps the flat list, the group's own child list and the RecyclerView notifications
 * in step when a row is deleted.
 */
package com.obnerio.modelmanage.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.modelmanage.model.ModelItemBean;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.BaseAdapterItem;

import java.util.List;

public class ModelDownloadAdapter extends BaseExpandableAdapter {
    /**
     * Kept here as well as handed to the base class, so the adapter holds its own reference to the
     * listener.
     */
    private ExpandCollapseListener mExpandCollapseListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Type keys returned by getItemViewType and read back in getItemView; they only need to differ
     * from each other.
     */
    private int ITEM_TYPE_GROUP = 1;
    private int ITEM_TYPE_CHILDREN = 2;
    /**
     * Read only in onBindViewHolder, so a change shows on a row only when that row is next bound.
     */
    private boolean isEditMode = false;

    public ModelDownloadAdapter(List dataList) {
        super(dataList);
    }

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        super.setExpandCollapseListener(expandCollapseListener);
        this.mExpandCollapseListener = expandCollapseListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    @Override
    public AbstractAdapterItem<Object> getItemView(Object type) {
        // Any type other than the two keys gets null.
        int itemType = (int) type;
        if (itemType == ITEM_TYPE_GROUP) {
            GroupItem groupItem = new GroupItem();
            groupItem.setOnItemClickListener(onItemClickListener);
            return groupItem;
        } else if (itemType == ITEM_TYPE_CHILDREN) {
            ChildrenItem childrenItem = new ChildrenItem();
            childrenItem.setOnItemClickListener(onItemClickListener);
            return childrenItem;
        }
        return null;
    }


    @Override
    public Object getItemViewType(Object t) {
        // ModelItemBean extends CatalogModelInfo, so only group beans map to the group type and
        // every other object becomes a child row.
        if (t instanceof ModelItemBean) {
            return ITEM_TYPE_GROUP;
        } else {
            return ITEM_TYPE_CHILDREN;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseAdapterItem baseAdapterItem = (BaseAdapterItem) holder;
        Object item = mDataList.get(position);
        // Wrapper rows also take the edit flag; other rows are cast straight to the expandable
        // item type and only get the listener.
        if (baseAdapterItem.getItem() instanceof AbstractExpandableAdapterItemWrapper) {
            ((AbstractExpandableAdapterItemWrapper) baseAdapterItem.getItem()).setParentListItemExpandCollapseListener(this);
            ((AbstractExpandableAdapterItemWrapper) baseAdapterItem.getItem()).setEditMode(isEditMode);
        } else {
            ((AbstractExpandableAdapterItem) baseAdapterItem.getItem()).setParentListItemExpandCollapseListener(this);
        }
        baseAdapterItem.getItem().onUpdateViews(mDataList.get(position), position);

    }

    //删除数据刷新
    @Override
    public void removedItem(int position) {
        //当数据为空或者，列表为空或者，删除的position不在范围内时，不做任何处理
        if (mDataList == null || mDataList.isEmpty() || position >= mDataList.size() || position < 0) {
            return;
        }
        Object object = mDataList.get(position);
        boolean isContain = false;
        int changePosition = -1;
        int sumItemCount = -1;
        // The group test must come first, because a ModelItemBean is also a CatalogModelInfo and
        // would otherwise fall into the child branch.
        if (object instanceof ModelItemBean) {
            ModelItemBean groupModel = (ModelItemBean) object;
            // An expanded group has its children shown in the flat list below it, so they are
            // removed with it. For example, an expanded group at 2 with 3 children gives
            // sumItemCount 3, and rows 2 to 5 are reported removed.
            if (groupModel.isExpanded() && groupModel.getChildItemList() != null && groupModel.getChildItemList().size() > 0) {
                mDataList.removeAll(groupModel.getChildItemList());
                sumItemCount = groupModel.getChildItemList().size();
                isContain = true;
            }
        } else if (object instanceof CatalogModelInfo) {
            CatalogModelInfo flight = (CatalogModelInfo) object;
            // Walks upward through every group above the row, not just the nearest one, until one
            // has a child with the same service book id and path. TextUtils.equals treats two
            // nulls as equal.
            for (int i = position - 1; i >= 0; i--) {
                if (mDataList.get(i) instanceof ModelItemBean) {
                    ModelItemBean group = (ModelItemBean) mDataList.get(i);
                    List childItemList = group.getChildItemList();
                    int childItemCount = childItemList.size();
                    for (int j = 0; j < childItemCount; j++) {
                        CatalogModelInfo childItem = (CatalogModelInfo) childItemList.get(j);
                        if (childItem != null && flight != null) {
                            if (TextUtils.equals(childItem.getServiceBookId(), flight.getServiceBookId()) && TextUtils.equals(childItem.getPath(), flight.getPath())) {
                                // Keeps the group's child list in step with the flat list; the
                                // group's index i is below position, so it stays valid after the
                                // later removal.
                                group.getChildItemList().remove(j);
                                changePosition = i;
                                break;
                            }
                        }
                    }
                    if (changePosition != -1) {
                        break;
                    }
                }
            }
        }

        mDataList.remove(position);
        if (isContain) {
            // Covers the group row plus the children that removeAll already dropped.
            notifyItemRangeRemoved(position, sumItemCount + 1);
        } else {
            notifyItemRemoved(position);
        }
        if (changePosition != -1) {
            // Redraws the parent group, whose child list just shrank.
            notifyItemChanged(changePosition);
        }


        //如果position不是列表中的最后一个，说明位置一下有单独层级发生了变化
        if (position != mDataList.size()) {
            // Rows after the deleted one have moved up, so they are rebound with their new
            // positions. For example, 5 rows left after deleting position 2 gives a range of 2 to
            // 4.
            notifyItemRangeChanged(position, mDataList.size() - position);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos, Object data);
    }


}
