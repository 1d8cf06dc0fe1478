/*
 * Looks up four required views of a ClassFragment and stores them in its fields, and sends taps on
 * the add-class view to target.onClick. unbind undoes all of it.
 */
package com.obnerio.course.classes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnerio.course.R;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the class list views and the click of the create-class view. unbind may be called only once.
 */
public class ClassFragment_ViewBinding implements Unbinder {
  private ClassFragment target;

  private View viewAddClassView;

  public ClassFragment_ViewBinding(final ClassFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout, and the quoted text names
    // the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    viewAddClassView = Utils.findRequiredView(source, R.id.view_add_class, "method 'onClick'");
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // so a quick double tap reaches onClick once.
    viewAddClassView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchBar = null;
    target.refreshLayout = null;
    target.tvEmpty = null;

    // The listener is removed, not just the field cleared, so the view no longer holds a listener
    // that refers to the old target.
    viewAddClassView.setOnClickListener(null);
    viewAddClassView = null;
  }
}
