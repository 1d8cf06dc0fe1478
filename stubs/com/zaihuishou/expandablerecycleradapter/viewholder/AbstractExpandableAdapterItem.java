// Stand-in for expandablerecycleradapter's AbstractExpandableAdapterItem (library not served): a row whose
// model may be an ExpandableListItem; it asks the adapter to show or hide the model's children.
package com.zaihuishou.expandablerecycleradapter.viewholder;

import android.support.v7.widget.RecyclerView;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

public abstract class AbstractExpandableAdapterItem extends AbstractAdapterItem<Object> {
    private ExpandableListItem expandableListItem;
    private int position = -1;
    private ParentListItemExpandCollapseListener listener;

    /** Told the new state after the row's children were shown or hidden. */
    public abstract void onExpansionToggled(boolean expanded);

    public void setParentListItemExpandCollapseListener(ParentListItemExpandCollapseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        this.position = position;
        expandableListItem = model instanceof ExpandableListItem ? (ExpandableListItem) model : null;
    }

    private int currentPosition() {
        int p = holder == null ? RecyclerView.NO_POSITION : holder.getAdapterPosition();
        return p == RecyclerView.NO_POSITION ? position : p;
    }

    public void doExpandOrUnexpand() {
        if (expandableListItem == null) return;
        if (expandableListItem.isExpanded()) collapseView();
        else expandView();
    }

    public void expandView() {
        if (expandableListItem == null || expandableListItem.isExpanded() || listener == null) return;
        listener.onParentListItemExpanded(currentPosition());
        onExpansionToggled(expandableListItem.isExpanded());
    }

    public void collapseView() {
        if (expandableListItem == null || !expandableListItem.isExpanded() || listener == null) return;
        listener.onParentListItemCollapsed(currentPosition());
        onExpansionToggled(expandableListItem.isExpanded());
    }

    public interface ParentListItemExpandCollapseListener {
        void onParentListItemExpanded(int position);

        void onParentListItemCollapsed(int position);
    }
}
