/*
 * Binds AddRelationLibResFragment's view fields by id inside the given root view and wires three
 * clickable views to the fragment's single onClick, which tells them apart by the view passed in.
 * Each click passes through a debouncing listener and is wrapped in instrumentation enter and exit
 * hooks. unbind nulls every field and detaches the listeners, and it may run only once.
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

public class AddRelationLibResFragment_ViewBinding implements Unbinder {
  private AddRelationLibResFragment target;

  /**
   * These keep the clickable views so that unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View view7f0902f8;

  private View view7f090786;

  private View view7f090785;

  public AddRelationLibResFragment_ViewBinding(final AddRelationLibResFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout, so the layout and these
    // fields must change together.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
    target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.imAdd = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'imAdd'", ImageView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // open_catalog is both a field and a click target, so it is found as a plain View for the
    // listener and then cast to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.open_catalog, "field 'openCatalog' and method 'onClick'");
    target.openCatalog = Utils.castView(view, R.id.open_catalog, "field 'openCatalog'", ImageView.class);
    view7f0902f8 = view;
    // DebouncingOnClickListener drops clicks that arrive right after another one, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.groupAddCourseware = Utils.findRequiredViewAsType(source, R.id.group_add_courseware, "field 'groupAddCourseware'", Group.class);
    target.tabFilter = Utils.findRequiredViewAsType(source, R.id.tabFilter, "field 'tabFilter'", TabLayout.class);
    // tvBack and v_click_add_teacher have no field; they exist only to route clicks to onClick.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    view7f090786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_click_add_teacher, "method 'onClick'");
    view7f090785 = view;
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
    AddRelationLibResFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.searchBar = null;
    target.tvResultCount = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.imAdd = null;
    target.tvComplete = null;
    target.tvEmpty = null;
    target.openCatalog = null;
    target.groupAddCourseware = null;
    target.tabFilter = null;

    // Removing the listeners breaks the link from the views back to the fragment through the
    // anonymous listeners.
    view7f0902f8.setOnClickListener(null);
    view7f0902f8 = null;
    view7f090786.setOnClickListener(null);
    view7f090786 = null;
    view7f090785.setOnClickListener(null);
    view7f090785 = null;
  }
}
