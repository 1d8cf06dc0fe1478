package com.rw.learning.platform.wrapper;

import com.rw.learning.platform.download.DownloadPptInfo;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

/**
 * An item of the course's expandable list that can show the download of its courseware; items
 * without a download leave both hooks empty.
 */
public abstract class AbstractExpandableAdapterItemWrapper extends AbstractExpandableAdapterItem {

    /** The download has current bytes of total. */
    public void updateLoading(long total, long current) {
    }

    /** The download's state changed (waiting, loading, done, failed). */
    public void updateDownloadView(DownloadPptInfo pptInfo) {
    }
}
