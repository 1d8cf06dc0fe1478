/*
 * Binds the views of AddCoursewareActivity's layout into its fields and routes clicks on three
 * views to its onClick method. The one-argument constructor uses the activity window's decor view
 * as the search root. The two-argument constructor fills ten fields by id and attaches click
 * listeners to the back, edit and confirm views, keeping those views so unbind can detach them.
 * unbind clears the target reference first, so a second call throws; it then nulls every bound
 * field and removes the listeners.
 */
package com.obnerio.course.courseware.study;

import android.support.constraint.Group;
import android.support.design.widget.AppBarLayout;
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

public class AddCoursewareActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is also how a repeated unbind is
   * detected.
   */
  private AddCoursewareActivity target;

  /**
   * Click-only views are held here because the activity has no fields for them, and unbind needs
   * them to remove their listeners.
   */
  private View tvBackView;

  private View viewEditView;

  private View viewCertainView;

  public AddCoursewareActivity_ViewBinding(AddCoursewareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCoursewareActivity_ViewBinding(final AddCoursewareActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing from the
    // layout or the view has another type. A layout mismatch therefore shows up when the screen is
    // created rather than as a later null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
    target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.groupAddCourseware = Utils.findRequiredViewAsType(source, R.id.group_add_courseware, "field 'groupAddCourseware'", Group.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    tvBackView = view;
    // Each listener wraps the activity's shared onClick between instrumentation enter and exit
    // calls, and onClick tells the three views apart by id. The debouncing base filters rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewEdit, "method 'onClick'");
    viewEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewCertain, "method 'onClick'");
    viewCertainView = view;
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
    AddCoursewareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails at the check above instead of
    // nulling everything twice.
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
    target.appbar = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    viewEditView.setOnClickListener(null);
    viewEditView = null;
    viewCertainView.setOnClickListener(null);
    viewCertainView = null;
  }
}
