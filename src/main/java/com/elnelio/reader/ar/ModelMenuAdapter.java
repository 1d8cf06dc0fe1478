/*
 * Expandable list adapter for the link menu tree. It builds a LinkCatalogItem for every row,
 * whatever the type, and remembers which row was tapped.
 */
package com.elnelio.reader.ar;

import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import java.util.List;

public class ModelMenuAdapter extends BaseExpandableAdapter {

    private ExpandCollapseListener mExpandCollapseListener;
    protected ModelMenuAdapter(List data) {
        super(data);
    }

    /**
     * -1 means no row is selected. LinkCatalogItem sets this on tap and compares against it when
     * binding.
     */
    private int selectPosition=-1;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setmExpandCollapseListener(ExpandCollapseListener mExpandCollapseListener) {
        this.mExpandCollapseListener = mExpandCollapseListener;
    }

    /**
     * Stores the listener in the base adapter as well as here; setmExpandCollapseListener above
     * stores it only here.
     */
    @Override
    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        super.setExpandCollapseListener(expandCollapseListener);
        this.mExpandCollapseListener=expandCollapseListener;
    }

    @Override
    public AbstractAdapterItem<Object> getItemView(Object type) {
        return new LinkCatalogItem(this);
    }
}
