/*
 * Connects AddCourseVideoFragment's view fields to the views in its inflated layout and routes
 * four clickable views to the fragment's single onClick(View). The constructor looks up every view
 * by id, failing if one is absent or of the wrong type. It keeps a reference to each view that
 * received a listener. unbind() is to be called once when the views go away: it nulls the
 * fragment's fields and detaches the listeners, so they no longer hold the fragment.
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

public class AddCourseVideoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws instead of clearing twice.
   */
  private AddCourseVideoFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131428856;

  private View view2131429560;

  private View view2131430330;

  private View view2131430327;

  public AddCourseVideoFragment_ViewBinding(final AddCourseVideoFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
    target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // open_catalog is both a bound field and a click target, so it is looked up once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.open_catalog, "field 'openCatalog' and method 'onClick'");
    target.openCatalog = Utils.castView(view, R.id.open_catalog, "field 'openCatalog'", ImageView.class);
    view2131428856 = view;
    // The debouncing listener drops repeat clicks that arrive before it resets. The enter and exit
    // instrumentation calls bracket the fragment's handler, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.groupAddCourseware = Utils.findRequiredViewAsType(source, R.id.group_add_courseware, "field 'groupAddCourseware'", Group.class);
    // tvBack, viewEdit and viewCertain are only click targets, so no fragment field is assigned
    // for them.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    view2131429560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewEdit, "method 'onClick'");
    view2131430330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewCertain, "method 'onClick'");
    view2131430327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    AddCourseVideoFragment target = this.target;
    // The error message makes a double unbind fail loudly rather than dereference the cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.searchBar = null;
    target.tvResultCount = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvEmpty = null;
    target.openCatalog = null;
    target.groupAddCourseware = null;

    // Removing each listener drops that anonymous class's captured reference to the fragment.
    view2131428856.setOnClickListener(null);
    view2131428856 = null;
    view2131429560.setOnClickListener(null);
    view2131429560 = null;
    view2131430330.setOnClickListener(null);
    view2131430330 = null;
    view2131430327.setOnClickListener(null);
    view2131430327 = null;
  }
}
