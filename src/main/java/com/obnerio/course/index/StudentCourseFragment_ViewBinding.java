/*
 * Binds the fragment's annotated view fields to views looked up by id in the inflated layout, and
 * sends clicks on the clear icon and the add-course text to the fragment's `onClick` through
 * debouncing listeners. It keeps the two clickable views so that `unbind` can detach their
 * listeners. `unbind` then sets every bound field to null and may be called only once.
 */
package com.obnerio.course.index;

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

public class StudentCourseFragment_ViewBinding implements Unbinder {
  private StudentCourseFragment target;

  private View imClearView;

  private View tvAddCourseView;

  /**
   * Each required lookup fails if the layout lacks that id or the view has another type; the
   * quoted text names the field in that error.
   */
  public StudentCourseFragment_ViewBinding(final StudentCourseFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyGroup = Utils.findRequiredViewAsType(source, R.id.empty_group, "field 'emptyGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.im_clear, "field 'imClear' and method 'onClick'");
    target.imClear = Utils.castView(view, R.id.im_clear, "field 'imClear'", ImageView.class);
    imClearView = view;
    // `DebouncingOnClickListener` drops rapid repeat taps before they reach the fragment's
    // `onClick`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", AutoCompleteTextView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", ImageView.class);
    target.tvNoSearchResult = Utils.findRequiredViewAsType(source, R.id.tvNoSearchResult, "field 'tvNoSearchResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_course, "method 'onClick'");
    tvAddCourseView = view;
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
    StudentCourseFragment target = this.target;
    // `target` is set to null on the first call, so a second `unbind` throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyGroup = null;
    target.imClear = null;
    target.searchInput = null;
    target.btnSearch = null;
    target.tvNoSearchResult = null;

    // The listeners are removed so that the retained views no longer reference the fragment.
    imClearView.setOnClickListener(null);
    imClearView = null;
    tvAddCourseView.setOnClickListener(null);
    tvAddCourseView = null;
  }
}
