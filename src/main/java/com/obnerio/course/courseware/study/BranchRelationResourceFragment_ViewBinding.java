/*
 * Connects BranchRelationResourceFragment to its view tree: the constructor assigns the search
 * bar, list, refresh layout, tab filter, groups and other views to the fragment's fields, and
 * routes clicks on three views to the fragment's onClick through debounced listeners. The caller
 * supplies the fragment's root view as the source, because a fragment has no window of its own to
 * look views up in. unbind nulls every field, detaches the listeners and drops the target, and it
 * throws if called again.
 */
package com.obnerio.course.courseware.study;

import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BranchRelationResourceFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already released.
     */
    private BranchRelationResourceFragment target;

    public BranchRelationResourceFragment_ViewBinding(BranchRelationResourceFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the source view or the view has
        // another type, so layout mismatches fail here rather than on first use.
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
        target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.imAdd = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'imAdd'", ImageView.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
        target.groupAddCourseware = Utils.findRequiredViewAsType(source, R.id.group_add_courseware, "field 'groupAddCourseware'", Group.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.tabFilter = Utils.findRequiredViewAsType(source, R.id.tabFilter, "field 'tabFilter'", TabLayout.class);
        target.groupBottom = Utils.findRequiredViewAsType(source, R.id.group_bottom, "field 'groupBottom'", Group.class);
        View view;
        // All three clickable views share the fragment's single onClick, which has to tell them
        // apart by view id.
        view = Utils.findRequiredView(source, R.id.v_click_relation1, "method 'onClick'");
        // The view is kept so that unbind can detach its listener.
        clickRelation1View = view;
        // The debouncing listener ignores repeated clicks until the current one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.viewCertain, "method 'onClick'");
        certainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.viewEdit, "method 'onClick'");
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        BranchRelationResourceFragment target = this.target;
        // Guards against a second unbind by failing fast instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the fragment drop its view references when its view is
        // destroyed while the fragment itself lives on.
        target.searchBar = null;
        target.tvResultCount = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.imAdd = null;
        target.tvComplete = null;
        target.groupAddCourseware = null;
        target.tvEmpty = null;
        target.tabFilter = null;
        target.groupBottom = null;
        // Removing the listeners breaks the link from the views back to the fragment.
        clickRelation1View.setOnClickListener(null);
        clickRelation1View = null;
        certainView.setOnClickListener(null);
        certainView = null;
        editView.setOnClickListener(null);
        editView = null;
    }

    private View clickRelation1View;
    private View certainView;
    private View editView;
}
