/*
 * Shows a fixed row, inflated from view_not_has_group, for the no-group case; it binds no views
 * and ignores expansion, so the layout alone decides what appears.
 */
package com.rw.learning.platform.expanditem;

import android.view.View;

import com.obnerio.elearning.R;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

/**
 * 无分组
 */

public class NotHasGroupItem extends AbstractExpandableAdapterItem {


    @Override
    public void onExpansionToggled(boolean expanded) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_not_has_group;
    }

    @Override
    public void onBindViews(View root) {

    }

    @Override
    public void onSetViews() {

    }
}
