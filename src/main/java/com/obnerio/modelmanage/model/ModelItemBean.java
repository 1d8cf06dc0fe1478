/*
 * A group row that is itself a CatalogModelInfo, holding its child entries and an expanded flag
 * that the expandable adapter reads and sets.
 */
package com.obnerio.modelmanage.model;

import com.obnerio.database.entities.CatalogModelInfo;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

import java.util.List;

public class ModelItemBean extends CatalogModelInfo implements ExpandableListItem {

    public List<CatalogModelInfo> children;
    public boolean mExpanded = false;

    /**
     * Null until setChildren is called; the adapter checks for null before it uses the list.
     */
    public List<?> getChildItemList() {
        return children;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * A second accessor for the same flag that isExpanded reads.
     */
    public boolean ismExpanded() {
        return mExpanded;
    }

    public void setmExpanded(boolean mExpanded) {
        this.mExpanded = mExpanded;
    }

    public void setChildren(List<CatalogModelInfo> children) {
        this.children = children;
    }

}
