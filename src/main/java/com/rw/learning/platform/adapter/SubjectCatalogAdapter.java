/*
 * Flattens a two-level subject catalog into one RecyclerView list on top of BaseExpandableAdapter.
 * getItemViewType sorts SubjectCatalog entries into group rows (empty parent id) and child rows,
 * and getItemView builds the matching row view. expandParentListItem inserts an item's children
 * into mDataList right after it, and while doing so gives each SubjectCatalog child its parent's
 * name and a flag telling whether it is the final child. The listener given to
 * setExpandCollapseListener is also kept here, so that an expansion can report the expanded item's
 * index.
 */
package com.rw.learning.platform.adapter;

import android.text.TextUtils;

import com.rw.learning.platform.expanditem.SubjectCatalogGroupContentItem;
import com.rw.learning.platform.expanditem.SubjectCatalogGroupItem;
import com.rw.learning.platform.model.SubjectCatalog;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import java.util.List;

/**
 * The subject catalog of the teacher verification: subjects (no parent id) that open into their
 * children; an opened child learns its parent's name and whether it is the last one.
 */
public class SubjectCatalogAdapter extends BaseExpandableAdapter {

    /**
     * These codes link getItemViewType to getItemView, so both methods must keep the same values.
     */
    private int ITEM_TYPE_GROUP = 1;
    private int ITEM_TYPE_IN_GROUP = 2;
    private BaseExpandableAdapter.ExpandCollapseListener mExpandCollapseListener;

    public SubjectCatalogAdapter(List dataList) {
        super(dataList);
    }

    @Override
    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        super.setExpandCollapseListener(expandCollapseListener);
        this.mExpandCollapseListener = expandCollapseListener;
    }

    @Override
    public AbstractAdapterItem<Object> getItemView(Object type) {
        AbstractAdapterItem item = null;
        // The type arrives as a boxed Integer; any other value, such as the -1 given to objects
        // that are not SubjectCatalog, leaves item null.
        if ((int)type == ITEM_TYPE_GROUP){
            item = new SubjectCatalogGroupItem();
        }else if ((int)type == ITEM_TYPE_IN_GROUP){
            item = new SubjectCatalogGroupContentItem();
        }
        return item;
    }

    @Override
    public Object getItemViewType(Object t) {
        Object type = -1;
        if (t instanceof SubjectCatalog){
            SubjectCatalog subjectCatalog = (SubjectCatalog) t;
            // TextUtils.isEmpty counts null and "" alike, so a catalog with either parent id is a
            // group row.
            if (TextUtils.isEmpty(subjectCatalog.getParentid())){
                type = ITEM_TYPE_GROUP;
            }else {
                type = ITEM_TYPE_IN_GROUP;
            }
        }
        return type;
    }

    @Override
    protected void expandParentListItem(ExpandableListItem item, int position, boolean expandAll, boolean couldExpandChild) {

        // An item that is already open returns at once, so its children are never inserted twice.
        if (item.isExpanded()) {
            return;
        }
        int additionalItems = 0;
        List childList = item.getChildItemList();
        final SubjectCatalog catalog = (SubjectCatalog) item;
        // A childless item is not marked expanded and adds no rows, but the listener below is
        // still told when expandAll is set.
        if (childList == null || childList.isEmpty()) {
            // item has no children, nothing to insert
        } else {
            item.setExpanded(true);
            final int childListSize = childList.size();
            for (int i = 0; i < childListSize; i++) {
                additionalItems++;
                if (childList.get(i) instanceof SubjectCatalog){
                    SubjectCatalog subjectCatalog = (SubjectCatalog) childList.get(i);
                    subjectCatalog.setParentName(catalog.getName());
                    // With three children, only index 2 gets last set to true.
                    subjectCatalog.setLast(i == childListSize -1);
                }

                // Child i goes right after the parent, e.g. a parent at 4 puts its children at 5,
                // 6 and 7.
                int childIndex = position + i + 1;
                // When children open too, the rows of earlier siblings' own child lists sit in
                // between, so the offset grows by their sizes; e.g. if child 0 has 2 children,
                // child 1 lands at position + 1 + 1 + 2.
                if (couldExpandChild && i > 0) {
                    int addition = 0;
                    for (int j = 0; j < i; j++) {
                        if (childList.get(j) instanceof ExpandableListItem && ((ExpandableListItem) childList.get(j)).getChildItemList() != null) {
                            addition += ((ExpandableListItem) childList.get(j)).getChildItemList().size();
                        }
                    }
                    childIndex += addition;
                }
                // The backing list is changed before notifyItemInserted so the RecyclerView reads
                // the new row at that index.
                mDataList.add(childIndex, childList.get(i));
                notifyItemInserted(childIndex);
                //if the child could also be expend, then expend the child
                if (couldExpandChild && (childList.get(i) instanceof ExpandableListItem)) {
                    // Recursing with the child's own index makes its children follow it directly.
                    expandParentListItem((ExpandableListItem) childList.get(i), childIndex, expandAll, couldExpandChild);
                }
            }
            // A parent at 4 with 3 children gives 7; rows from 7 to the end are rebound so they
            // redraw in their shifted places.
            final int startPosition = position + additionalItems;
            // refresh the following positions unless the expanded item is the last one
            if (position != mDataList.size() - 1) {
                notifyItemRangeChanged(startPosition, mDataList.size() - startPosition);
            }
        }
        if (expandAll && mExpandCollapseListener != null) {
            // Reports the index among expandable rows only, e.g. position 5 with 2 plain rows
            // above it gives 3.
            mExpandCollapseListener.onListItemExpanded(position - getExpandedItemCount(position));
        }
    }

    /**
     * Counts rows before position, as returned by getListItem, that are not ExpandableListItem;
     * position 0 has none and returns 0 at once.
     */
    private int getExpandedItemCount(int position) {
        if (position == 0) {
            return 0;
        }

        int expandedCount = 0;
        for (int i = 0; i < position; i++) {
            if (!(getListItem(i) instanceof ExpandableListItem)) {
                expandedCount++;
            }
        }

        return expandedCount;
    }
}
