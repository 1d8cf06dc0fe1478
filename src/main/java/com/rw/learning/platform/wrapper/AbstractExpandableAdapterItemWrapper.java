package com.rw.learning.platform.wrapper;

import com.rw.learning.platform.download.DownloadPptInfo;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

/**
 * An item of the course's expandable lists. The adapter hands it the list's edit mode and whether
 * the course has ended; an item with a courseware download shows its progress through the two
 * hooks, which other items leave empty.
 */
public abstract class AbstractExpandableAdapterItemWrapper extends AbstractExpandableAdapterItem {

    protected boolean isEditMode;
    protected boolean isEnding;

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public void setEnding(boolean isEnding) {
        this.isEnding = isEnding;
    }

    /** The download has current bytes of total. */
    public void updateLoading(long total, long current) {
    }

    /** The download's state changed (waiting, loading, done, failed). */
    public void updateDownloadView(DownloadPptInfo pptInfo) {
    }
}
