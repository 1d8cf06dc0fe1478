/*
 * Connects AddUploadResourceActivity to its layout: the constructor looks up each annotated view
 * and assigns it to the activity's field, then attaches debounced click listeners that forward the
 * back, edit and confirm views to the activity's onClick. unbind reverses all of this by clearing
 * the fields, detaching the listeners and dropping the target, and it must be called at most once.
 */
package com.obnerio.course.courseware.study;

import android.support.constraint.Group;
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

public class AddUploadResourceActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value here means the bindings are already released.
     */
    private AddUploadResourceActivity target;

    public AddUploadResourceActivity_ViewBinding(AddUploadResourceActivity target) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AddUploadResourceActivity_ViewBinding(final AddUploadResourceActivity target, View source) {
        this.target = target;

        // A required lookup throws if the id is absent or the view has another type, so a layout
        // change surfaces when the binding is created.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
        target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.groupAddCourseware = Utils.findRequiredViewAsType(source, R.id.group_add_courseware, "field 'groupAddCourseware'", Group.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
        // The clickable views are kept in fields so that unbind can remove their listeners later.
        backView = view;
        // The debouncing listener drops further clicks until the current one has been handled, and
        // every click lands in the activity's single onClick, which switches on the view id.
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
    }

    @Override
    public void unbind() {
        AddUploadResourceActivity target = this.target;
        // A second unbind fails at once instead of clearing fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivRight = null;
        target.tvRight = null;
        target.searchBar = null;
        target.tvResultCount = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.groupAddCourseware = null;
        target.tvEmpty = null;
        // Listeners are removed so that the views no longer reference the activity through this
        // binding.
        backView.setOnClickListener(null);
        backView = null;
        editView.setOnClickListener(null);
        editView = null;
        certainView.setOnClickListener(null);
        certainView = null;
    }

    private View backView;
    private View editView;
    private View certainView;
}
