/*
 * Binds three views of PractiseFg: the PtrClassicFrameLayout practise_fg_notice, the
 * practise_fg_notice_text TextView and the XRecyclerView list. All are required lookups, so a
 * missing id or wrong view class throws while binding. unbind clears the three fields in the same
 * order.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.view.View;
import android.widget.TextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

/** Assigns the bound view fields of PractiseFg from the inflated layout by id. */
public class PractiseFg_ViewBinding implements Unbinder {
    private PractiseFg target;

    public PractiseFg_ViewBinding(PractiseFg target, View source) {
        this.target = target;

        target.practise_fg_notice = Utils.findRequiredViewAsType(source, R.id.practise_fg_notice, "field 'practise_fg_notice'", PtrClassicFrameLayout.class);
        target.practise_fg_notice_text = Utils.findRequiredViewAsType(source, R.id.practise_fg_notice_text, "field 'practise_fg_notice_text'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        PractiseFg target = this.target;
        // Once cleared, unbind cannot run again; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.practise_fg_notice = null;
        target.practise_fg_notice_text = null;
        target.recyclerView = null;
    }
}
