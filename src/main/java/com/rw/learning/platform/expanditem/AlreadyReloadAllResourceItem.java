/*
 * A list item that only supplies the view_not_more_resource layout; binding, view setup and
 * expansion toggles all do nothing, so it holds no state.
 */
package com.rw.learning.platform.expanditem;

import android.view.View;

import com.obnerio.elearning.R;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

public class AlreadyReloadAllResourceItem extends AbstractExpandableAdapterItem {
    @Override
    public void onExpansionToggled(boolean expanded) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_not_more_resource;
    }

    @Override
    public void onBindViews(View root) {

    }

    @Override
    public void onSetViews() {

    }
}
