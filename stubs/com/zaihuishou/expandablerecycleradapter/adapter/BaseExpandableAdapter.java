// Stand-in for expandablerecycleradapter's BaseExpandableAdapter (library not served): a RecyclerView adapter
// over one flat list; expanding an ExpandableListItem inserts its children right below it, collapsing removes
// them again. Each row's kind comes from getItemViewType(Object) and its view from getItemView(type).
package com.zaihuishou.expandablerecycleradapter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.BaseAdapterItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AbstractExpandableAdapterItem.ParentListItemExpandCollapseListener {
    protected List<Object> mDataList;
    private ExpandCollapseListener expandCollapseListener;
    private final List<Object> types = new ArrayList<>();

    @SuppressWarnings("unchecked")
    protected BaseExpandableAdapter(List data) {
        mDataList = data == null ? new ArrayList<>() : data;
    }

    public abstract AbstractAdapterItem<Object> getItemView(Object type);

    /** The row's kind, handed to getItemView; by default every row is of one kind. */
    public Object getItemViewType(Object t) {
        return -1;
    }

    public List<?> getDataList() {
        return mDataList;
    }

    public Object getListItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    public void setExpandCollapseListener(ExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType(mDataList.get(position));
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseAdapterItem(parent, getItemView(types.get(viewType)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AbstractAdapterItem<Object> item = ((BaseAdapterItem) holder).getItem();
        if (item instanceof AbstractExpandableAdapterItem) {
            ((AbstractExpandableAdapterItem) item).setParentListItemExpandCollapseListener(this);
        }
        item.onUpdateViews(mDataList.get(position), position);
    }

    public void addItem(int position, Object item) {
        mDataList.add(position, item);
        notifyItemInserted(position);
    }

    /** Removes the row, and with an expanded one its shown children too. */
    public void removedItem(int position) {
        if (position < 0 || position >= mDataList.size()) return;
        Object item = mDataList.get(position);
        int count = item instanceof ExpandableListItem ? shownChildren(position) : 0;
        for (int i = 0; i <= count; i++) mDataList.remove(position);
        notifyItemRangeRemoved(position, count + 1);
    }

    /** How many rows below the given one are its shown descendants. */
    private int shownChildren(int position) {
        Object item = mDataList.get(position);
        if (!(item instanceof ExpandableListItem) || !((ExpandableListItem) item).isExpanded()) return 0;
        List<?> children = ((ExpandableListItem) item).getChildItemList();
        int count = 0, row = position + 1;
        while (row < mDataList.size() && children != null && children.contains(mDataList.get(row))) {
            int below = shownChildren(row);
            count += 1 + below;
            row += 1 + below;
        }
        return count;
    }

    /** Position less the plain (not expandable) rows above it: the item's index among the groups. */
    private int groupIndex(int position) {
        int plain = 0;
        for (int i = 0; i < position; i++) {
            if (!(mDataList.get(i) instanceof ExpandableListItem)) plain++;
        }
        return position - plain;
    }

    protected void expandParentListItem(ExpandableListItem item, int parentIndex, boolean triggerListener, boolean expandAll) {
        if (item.isExpanded()) return;
        List<?> children = item.getChildItemList();
        item.setExpanded(true);
        int row = parentIndex + 1;
        if (children != null) {
            for (Object child : children) {
                mDataList.add(row, child);
                notifyItemInserted(row);
                if (expandAll && child instanceof ExpandableListItem) {
                    expandParentListItem((ExpandableListItem) child, row, false, true);
                }
                row += 1 + shownChildren(row);
            }
        }
        if (triggerListener && expandCollapseListener != null) expandCollapseListener.onListItemExpanded(groupIndex(parentIndex));
    }

    protected void collapseParentListItem(ExpandableListItem item, int parentIndex, boolean triggerListener) {
        if (!item.isExpanded()) return;
        int count = shownChildren(parentIndex);
        for (int i = 0; i < count; i++) {
            Object child = mDataList.remove(parentIndex + 1);
            if (child instanceof ExpandableListItem) ((ExpandableListItem) child).setExpanded(false);
        }
        item.setExpanded(false);
        notifyItemRangeRemoved(parentIndex + 1, count);
        notifyItemChanged(parentIndex);
        if (triggerListener && expandCollapseListener != null) expandCollapseListener.onListItemCollapsed(groupIndex(parentIndex));
    }

    public void collapseAllParents() {
        for (int i = mDataList.size() - 1; i >= 0; i--) {
            Object item = mDataList.get(i);
            if (item instanceof ExpandableListItem) collapseParentListItem((ExpandableListItem) item, i, false);
        }
    }

    @Override
    public void onParentListItemExpanded(int position) {
        Object item = getListItem(position);
        if (item instanceof ExpandableListItem) expandParentListItem((ExpandableListItem) item, position, true, false);
    }

    @Override
    public void onParentListItemCollapsed(int position) {
        Object item = getListItem(position);
        if (item instanceof ExpandableListItem) collapseParentListItem((ExpandableListItem) item, position, true);
    }

    public interface ExpandCollapseListener {
        void onListItemExpanded(int position);

        void onListItemCollapsed(int position);
    }
}
