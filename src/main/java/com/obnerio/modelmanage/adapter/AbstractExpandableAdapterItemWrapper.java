/*
 * Base for the expandable list's items that adds an edit-mode flag, which subclasses read when
 * they bind to decide whether to show their check box.
 */
package com.obnerio.modelmanage.adapter;

import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

public abstract class AbstractExpandableAdapterItemWrapper extends AbstractExpandableAdapterItem {

    protected boolean isEditMode = false;

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }
}
