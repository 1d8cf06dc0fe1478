/*
 * Group row for the video list: a VideoBean that also carries its child videos and an expanded
 * flag for the expandable adapter. getChildItemList, isExpanded and setExpanded expose the
 * children and mExpanded, while ismExpanded and setmExpanded read and write the same flag.
 */
package com.obnerio.videomanage.model;

import com.obnerio.database.entities.VideoBean;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

import java.util.List;

public class VideoItemBean extends VideoBean implements ExpandableListItem {
    public List<VideoBean> children;
    public boolean mExpanded = false;

    @Override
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

    public boolean ismExpanded() {
        return mExpanded;
    }

    public void setmExpanded(boolean mExpanded) {
        this.mExpanded = mExpanded;
    }

    public void setChildren(List<VideoBean> children) {
        this.children = children;
    }
}
