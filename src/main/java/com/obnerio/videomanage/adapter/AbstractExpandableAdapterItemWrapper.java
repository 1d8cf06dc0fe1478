/*
 * Base for expandable list rows that adds an edit-mode flag and an empty download-refresh hook.
 */
package com.obnerio.videomanage.adapter;

import com.obnerio.database.entities.VideoBean;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

public abstract class AbstractExpandableAdapterItemWrapper extends AbstractExpandableAdapterItem {

    /**
     * Read during onUpdateViews; setting it alone redraws nothing.
     */
    protected boolean isEditMode = false;

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void updateDownloadView(VideoBean videoBean) {
    }
}
