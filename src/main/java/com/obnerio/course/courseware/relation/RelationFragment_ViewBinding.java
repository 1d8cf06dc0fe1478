/*
 * Binds a RelationFragment's eight view fields to views found in the source layout. It also
 * attaches a debounced, instrumented click listener to the add-to-courseware area, which calls the
 * fragment's onClick. unbind nulls those fields and removes the listener, and it throws if it is
 * called again.
 */
package com.obnerio.course.courseware.relation;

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

public class RelationFragment_ViewBinding implements Unbinder {
  private RelationFragment target;

  private View vClickAddTeacherView;

  public RelationFragment_ViewBinding(final RelationFragment target, View source) {
    this.target = target;

    View view;
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
    target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.imAdd = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'imAdd'", ImageView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    target.groupAddCourseware = Utils.findRequiredViewAsType(source, R.id.group_add_courseware, "field 'groupAddCourseware'", Group.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // Only a listener is bound here, with no field, so the view is kept solely for unbind to
    // detach it.
    view = Utils.findRequiredView(source, R.id.v_click_add_teacher, "method 'onClick'");
    vClickAddTeacherView = view;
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
    RelationFragment target = this.target;
    // A null target means unbind already ran; it is cleared before any field so a repeat call
    // stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBar = null;
    target.tvResultCount = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.imAdd = null;
    target.tvComplete = null;
    target.groupAddCourseware = null;
    target.tvEmpty = null;

    // The listener captures the fragment, so clearing it stops the view from keeping the fragment
    // reachable after unbind.
    vClickAddTeacherView.setOnClickListener(null);
    vClickAddTeacherView = null;
  }
}
