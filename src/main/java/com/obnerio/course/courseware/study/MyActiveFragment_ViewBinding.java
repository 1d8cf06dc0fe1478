/*
 * Connects a MyActiveFragment's view fields and click handling to the views under a given root,
 * and undoes that link in unbind. The constructor looks up each required id in source, casting it
 * to the field's type. It attaches a debouncing listener to three more views, and each listener
 * forwards to target.onClick between monitoring enter and exit calls. Those three views are kept
 * in fields only so unbind can detach their listeners. unbind may run once per binding; a second
 * call finds target null and throws.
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

public class MyActiveFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here also marks the binding as already cleared.
   */
  private MyActiveFragment target;

  /**
   * These clickable views get no fragment field; they are held only so unbind can remove their
   * listeners.
   */
  private View viewClickRelation1;
  private View viewCertain;
  private View viewEdit;

  public MyActiveFragment_ViewBinding(final MyActiveFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the quoted field if the id is missing from source
    // or the view has another type.
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
    target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.imAdd = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'imAdd'", ImageView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    target.groupAddCourseware = Utils.findRequiredViewAsType(source, R.id.group_add_courseware, "field 'groupAddCourseware'", Group.class);
    target.groupBottom = Utils.findRequiredViewAsType(source, R.id.group_bottom, "field 'groupBottom'", Group.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.tabFilter = Utils.findRequiredViewAsType(source, R.id.tabFilter, "field 'tabFilter'", TabLayout.class);
    // The quoted description names the handler, so the error for a missing view points at onClick
    // rather than at a field.
    view = Utils.findRequiredView(source, R.id.v_click_relation1, "method 'onClick'");
    viewClickRelation1 = view;
    // All three listeners call the same target.onClick, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewCertain, "method 'onClick'");
    viewCertain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewEdit, "method 'onClick'");
    viewEdit = view;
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
    MyActiveFragment target = this.target;
    // Guards against a double unbind, which would otherwise call setOnClickListener on the views
    // already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views of the old layout.
    target.searchBar = null;
    target.tvResultCount = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.imAdd = null;
    target.tvComplete = null;
    target.groupAddCourseware = null;
    target.groupBottom = null;
    target.tvEmpty = null;
    target.tabFilter = null;

    // Removing each listener also breaks the link from the view back to target through the
    // anonymous class.
    viewClickRelation1.setOnClickListener(null);
    viewClickRelation1 = null;
    viewCertain.setOnClickListener(null);
    viewCertain = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
  }
}
