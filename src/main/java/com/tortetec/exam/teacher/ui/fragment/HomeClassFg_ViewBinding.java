/*
 * Binds three views of HomeClassFg from the inflated root: the XRecyclerView list, the notice
 * TextView and the PtrClassicFrameLayout container. Each lookup is required, so a missing id or a
 * view of another type fails at construction, naming the field in the message. unbind nulls all
 * three fields so the fragment no longer holds the views.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.view.View;
import android.widget.TextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

/** Assigns the bound view fields of HomeClassFg from the inflated layout by id. */
public class HomeClassFg_ViewBinding implements Unbinder {
    private HomeClassFg target;

    public HomeClassFg_ViewBinding(HomeClassFg target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
        target.homeclass_fg_notice_text = Utils.findRequiredViewAsType(source, R.id.homeclass_fg_notice_text, "field 'homeclass_fg_notice_text'", TextView.class);
        target.homeclass_fg_notice = Utils.findRequiredViewAsType(source, R.id.homeclass_fg_notice, "field 'homeclass_fg_notice'", PtrClassicFrameLayout.class);
    }

    @Override
    public void unbind() {
        HomeClassFg target = this.target;
        // Calling unbind a second time throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.homeclass_fg_notice_text = null;
        target.homeclass_fg_notice = null;
    }
}
