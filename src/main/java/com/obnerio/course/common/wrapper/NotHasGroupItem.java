/*
 * Supplies a static list row from the view_not_has_group layout that binds no views, sets nothing
 * and ignores expand and collapse.
 */
package com.obnerio.course.common.wrapper;

import android.view.View;

import com.obnerio.course.R;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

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
