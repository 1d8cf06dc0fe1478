/*
 * Wires the fragment's annotated view fields to views in the inflated layout and sends clicks on
 * three views to the fragment's onClick; unbind undoes all of it. Each lookup is required, so the
 * constructor throws if an id is missing or has the wrong type. Every listener is a debouncing
 * listener that drops rapid repeat clicks and wraps the call in instrumentation enter and exit
 * hooks. unbind may run only once. Afterwards the fragment's view fields are null, which is why
 * finishRefresh checks refreshLayout for null.
 */
package com.obnerio.course.courseware.textbook;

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

public class AddPblFragment_ViewBinding implements Unbinder {
  private AddPblFragment target;

  /**
   * These references let unbind detach the three click listeners after the fragment's own fields
   * have been cleared.
   */
  private View viewCertainClick;
  private View viewAddTeacherClick;
  private View viewEditClick;

  public AddPblFragment_ViewBinding(final AddPblFragment target, View source) {
    this.target = target;

    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
    target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.imAdd = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'imAdd'", ImageView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    target.groupAddCourseware = Utils.findRequiredViewAsType(source, R.id.group_add_courseware, "field 'groupAddCourseware'", Group.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.groupAddTextbook = Utils.findRequiredViewAsType(source, R.id.group_add_textbook, "field 'groupAddTextbook'", Group.class);
    View view;
    // viewCertain is both a field on the fragment and a click target; the other two views are
    // click targets only.
    view = Utils.findRequiredView(source, R.id.viewCertain, "field 'viewCertain' and method 'onClick'");
    target.viewCertain = view;
    viewCertainClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // The fragment's onClick tells the three views apart by id.
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_click_add_teacher, "method 'onClick'");
    viewAddTeacherClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewEdit, "method 'onClick'");
    viewEditClick = view;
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
    AddPblFragment target = this.target;
    // A second unbind throws because target was already set to null on the first call.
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
    target.groupAddTextbook = null;
    target.viewCertain = null;

    // Removing the listeners stops them from holding the final target reference after unbinding.
    viewCertainClick.setOnClickListener(null);
    viewCertainClick = null;
    viewAddTeacherClick.setOnClickListener(null);
    viewAddTeacherClick = null;
    viewEditClick.setOnClickListener(null);
    viewEditClick = null;
  }
}
