/*
 * Binds the course management fragment's views. The constructor looks up each required view in the
 * source layout and assigns it to the fragment. It also attaches debounced click listeners to the
 * clear icon and the add-courseware view; these forward to the fragment's onClick, wrapped in
 * NBSActionInstrumentation enter and exit calls. unbind reverses this exactly once, nulling the
 * fragment's fields and detaching the listeners.
 */
package com.obnerio.course.coursemanage;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseManageFragment_ViewBinding implements Unbinder {
    private CourseManageFragment target;

    /**
     * Kept so unbind can remove the listener from the exact view it was set on.
     */
    private View viewImClear;

    private View viewAddCourseware;

    public CourseManageFragment_ViewBinding(final CourseManageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.groupEmpty = Utils.findRequiredViewAsType(source, R.id.groupEmpty, "field 'groupEmpty'", Group.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.im_clear, "field 'imClear' and method 'onClick'");
        target.imClear = Utils.castView(view, R.id.im_clear, "field 'imClear'", ImageView.class);
        viewImClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", AutoCompleteTextView.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", ImageView.class);
        target.groupAddCourseware = Utils.findRequiredViewAsType(source, R.id.groupAddCourseware, "field 'groupAddCourseware'", Group.class);
        // Only the click is bound here; this view is not stored on the fragment.
        view = Utils.findRequiredView(source, R.id.addCourseware, "method 'onClick'");
        viewAddCourseware = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        CourseManageFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.groupEmpty = null;
        target.tvEmpty = null;
        target.imClear = null;
        target.searchInput = null;
        target.btnSearch = null;
        target.groupAddCourseware = null;

        // Listeners are removed so the views no longer reach the fragment through the anonymous
        // listener classes.
        viewImClear.setOnClickListener(null);
        viewImClear = null;
        viewAddCourseware.setOnClickListener(null);
        viewAddCourseware = null;
    }
}
