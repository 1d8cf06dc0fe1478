/*
 * Sets WorkAnalyseFg2ChildFg's list and empty-text fields from the inflated view, and clears them
 * again on unbind.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.view.View;
import android.widget.TextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

/** Assigns the bound view fields of WorkAnalyseFg2ChildFg from the inflated layout by id. */
public class WorkAnalyseFg2ChildFg_ViewBinding implements Unbinder {
    private WorkAnalyseFg2ChildFg target;

    public WorkAnalyseFg2ChildFg_ViewBinding(WorkAnalyseFg2ChildFg target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or holds another view type, so a
        // layout without recyclerview or tv_empty fails when it is bound.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", XRecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        WorkAnalyseFg2ChildFg target = this.target;
        // unbind works only once: a second call finds target null and throws. Target is dropped
        // before the fields are nulled through the local copy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvEmpty = null;
    }
}
